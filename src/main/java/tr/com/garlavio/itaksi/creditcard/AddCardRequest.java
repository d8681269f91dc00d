package tr.com.garlavio.itaksi.creditcard;

/**
 * Object serialized to JSON for the card token call.
 */
public class AddCardRequest {

    public AddCardRequest(CardHolderInfo cardHolderInfo, String cardNo, String alias, String cardBrand, String hash) {
    }

    public static class CardHolderInfo {

        public CardHolderInfo(String cardNo, String expireDate, String nameOnTheCard) {
        }
    }
}
