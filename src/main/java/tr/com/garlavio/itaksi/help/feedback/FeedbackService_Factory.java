package tr.com.garlavio.itaksi.help.feedback;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for FeedbackService. get reads a Context from the provider on every call and
 * builds a new service, so each get returns a distinct instance; create only wraps the provider.
 */
public final class FeedbackService_Factory implements Factory<FeedbackService>
{
	private final Provider<Context> contextProvider;

	public FeedbackService_Factory(Provider<Context> contextProvider)
	{
		this.contextProvider = contextProvider;
	}

	public static FeedbackService_Factory create(Provider<Context> contextProvider)
	{
		return new FeedbackService_Factory(contextProvider);
	}

	public static FeedbackService newInstance(Provider<Context> contextProvider)
	{
		return new FeedbackService(contextProvider.get());
	}

	@Override public FeedbackService get()
	{
		return newInstance(contextProvider);
	}
}
