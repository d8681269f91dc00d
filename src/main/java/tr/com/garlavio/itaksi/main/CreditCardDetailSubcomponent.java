/*
 * Dagger Android injector for CreditCardDetailFragment; its abstract Builder creates the
 * subcomponent that injects that fragment.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.creditcard.detail.CreditCardDetailFragment;

public interface CreditCardDetailSubcomponent extends AndroidInjector<CreditCardDetailFragment> {

  abstract class Builder extends AndroidInjector.Builder<CreditCardDetailFragment> {
  }
}
