/*
 * Dagger Android injector for ReviewFragment; its abstract Builder creates the subcomponent that
 * injects that fragment.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.payment.review.ReviewFragment;

public interface ReviewSubcomponent extends AndroidInjector<ReviewFragment> {

  abstract class Builder extends AndroidInjector.Builder<ReviewFragment> {
  }
}
