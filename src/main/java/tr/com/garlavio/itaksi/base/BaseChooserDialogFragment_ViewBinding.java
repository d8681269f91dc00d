/*
 * Fills the chooser's list and title fields from the inflated layout and nulls them on unbind.
 * findRequiredViewAsType throws if either id is missing or its view has another type.
 */
package tr.com.garlavio.itaksi.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import tr.gov.ibb.itaksi.R;

public class BaseChooserDialogFragment_ViewBinding implements Unbinder {
    private BaseChooserDialogFragment target;

    public BaseChooserDialogFragment_ViewBinding(BaseChooserDialogFragment target, View source) {
        this.target = target;

        target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerview_base_chooser_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitleTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textview_base_chooser_title, "field 'mTitleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseChooserDialogFragment target = this.target;
        // Unbinding works once: target is cleared first, so a second call throws instead of
        // touching a released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTitleTextView = null;
    }
}
