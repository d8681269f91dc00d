/*
 * Supplies payment options for a chooser list, marking the one whose code matches the given
 * selection.
 */
package tr.com.garlavio.itaksi.call.paymentmethod;

import java.util.List;

import tr.com.garlavio.itaksi.call.TaxiStringProvider;

public interface PaymentMethodProvider {

  List<PaymentMethod> loadPaymentMethods(int paymentMethod, TaxiStringProvider provider);
}
