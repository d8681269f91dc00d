/*
 * Assigns the view model factory and the analytics logger into a PromotionFragment's injected
 * fields. Each setter writes its field directly, and the two can run in either order.
 */
package tr.com.garlavio.itaksi.promotion;

import analytics.FirebaseAnalyticsLogger;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;

public final class PromotionFragment_MembersInjector {
  public static void injectViewModelFactory(PromotionFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalytics(PromotionFragment instance,
      FirebaseAnalyticsLogger analytics) {
    instance.analytics = analytics;
  }
}
