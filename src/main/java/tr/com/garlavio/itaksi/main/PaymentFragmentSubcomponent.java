/*
 * Declares the Dagger Android injector for PaymentFragment, with a builder that takes the fragment
 * instance as its seed.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.payment.pay.PaymentFragment;

public interface PaymentFragmentSubcomponent extends AndroidInjector<PaymentFragment> {

	abstract class PaymentFragmentSubcomponentBuilder extends AndroidInjector.Builder<PaymentFragment> {
	}

}
