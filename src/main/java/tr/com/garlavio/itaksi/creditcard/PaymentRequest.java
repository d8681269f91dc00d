package tr.com.garlavio.itaksi.creditcard;

/**
 * payCredit uses the seven-argument form, and payCreditWithCardToken uses the eight-argument form.
 */
public class PaymentRequest {

    public PaymentRequest(String token, String phone, String reference, int amount, String alias, int maxInstallment, int paymentTimeOut) {

    }

    public PaymentRequest(String cardId, String message, String token, String title, int amount, String phone, int maxInstallment, int paymentTimeOut) {

    }
}
