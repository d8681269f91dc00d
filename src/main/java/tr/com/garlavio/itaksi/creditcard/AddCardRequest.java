/*
 * Holds the body for the card-token request: the holder's number, expiry and name in a nested
 * object, plus card number, alias, brand and hash. CreditCardRepository.getCardToken builds one
 * and serialises it with Gson by field name.
 */
package tr.com.garlavio.itaksi.creditcard;

public class AddCardRequest {

    private CardHolderInfo cardHolderInfo;
    private String cardNo, alias, cardBrand, hash;

    public AddCardRequest(CardHolderInfo cardHolderInfo, String cardNo, String alias, String cardBrand, String hash) {
        this.cardHolderInfo = cardHolderInfo;
        this.cardNo = cardNo;
        this.alias = alias;
        this.cardBrand = cardBrand;
        this.hash = hash;
    }

    public static class CardHolderInfo {

        private String cardNo, expireDate, nameOnTheCard;

        public CardHolderInfo(String cardNo, String expireDate, String nameOnTheCard) {
            this.cardNo = cardNo;
            this.expireDate = expireDate;
            this.nameOnTheCard = nameOnTheCard;
        }
    }
}
