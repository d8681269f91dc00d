/*
 * Assigns the given AnalyticsLogger to the ReviewFragment's analytics field, with no check.
 */
package tr.com.garlavio.itaksi.payment.review;

import analytics.AnalyticsLogger;

public final class ReviewFragmentInjector {

  public static void injectAnalytics(ReviewFragment target, AnalyticsLogger analytics) {
    target.analytics = analytics;
  }
}
