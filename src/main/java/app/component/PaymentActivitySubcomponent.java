/*
 * Member injector for PaymentActivity, created per activity through the standard dagger-android
 * Builder.
 */
package app.component;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.payment.PaymentActivity;

/** Subcomponent for the activity. */
public interface PaymentActivitySubcomponent extends AndroidInjector<PaymentActivity> {
    abstract class Builder extends AndroidInjector.Builder<PaymentActivity> {
    }
}
