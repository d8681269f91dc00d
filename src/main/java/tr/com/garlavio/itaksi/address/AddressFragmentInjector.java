/*
 * Sets the fragment's package-visible analytics field from outside the fragment.
 */
package tr.com.garlavio.itaksi.address;

import analytics.AnalyticsLogger;

public final class AddressFragmentInjector {
  public static void injectAnalytics(AddressFragment target, AnalyticsLogger analytics) {
    target.analytics = analytics;
  }
}
