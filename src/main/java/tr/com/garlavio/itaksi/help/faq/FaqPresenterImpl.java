/*
 * Connects a FaqDataSource to a FaqView. loadFaqs subscribes to the data source and turns each
 * Result status into one call on the view. clear cancels the data source's request but keeps the
 * view reference. attach must run before loadFaqs, because callbacks can arrive immediately.
 */
package tr.com.garlavio.itaksi.help.faq;

import java.util.List;

import app.network2.Result;
import app.network2.ResultCallback;

public class FaqPresenterImpl implements FaqPresenter
{
	private FaqDataSource dataSource;
	private FaqView view;

	public FaqPresenterImpl(FaqDataSource dataSource)
	{
		this.dataSource = dataSource;
	}

	@Override
	public void clear()
	{
		dataSource.cancel();
	}

	@Override
	public void loadFaqs()
	{
		dataSource.load(new ResultCallback<List<FaqItem>>()
		{
			@Override
			public void onResult(Result<List<FaqItem>> result)
			{
				// status: 0 = success, 1 = error, 2 = loading
				switch (result.getStatus())
				{
					case 0:
						// A successful result with null or empty data is shown as the empty state,
						// not as an empty list.
						if (result.getData() != null && result.getData().size() > 0)
						{
							view.showFaqs(result.getData());
						}
						else
						{
							view.showEmpty();
						}
						break;
					case 1:
						view.showError();
						break;
					case 2:
						view.showLoading();
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	public void attach(FaqView view)
	{
		this.view = view;

	}
}
