/*
 * Screen that lists FAQs and owns the whole loading chain. onViewCreated builds a HelpApi client,
 * wraps it in a RetrofitFaqDataSource that uses FaqMapper, and hands that to a FaqPresenterImpl.
 * It attaches itself as the presenter's FaqView and then starts the first load. The presenter
 * reports back through showLoading, showError, showEmpty or showFaqs. onDestroyView clears the
 * presenter, which cancels the request still in flight. Pull-to-refresh starts a new load through
 * the same presenter.
 */
package tr.com.garlavio.itaksi.help.faq;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import analytics.AnalyticsLogger;
import analytics.FirebaseAnalyticsLogger;
import app.network2.ApiClient;
import tr.com.garlavio.itaksi.base.BaseListFragment;
import tr.com.garlavio.itaksi.help.HelpApi;
import tr.gov.ibb.itaksi.R;

public class FaqListFragment extends BaseListFragment implements FaqView
{
	public static Fragment newInstance()
	{
		return new FaqListFragment();
	}
	private FaqAdapter adapter;

	private FaqDataSource dataSource;
	/**
	 * The mapper is created with the fragment and reused by every data source that onViewCreated
	 * builds.
	 */
	private FaqMapper mapper = new FaqMapper();
	private FaqPresenter presenter;
	private AnalyticsLogger tracker;

	@Override protected int getEmptyIconRes()
	{
		return R.drawable.ic_question_answer;
	}

	@Override protected int getEmptyTextRes()
	{
		return R.string.faq_empty_text;
	}

	@Override protected int getLayoutId()
	{
		return R.layout.fragment_faq;
	}

	@Override
	protected void onRefresh()
	{
		// The refresh indicator is hidden 1000 ms later whether or not the new load has finished.
		presenter.loadFaqs();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mRefreshLayout.setRefreshing(false);
			}
		}, 1000);

	}

	@Override
	public void showLoading()
	{
		showProgress();
	}

	@Override
	public void showError()
	{

		// getResources fails on a fragment that is not attached, so the error text is set only
		// while the fragment is added.
		if (isAdded())
		{
			showEmptyView();
			setEmptyText(getResources().getString(R.string.faq_error_text));
		}

	}

	@Override
	public void showEmpty()
	{
		if (isAdded())
		{
			showEmptyView();
			setEmptyText(getResources().getString(R.string.faq_empty_text));
		}

	}

	@Override
	public void onDestroyView()
	{
		// Cancels the pending request before the views go away, so a late response is not
		// delivered to a destroyed view.
		presenter.clear();
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		tracker = new FirebaseAnalyticsLogger(context);
		tracker.logEvent("EVENT_FAQ");
		adapter = new FaqAdapter(context, null);
		HelpApi api = ApiClient.createServiceForUrl(HelpApi.class, context, "https://api.service.example");
		dataSource = new RetrofitFaqDataSource(api, mapper);
		presenter = new FaqPresenterImpl(dataSource);
		// Attach must come before loadFaqs: the data source reports its first result
		// synchronously, and the presenter forwards it to the attached view.
		presenter.attach(this);
		presenter.loadFaqs();
	}

	@Override
	public void showFaqs(List<FaqItem> faqs)
	{
		// The layout manager and adapter are set again on every successful load, then the adapter
		// is told that its whole data set changed.
		adapter.setItems(faqs);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		mRecyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		showRecyclerView();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mRefreshLayout.setRefreshing(false);
			}
		}, 1000);

	}

}
