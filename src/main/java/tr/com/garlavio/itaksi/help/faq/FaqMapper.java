/*
 * Turns a Retrofit FAQ response into a Result. A null response or a null body becomes an error. An
 * empty body becomes a success with an empty list. Otherwise each response item is copied into a
 * FaqItem in the same order, so a body of 2 items yields 2 FaqItems.
 */
package tr.com.garlavio.itaksi.help.faq;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import app.network2.Result;
import tr.com.garlavio.itaksi.base.d.Converter;

public class FaqMapper implements Converter<Response<List<FaqResponseItem>>, Result<List<FaqItem>>>
{
	@Override
	public Result<List<FaqItem>> toDomain(Response<List<FaqResponseItem>> response)
	{
		List<FaqItem> faqItems = new ArrayList<>();
		// Retrofit leaves body() null for unsuccessful HTTP responses, so those also end in the
		// "Invalid data" error.
		if (response != null && response.body() != null)
		{
			if (response.body().size() > 0)
			{
				for (int i = 0; i < response.body().size(); i++)
				{
					faqItems.add(new FaqItem(response.body().get(i).getQuestion(), response.body().get(i).getAnswer()));
				}
				return Result.success(faqItems);
			}
			else
			{
				return Result.success(new ArrayList<FaqItem>());
			}

		}
		else
		{
			return Result.error("Invalid data", null);
		}

	}
}
