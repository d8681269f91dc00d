/*
 * Groups a card id, msisdn, channel and a default flag, all four assigned once by the constructor
 * and held in private fields.
 */
package tr.com.garlavio.itaksi.creditcard.detail;

public class CardSecureParams {

    private String cardId, msisdn, channel;
    private boolean isDefault;

    public CardSecureParams(String cardId, String msisdn, String channel, boolean isDefault) {
        this.cardId = cardId;
        this.msisdn = msisdn;
        this.channel = channel;
        this.isDefault = isDefault;
    }
}
