/*
 * Declares the Dagger Android injector for FeedbackFragment, with a builder that is seeded with
 * the fragment instance.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.help.feedback.FeedbackFragment;

public interface FeedbackFragmentSubcomponent extends AndroidInjector<FeedbackFragment> {

	abstract class FeedbackFragmentSubcomponentBuilder extends AndroidInjector.Builder<FeedbackFragment> {
	}

}
