/*
 * Sets the view model's package-visible eventLogger field, completing what its constructor leaves
 * out.
 */
package tr.com.garlavio.itaksi.payment;

import analytics.FirebaseAnalyticsLogger;

public final class PaymentViewModelInjector {
  public static void inject(PaymentViewModel instance, FirebaseAnalyticsLogger eventLogger) {
    instance.eventLogger = eventLogger;
  }
}
