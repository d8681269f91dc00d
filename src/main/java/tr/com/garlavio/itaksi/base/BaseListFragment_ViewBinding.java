/*
 * Copies the list fragment's four required views into its fields and nulls them on unbind. Each
 * lookup throws if the id is missing or its view has another type, so every subclass layout must
 * contain all four ids.
 */
package tr.com.garlavio.itaksi.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import tr.gov.ibb.itaksi.R;

public class BaseListFragment_ViewBinding implements Unbinder {
    private BaseListFragment target;

    public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_base_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_base_empty_text, "field 'mEmptyTextView'", TextView.class);
        target.mProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_base_progressbar, "field 'mProgressBar'", ProgressBar.class);
        target.mRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipelayout_list_base_root, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        BaseListFragment target = this.target;
        // Target is cleared before the fields, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyTextView = null;
        target.mProgressBar = null;
        target.mRefreshLayout = null;
    }
}
