package tr.com.garlavio.itaksi.creditcard.detail;

public class CardIdentifierParams {

    public CardIdentifierParams(String transactionId, String credentials) {

    }
}
