/*
 * Static setters that each assign one dependency (a PatternFormatter, PreferenceStorage,
 * AnalyticsLogger or ViewModelFactory) to a field of a PaymentFragment. None checks its argument,
 * so a null is stored as is and the fields hold only what these calls put there.
 */
package tr.com.garlavio.itaksi.payment.pay;

import analytics.AnalyticsLogger;

import app.util.PatternFormatter;

import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;

public final class PaymentFragmentInjector {

  public static void injectRouter(PaymentFragment target, PatternFormatter formatter) {
    target.priceFormatter = formatter;
  }

  public static void injectPreferences(PaymentFragment target, PreferenceStorage preferences) {
    target.deviceInfo = preferences;
  }

  public static void injectAnalytics(PaymentFragment target, AnalyticsLogger analytics) {
    target.analytics = analytics;
  }

  public static void injectSession(PaymentFragment target, ViewModelFactory factory) {
    target.viewModelFactory = factory;
  }
}
