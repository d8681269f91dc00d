/*
 * Holds four strings, cardToken, otp, msisdn and cardId, assigned once in the constructor and
 * never changed here.
 */
package tr.com.garlavio.itaksi.creditcard.add;

public class CreditCardAddData {

    private String cardToken, otp, msisdn, cardId;

    public CreditCardAddData(String cardToken, String otp, String msisdn, String cardId) {
        this.cardToken = cardToken;
        this.otp = otp;
        this.msisdn = msisdn;
        this.cardId = cardId;
    }
}
