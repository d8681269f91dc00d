/*
 * Carries a card id and msisdn pair, both assigned only through the constructor.
 */
package tr.com.garlavio.itaksi.creditcard.detail;

public class CardIdentifierParams {

    private String cardId, msisdn;

    public CardIdentifierParams(String cardId, String msisdn) {
        this.cardId = cardId;
        this.msisdn = msisdn;
    }
}
