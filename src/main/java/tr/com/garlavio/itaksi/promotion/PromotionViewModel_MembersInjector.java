/*
 * Assigns the analytics logger into the field of an already constructed PromotionViewModel.
 */
package tr.com.garlavio.itaksi.promotion;

import analytics.FirebaseAnalyticsLogger;

public final class PromotionViewModel_MembersInjector {
  public static void injectAnalytics(PromotionViewModel instance,
      FirebaseAnalyticsLogger analytics) {
    instance.analytics = analytics;
  }
}
