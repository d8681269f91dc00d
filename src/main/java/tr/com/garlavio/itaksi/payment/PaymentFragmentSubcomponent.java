/*
 * Types a Dagger Android injector for PaymentFragment, with its matching abstract Builder.
 */
package tr.com.garlavio.itaksi.payment;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.payment.pay.PaymentFragment;

public interface PaymentFragmentSubcomponent extends AndroidInjector<PaymentFragment> {
    abstract class Builder extends AndroidInjector.Builder<PaymentFragment> {
    }
}
