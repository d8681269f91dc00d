/*
 * Sets the three injected fields of LoginFragment directly. The fields are package-private so that
 * this class, in the same package, can write them. Each method handles one field on its own, and
 * they can be called in any order.
 */
package tr.com.garlavio.itaksi.login.phone;

import analytics.AnalyticsLogger;

import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.login.LoginService;

public final class LoginFragment_MembersInjector {
  public static void injectRepository(LoginFragment instance, LoginService repository) {
    instance.repository = repository;
  }

  public static void injectTracker(LoginFragment instance, AnalyticsLogger tracker) {
    instance.tracker = tracker;
  }

  public static void injectViewModelFactory(
      LoginFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
