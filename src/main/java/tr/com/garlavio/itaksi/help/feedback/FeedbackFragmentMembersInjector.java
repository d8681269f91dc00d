/*
 * Stores the ViewModelFactory in a fragment's injected field; this must happen before
 * onViewCreated, which uses the factory to obtain FeedbackViewModel.
 */
package tr.com.garlavio.itaksi.help.feedback;

import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;

public final class FeedbackFragmentMembersInjector
{
	public static void injectViewModelFactory(FeedbackFragment instance, ViewModelFactory viewModelFactory)
	{
		instance.viewModelFactory = viewModelFactory;
	}
}
