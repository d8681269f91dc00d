/*
 * Dagger factory for FeedbackViewModel. Each get pulls a FeedbackService from the provider and
 * wraps it in a new view model, so calls never share an instance.
 */
package tr.com.garlavio.itaksi.help.feedback;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackViewModel_Factory implements Factory<FeedbackViewModel>
{
	private final Provider<FeedbackService> serviceProvider;

	public FeedbackViewModel_Factory(Provider<FeedbackService> serviceProvider)
	{
		this.serviceProvider = serviceProvider;
	}

	public static FeedbackViewModel_Factory create(Provider<FeedbackService> serviceProvider)
	{
		return new FeedbackViewModel_Factory(serviceProvider);
	}

	public static FeedbackViewModel newInstance(Provider<FeedbackService> serviceProvider)
	{
		return new FeedbackViewModel(serviceProvider.get());
	}

	@Override public FeedbackViewModel get()
	{
		return newInstance(serviceProvider);
	}
}
