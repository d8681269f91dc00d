package tr.com.garlavio.itaksi.creditcard.detail;

public class CardSecureParams {

    public CardSecureParams(String cardName, String cardAlias, String cardBankName, boolean cardDefault) {

    }
}
