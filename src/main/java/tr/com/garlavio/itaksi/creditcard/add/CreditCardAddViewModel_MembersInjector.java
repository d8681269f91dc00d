/*
 * Writes the analytics logger into a CreditCardAddViewModel's package-visible analytics field.
 */
package tr.com.garlavio.itaksi.creditcard.add;

import analytics.FirebaseAnalyticsLogger;

public final class CreditCardAddViewModel_MembersInjector {
  public static void injectAnalytics(
      CreditCardAddViewModel instance, FirebaseAnalyticsLogger analytics) {
    instance.analytics = analytics;
  }
}
