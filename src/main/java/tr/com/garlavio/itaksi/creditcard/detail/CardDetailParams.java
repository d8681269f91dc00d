/*
 * Bundles a card id, msisdn, channel and alias into one object; the constructor sets every field
 * and no other shown code assigns them.
 */
package tr.com.garlavio.itaksi.creditcard.detail;

public class CardDetailParams {

    private String cardId, msisdn, channel, alias;

    public CardDetailParams(String cardId, String msisdn, String channel, String alias) {
        this.cardId = cardId;
        this.msisdn = msisdn;
        this.channel = channel;
        this.alias = alias;
    }
}
