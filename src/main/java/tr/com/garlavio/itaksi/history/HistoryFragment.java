/*
 * Shows trip history as a paged list with pull-to-refresh, and opens a detail screen or feedback
 * for a chosen trip. onCreate builds a HistoryPresenter over a Retrofit repository and the
 * injected providers. onViewCreated wires the adapter and asks for the first page, and scrolling
 * to the end asks for the next one. The presenter calls back through HistoryView to switch between
 * the refresh spinner, the empty or error view and the list. The scroll listener clears
 * hasMorePages before each next-page request, and the presenter sets it again through setHasMore.
 */
package tr.com.garlavio.itaksi.history;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import javax.inject.Inject;

import tr.com.garlavio.itaksi.base.BaseListFragment;
import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.com.garlavio.itaksi.call.TaxiIconProvider;
import tr.com.garlavio.itaksi.call.TaxiStringProvider;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/**
 * History fragment.
 */
public class HistoryFragment extends BaseListFragment implements HistoryView
{

    /*
     * *******************************
     * PRIVATE FIELDS
     * *******************************
     */
    private HistoryPresenter presenter;
    private HistoryListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Holds the list last passed to showItems; onItemClick looks up the tapped position here.
     */
    private List<HistoryItem> historyItems;
    /**
     * This field and taxiIcons must be set before onCreate, which passes both to the presenter for
     * each trip's icon and type name.
     */
    @Inject
    TaxiIconProvider taxiColors;
    @Inject
    TaxiStringProvider taxiIcons;

    /*
     * If this flag is 'true', then list view is capable of going to next page when scrolls.
     */
    private boolean hasMorePages = true;

    /*
     * *******************************
     * OVERRIDE METHODS
     * *******************************
     */

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_history;
    }

    @Override
    protected int getEmptyIconRes()
    {
        return R.drawable.ic_history_96dp;
    }

    @Override
    protected int getEmptyTextRes()
    {
        return R.string.history_empty_text;
    }

    @Override
    protected void onRefresh()
    {
        // Pull-to-refresh starts again from the first page, so newer trips show.
        presenter.loadHistory(true);
    }

    @Override
    protected void showEmptyView()
    {
        // The isAdded check keeps presenter callbacks, which arrive asynchronously, from touching
        // views after the fragment has left its activity.
        if (isAdded()) {
            mRefreshLayout.setRefreshing(false);
            mEmptyTextView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showProgress()
    {
        if (isAdded()) {
            // Loading is shown with the refresh indicator, not the progress bar, which
            // onViewCreated hides.
            mEmptyTextView.setVisibility(View.GONE);
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void showContent()
    {
        if (isAdded()) {
            mRefreshLayout.setRefreshing(false);
            // The list is revealed one second (1000 ms) after the spinner stops, through the base
            // class handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    showRecyclerView();
                }
            }, 1000);
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // The scroll listeners read this flag before asking for another page.
        this.hasMorePages = hasMore;
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void showEmpty() {
        // Restores the normal empty text, because showError may have replaced it with the error
        // message earlier.
        setEmptyText(context.getString(getEmptyTextRes()));
        showEmptyView();
    }

    @Override
    public void showItems(List<HistoryItem> items) {
        historyItems = items;
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        // Errors reuse the empty view, swapping in the error message.
        setEmptyText(context.getString(R.string.history_error_message));
        showEmptyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created before any view exists, so loading waits for onViewCreated, because loadHistory
        // calls showLoading, which needs the refresh and empty views.
        presenter = new HistoryPresenter(new RetrofitHistoryRepository(context), taxiColors, taxiIcons);
        presenter.attachView(this);
    }



    @Override
    public void onDestroy()
    {
        // Stops the last pending history request before the fragment goes away.
        presenter.cancelRequests();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mProgressBar.setVisibility(View.GONE);

        // Row taps go through the presenter and come back to onItemClick. Taps on a row's report
        // icon open feedback in MainActivity with the item's receipt code and vehicle model.
        adapter = new HistoryListAdapter(context, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                presenter.onItemClick(position);
            }
        }, new HistoryListAdapter.OnHistoryItemClickListener() {
            @Override
            public void onHistoryItemClick(HistoryItem historyItem) {
                ((MainActivity) requireActivity()).openFeedback(historyItem.getReceiptCode(), historyItem.getVehicleModel());
            }
        });

        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Each new view starts from page one, with a fresh cursor and an empty list.
        presenter.loadHistory(true);
        attachScrollListener(layoutManager);
    }

    @Override
    public void onItemClick(int position)
    {
        // The position must be within historyItems; the item is handed to the detail fragment.
        final HistoryItem item = historyItems.get(position);
        ((MainActivity) context).addFragment(
                HistoryDetailFragment.newInstance(item));
    }

    /*
     * *******************************
     * PRIVATE METHODS
     * *******************************
     */

    private void attachScrollListener(final LinearLayoutManager layoutManager)
    {
        //NOTE: OnScrollChangeListener is supported from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs on every scroll change. If the child count plus the first visible index reaches
            // itemCount, the last row is on screen. For example, 10 items, 4 attached children and
            // first visible index 6 give 10 >= 10, so the next page loads.
            mRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener()
            {
                @Override
                public void onScrollChange(final View v, final int scrollX,
                        final int scrollY, final int oldScrollX,
                        final int oldScrollY)
                {
                    int lastVisibleItemPosition = layoutManager.getChildCount();
                    int itemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the >=
                    // 0 check excludes that case.
                    if ((lastVisibleItemPosition + firstVisibleItem) >= itemCount &&
                            firstVisibleItem >= 0 &&
                            hasMorePages) {
                        // Cleared before the request, so the many scroll events while the page
                        // loads start no duplicate requests.
                        hasMorePages = false;
                        presenter.loadHistory(false);
                    }
                }
            });
        } else {
            // Older devices use the RecyclerView scroll listener with the same end-of-list test in
            // onScrolled.
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(
                        final RecyclerView recyclerView, final int newState)
                {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(
                        final RecyclerView recyclerView, final int dx,
                        final int dy)
                {
                    int lastVisibleItemPosition = layoutManager.getChildCount();
                    int itemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    if ((lastVisibleItemPosition + firstVisibleItem) >= itemCount &&
                            firstVisibleItem >= 0 &&
                            hasMorePages) {
                        hasMorePages = false;
                        presenter.loadHistory(false);
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /*
     * *******************************
     * PUBLIC METHODS
     * *******************************
     */

    public static Fragment newInstance()
    {
        return new HistoryFragment();
    }
}
