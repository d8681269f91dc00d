/*
 * Static setters, one for each of PaymentMethodDialogFragment's three injected fields, that fill
 * those fields from outside the class. paymentLabels must be set before onViewCreated passes it to
 * loadPaymentMethods.
 */
package tr.com.garlavio.itaksi.call.paymentmethod;

import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.call.TaxiIconProvider;
import tr.com.garlavio.itaksi.call.TaxiStringProvider;

public final class PaymentMethodDialogFragmentInjector {
  public static void injectTaxiCall(PaymentMethodDialogFragment instance, TaxiIconProvider taxiCall
      ) {
    instance.taxiCall = taxiCall;
  }

  public static void injectPaymentLabels(PaymentMethodDialogFragment instance,
      TaxiStringProvider paymentLabels) {
    instance.paymentLabels = paymentLabels;
  }

  public static void injectPaymentStore(PaymentMethodDialogFragment instance,
      PreferenceStorage paymentStore) {
    instance.paymentStore = paymentStore;
  }
}
