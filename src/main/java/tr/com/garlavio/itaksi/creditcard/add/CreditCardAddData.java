package tr.com.garlavio.itaksi.creditcard.add;

public class CreditCardAddData {

    public CreditCardAddData(String maskedCardNumber, String ownerName, String alias, String date) {
    }
}
