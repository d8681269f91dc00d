/*
 * Writes a ViewModelFactory into a CreditCardAddFragment's viewModelFactory field, so that field
 * cannot be private.
 */
package tr.com.garlavio.itaksi.creditcard.add;

import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;

public final class CreditCardAddFragment_MembersInjector {
  public static void injectViewModelFactory(
      CreditCardAddFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
