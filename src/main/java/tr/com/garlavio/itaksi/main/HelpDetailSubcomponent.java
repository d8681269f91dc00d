/*
 * Declares the Dagger Android injector for FaqListFragment, with a builder that takes the fragment
 * instance as its seed.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.help.faq.FaqListFragment;

public interface HelpDetailSubcomponent extends AndroidInjector<FaqListFragment> {

	abstract class HelpDetailSubcomponentBuilder extends AndroidInjector.Builder<FaqListFragment> {
	}

}
