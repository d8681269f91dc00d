/*
 * Declares the Dagger Android injector for PaymentMethodDialogFragment, with a nested builder that
 * is seeded with the dialog instance it injects.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.call.paymentmethod.PaymentMethodDialogFragment;

public interface PaymentMethodFragmentSubcomponent extends AndroidInjector<PaymentMethodDialogFragment> {

	abstract class PaymentMethodFragmentSubcomponentBuilder extends AndroidInjector.Builder<PaymentMethodDialogFragment> {
	}

}
