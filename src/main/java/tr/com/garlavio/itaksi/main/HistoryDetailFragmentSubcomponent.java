/*
 * Declares the Dagger Android injector for HistoryDetailFragment, with a builder that is seeded
 * with the fragment instance.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.history.HistoryDetailFragment;

public interface HistoryDetailFragmentSubcomponent extends AndroidInjector<HistoryDetailFragment> {

	abstract class HistoryDetailFragmentSubcomponentBuilder extends AndroidInjector.Builder<HistoryDetailFragment> {
	}

}
