/*
 * Declares the Dagger Android injector for HelpFragment, with a builder seeded with the fragment
 * instance.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.help.HelpFragment;

public interface HelpFragmentSubcomponent extends AndroidInjector<HelpFragment> {

	abstract class HelpFragmentSubcomponentBuilder extends AndroidInjector.Builder<HelpFragment> {
	}

}
