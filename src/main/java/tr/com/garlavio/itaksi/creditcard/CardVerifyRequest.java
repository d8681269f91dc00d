/*
 * Body for the card-verify POST, serialised by field name. One constructor fills msisdn and cardId
 * for an existing card, and the other fills cardToken, msisdn and cardType for a new one. Fields a
 * constructor skips stay null, and setSessionId adds the 3-D session id afterwards.
 */
package tr.com.garlavio.itaksi.creditcard;

public class CardVerifyRequest {

    private String cardToken, msisdn, cardId, cardType, sessionId;

    public CardVerifyRequest(String msisdn, String cardId) {
        this.msisdn = msisdn;
        this.cardId = cardId;
    }

    public CardVerifyRequest(String cardToken, String msisdn, String cardType) {
        this.cardToken = cardToken;
        this.msisdn = msisdn;
        this.cardType = cardType;
    }

    public void setSessionId(String threeDOperationResultSessionId) {
        this.sessionId = threeDOperationResultSessionId;
    }
}
