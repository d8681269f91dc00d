/*
 * Fetches FAQs through HelpApi and reports them through a ResultCallback. load first reports
 * Result.cached(null) synchronously, then enqueues getFaq("itaksi"). When the call finishes, the
 * response goes through the converter; a transport failure is reported as an error carrying the
 * throwable's text. Only the most recent Call is kept, so cancel acts on that one.
 */
package tr.com.garlavio.itaksi.help.faq;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.network2.Result;
import app.network2.ResultCallback;
import tr.com.garlavio.itaksi.base.d.Converter;
import tr.com.garlavio.itaksi.help.HelpApi;

public class RetrofitFaqDataSource implements FaqDataSource
{
	private HelpApi api;
	private Converter<Response<List<FaqResponseItem>>, Result<List<FaqItem>>> mapper;
	/**
	 * This field is overwritten on each load, so it always refers to the latest request.
	 */
	private Call<List<FaqResponseItem>> call;

	public RetrofitFaqDataSource(HelpApi api, Converter<Response<List<FaqResponseItem>>, Result<List<FaqItem>>> mapper)
	{
		this.api = api;
		this.mapper = mapper;
	}

	@Override public void load(final ResultCallback<List<FaqItem>> callback)
	{

		callback.onResult(Result.cached(null));

		call = api.getFaq("itaksi");
		call.enqueue(new Callback<List<FaqResponseItem>>()
		{
			@Override
			public void onResponse(Call<List<FaqResponseItem>> call, Response<List<FaqResponseItem>> response)
			{
				// This runs for any HTTP response, including non-2xx ones; the converter decides
				// whether it becomes success or error.
				callback.onResult(mapper.toDomain(response));
			}

			@Override
			public void onFailure(Call<List<FaqResponseItem>> call, Throwable t)
			{
				callback.onResult(Result.error(t.toString(), null));
			}
		});
	}

	@Override public void cancel()
	{
		// Does nothing before the first load or when the latest call has already been cancelled.
		if (call != null && !call.isCanceled())
		{
			call.cancel();
		}
	}
}
