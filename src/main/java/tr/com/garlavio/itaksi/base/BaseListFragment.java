/*
 * Base for list screens that show exactly one of three states: the list, an empty message or a
 * progress bar. Once the parent has bound the four views, onViewCreated sets a vertical layout
 * manager, the accent refresh colour and a pull-to-refresh listener that calls the subclass's
 * onRefresh. It then fills the empty message's text and top icon from the subclass's resources.
 * Subclasses switch states with the three show methods; the swipe spinner itself is not stopped
 * here.
 */
package tr.com.garlavio.itaksi.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import tr.gov.ibb.itaksi.R;

public abstract class BaseListFragment extends BaseFragment {
    @BindView(R.id.list_base_empty_text)
    protected TextView mEmptyTextView;
    @BindView(R.id.list_base_recyclerview)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.list_base_progressbar)
    protected ProgressBar mProgressBar;
    @BindView(R.id.swipelayout_list_base_root)
    protected SwipeRefreshLayout mRefreshLayout;

    /**
     * Drawable resource drawn above the empty message.
     */
    protected abstract int getEmptyIconRes();

    protected abstract int getEmptyTextRes();

    private void updateEmptyIcon() {
        if (mEmptyTextView != null) {
            // Uses the context captured in onCreate; the drawable goes in the top slot of the
            // left, top, right, bottom order.
            Drawable icon = androidx.core.content.ContextCompat.getDrawable(context, getEmptyIconRes());
            mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
    }

    private void updateEmptyText() {
        if (mEmptyTextView != null)
            mEmptyTextView.setText(getEmptyTextRes());
    }

    protected void setEmptyText(String text) {
        if (mEmptyTextView != null)
            mEmptyTextView.setText(text);
    }

    /**
     * Each show method makes one view VISIBLE and the other two GONE, and it dereferences the
     * views directly, so call it only while the view is bound.
     */
    protected void showRecyclerView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyTextView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    protected void showEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    protected void showProgress() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent binds the views first, and every call below needs them to be non-null.
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseListFragment.this.onRefresh();
            }
        });
        updateEmptyText();
        updateEmptyIcon();
    }

    protected abstract void onRefresh();
}
