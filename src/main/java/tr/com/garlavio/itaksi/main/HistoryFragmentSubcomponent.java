/*
 * Declares the Dagger Android injector for HistoryFragment, with a builder that takes the fragment
 * instance as its seed.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.history.HistoryFragment;

public interface HistoryFragmentSubcomponent extends AndroidInjector<HistoryFragment> {

	abstract class HistoryFragmentSubcomponentBuilder extends AndroidInjector.Builder<HistoryFragment> {
	}

}
