/*
 * Types a Dagger Android injector for ReviewFragment, with its matching abstract Builder.
 */
package tr.com.garlavio.itaksi.payment;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.payment.review.ReviewFragment;

public interface ReviewFragmentSubcomponent extends AndroidInjector<ReviewFragment> {

    abstract class Builder extends AndroidInjector.Builder<ReviewFragment> {
    }
}
