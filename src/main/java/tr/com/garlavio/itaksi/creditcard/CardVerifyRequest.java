package tr.com.garlavio.itaksi.creditcard;

/**
 * Serves both starting verification and completing it with a session id.
 */
public class CardVerifyRequest {

    public CardVerifyRequest(String cardId, String phone) {

    }

    public CardVerifyRequest(String cardToken, String cardId, String cardType) {

    }

    public void setSessionId(String threeDOperationResultSessionId) {

    }
}
