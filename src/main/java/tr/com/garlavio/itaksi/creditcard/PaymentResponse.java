/*
 * Payment reply that carries only the inherited response header; payCredit hands it to its
 * callback inside the Retrofit response.
 */
package tr.com.garlavio.itaksi.creditcard;

public class PaymentResponse extends CreditCardResponse {
}
