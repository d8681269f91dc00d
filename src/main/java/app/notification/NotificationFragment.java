/*
 * Shows the announcement list screen and forwards lifecycle and click events to a
 * NotificationPresenter, which answers through NotificationView. The presenter is created in
 * onCreate and attached in onViewCreated. It loads again on every onResume, and its subscriptions
 * are cleared in onPause, so results arriving after a pause are dropped. Each outcome (list, empty
 * or error) switches the visible state and stops the refresh spinner one second later.
 */
package app.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import timber.log.Timber;

import app.scheduler.SchedulerProviderImpl;

import tr.com.garlavio.itaksi.base.BaseListFragment;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.com.garlavio.itaksi.notification.detail.NotificationDetailFragment;
import tr.gov.ibb.itaksi.R;

public class NotificationFragment extends BaseListFragment implements NotificationView {
    private NotificationAdapter adapter;
    private NotificationPresenter presenter;

    public static Fragment newInstance() {
        return new NotificationFragment();
    }

    /**
     * Posts the spinner stop 1000 ms later on the fragment's handler instead of stopping it at
     * once.
     */
    private void hideRefreshAfterDelay() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationFragment.this.mRefreshLayout.setRefreshing(false);
            }
        }, 1000L);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_notification_96dp;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.notification_empty_text;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    protected void onRefresh() {
        showProgress();
        this.presenter.loadNotifications();
    }

    @Override
    public void showEmpty() {
        showEmptyView();
        hideRefreshAfterDelay();
    }

    /**
     * The host context must be a MainActivity, or the cast throws ClassCastException. The detail
     * fragment receives the item itself.
     */
    @Override
    public void openDetail(NotificationItem notificationItem) {
        ((MainActivity) this.context).addFragment(NotificationDetailFragment.newInstance(notificationItem));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.presenter = new NotificationPresenterImpl(new NotificationRepositoryImpl(this.context), new SchedulerProviderImpl());
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.dispose();
    }

    /**
     * Progress shows before each reload; the list, empty or error callback then replaces it.
     */
    @Override
    public void onResume() {
        super.onResume();
        showProgress();
        this.presenter.reload();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.presenter.attachView(this);
    }

    @Override
    public void showError() {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.context, getString(R.string.error_network), 0).show();
        // the earlier list (if any) stays, and neither the progress nor the refresh spinner keeps running
        showRecyclerView();
        hideRefreshAfterDelay();
    }

    @Override
    public void showList(List<NotificationItem> list) {
        Timber.d("[displayList] %d", list.size());
        // A new adapter is built on every load. Its click listener passes the row position to the
        // presenter, which indexes the same list it handed over here.
        this.adapter = new NotificationAdapter(this.context, (view, position) -> this.presenter.onItemClick(position));
        this.adapter.setItems(list);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.mRecyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        showRecyclerView();
        hideRefreshAfterDelay();
    }
}
