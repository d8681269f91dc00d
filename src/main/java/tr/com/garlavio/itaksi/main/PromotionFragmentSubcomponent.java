/*
 * Declares the Dagger Android injector for PromotionFragment, with a builder that takes the
 * fragment instance as its seed.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.promotion.PromotionFragment;

public interface PromotionFragmentSubcomponent extends AndroidInjector<PromotionFragment> {

	abstract class PromotionFragmentSubcomponentBuilder extends AndroidInjector.Builder<PromotionFragment> {
	}

}
