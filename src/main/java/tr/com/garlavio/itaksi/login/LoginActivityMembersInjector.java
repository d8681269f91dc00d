/*
 * Writes Dagger's dependencies straight into LoginActivity's package-visible fields, with one
 * static setter per injected field.
 */
package tr.com.garlavio.itaksi.login;

import analytics.AnalyticsLogger;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;

public final class LoginActivityMembersInjector {

  public static void injectViewModelFactory(LoginActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalytics(LoginActivity instance, AnalyticsLogger analytics) {
    instance.analytics = analytics;
  }
}
