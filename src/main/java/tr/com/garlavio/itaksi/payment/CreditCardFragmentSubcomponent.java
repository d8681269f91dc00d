/*
 * Types a Dagger Android injector for WebViewUrlDialogFragment, together with the matching
 * abstract Builder used to create it.
 */
package tr.com.garlavio.itaksi.payment;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.creditcard.WebViewUrlDialogFragment;

public interface CreditCardFragmentSubcomponent extends AndroidInjector<WebViewUrlDialogFragment> {

    abstract class Builder extends AndroidInjector.Builder<WebViewUrlDialogFragment> {
    }
}
