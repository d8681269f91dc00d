/*
 * Types a Dagger Android injector for SecureDialogFragment, with its matching abstract Builder.
 */
package tr.com.garlavio.itaksi.payment;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.creditcard.SecureDialogFragment;

public interface SecureDialogFragmentSubcomponent extends AndroidInjector<SecureDialogFragment> {

    abstract class Builder extends AndroidInjector.Builder<SecureDialogFragment> {
    }

}
