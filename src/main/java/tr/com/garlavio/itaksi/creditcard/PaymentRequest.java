/*
 * Payment body serialised by field name. The seven-argument constructor fills everything except
 * cardToken, and the eight-argument one delegates to it and then sets cardToken. The argument
 * orders differ: tripId comes first in one and sixth in the other.
 */
package tr.com.garlavio.itaksi.creditcard;

public class PaymentRequest {

    private String cardToken, cardId, msisdn, reference, tripId;
    private int amount, maxInstallment, paymentTimeOut;

    public PaymentRequest(String tripId, String msisdn, String reference, int amount, String cardId, int maxInstallment, int paymentTimeOut) {
        this.tripId = tripId;
        this.msisdn = msisdn;
        this.reference = reference;
        this.amount = amount;
        this.cardId = cardId;
        this.maxInstallment = maxInstallment;
        this.paymentTimeOut = paymentTimeOut;
    }

    public PaymentRequest(String cardToken, String cardId, String msisdn, String reference, int amount, String tripId, int maxInstallment, int paymentTimeOut) {
        this(tripId, msisdn, reference, amount, cardId, maxInstallment, paymentTimeOut);
        this.cardToken = cardToken;
    }
}
