/*
 * Declares the Dagger Android injector for PromotionDetailFragment, with a nested builder that is
 * seeded with the fragment instance it injects.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.promotion.detail.PromotionDetailFragment;

public interface PromotionDetailFragmentSubcomponent extends AndroidInjector<PromotionDetailFragment> {

	abstract class PromotionDetailFragmentSubcomponentBuilder extends AndroidInjector.Builder<PromotionDetailFragment> {
	}

}
