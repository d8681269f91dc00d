/*
 * Types a Dagger Android injector for TipDialogFragment, with its matching abstract Builder.
 */
package tr.com.garlavio.itaksi.payment;

import dagger.android.AndroidInjector;

public interface TipDialogFragmentSubcomponent extends AndroidInjector<TipDialogFragment> {

    abstract class Builder extends AndroidInjector.Builder<TipDialogFragment> {
    }
}
