/*
 * Sets RegisterFragment's three injected fields directly. The fields are package-private so that
 * this class, in the same package, can assign them. Each method covers one field and does not
 * depend on the others.
 */
package tr.com.garlavio.itaksi.login.register;

import analytics.AnalyticsLogger;

import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.login.LoginService;

public final class RegisterFragment_MembersInjector {
  public static void injectRepository(RegisterFragment instance, LoginService repository) {
    instance.repository = repository;
  }

  public static void injectTracker(RegisterFragment instance, AnalyticsLogger tracker) {
    instance.tracker = tracker;
  }

  public static void injectViewModelFactory(
      RegisterFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
