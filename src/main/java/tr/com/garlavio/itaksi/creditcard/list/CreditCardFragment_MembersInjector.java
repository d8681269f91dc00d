/*
 * Sets a CreditCardFragment's viewModelFactory field to the factory passed in as router.
 */
package tr.com.garlavio.itaksi.creditcard.list;

import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;

public final class CreditCardFragment_MembersInjector {

  public static void injectRouter(CreditCardFragment instance, ViewModelFactory router) {
    instance.viewModelFactory = router;
  }
}
