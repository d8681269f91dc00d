package tr.com.garlavio.itaksi.creditcard.detail;

public class CardDetailParams {

    public CardDetailParams(String cardName, String cardNo, String cardValidToMonth, String cardValidToYear) {

    }
}
