/*
 * Types a Dagger Android injector for CreditCardAddFragment, together with the matching abstract
 * Builder used to create it.
 */
package tr.com.garlavio.itaksi.payment;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddFragment;

public interface CreditCardAddFragmentSubcomponent extends AndroidInjector<CreditCardAddFragment> {

    abstract class Builder extends AndroidInjector.Builder<CreditCardAddFragment> {
    }
}
