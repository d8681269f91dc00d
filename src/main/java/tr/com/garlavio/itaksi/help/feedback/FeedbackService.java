/*
 * Sends feedback through HelpApi. Each submitFeedback builds a fresh default service from the
 * stored context and returns the Single without subscribing, so the request starts only when it is
 * subscribed.
 */
package tr.com.garlavio.itaksi.help.feedback;

import android.content.Context;

import io.reactivex.Single;

import javax.inject.Inject;

import app.network2.ApiClient;
import tr.com.garlavio.itaksi.help.HelpApi;

public class FeedbackService
{
	private Context context;

	@Inject
	public FeedbackService(Context context)
	{
		this.context = context;
	}

	public Single<FeedbackResponse> submitFeedback(String message, String county, String category)
	{
		HelpApi api = ApiClient.createDefaultService(HelpApi.class, context);

		return api.sendFeedback("itaksi", message, county, category);
	}
}
