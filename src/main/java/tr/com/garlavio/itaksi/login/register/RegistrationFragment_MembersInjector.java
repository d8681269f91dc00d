/*
 * Writes the view model factory directly into RegistrationFragment's package-private field, its
 * only injected member.
 */
package tr.com.garlavio.itaksi.login.register;

import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;

public final class RegistrationFragment_MembersInjector {
  public static void injectViewModelFactory(
      RegistrationFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
