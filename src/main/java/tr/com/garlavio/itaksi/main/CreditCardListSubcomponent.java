/*
 * Dagger Android injector for CreditCardFragment; its abstract Builder creates the subcomponent
 * that injects that fragment.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.creditcard.list.CreditCardFragment;

public interface CreditCardListSubcomponent extends AndroidInjector<CreditCardFragment> {

  abstract class Builder extends AndroidInjector.Builder<CreditCardFragment> {
  }
}
