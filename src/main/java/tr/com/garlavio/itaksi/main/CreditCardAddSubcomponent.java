/*
 * Dagger Android injector for CreditCardAddFragment; its abstract Builder creates the subcomponent
 * that injects that fragment.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddFragment;

public interface CreditCardAddSubcomponent extends AndroidInjector<CreditCardAddFragment> {

  abstract class Builder extends AndroidInjector.Builder<CreditCardAddFragment> {
  }
}
