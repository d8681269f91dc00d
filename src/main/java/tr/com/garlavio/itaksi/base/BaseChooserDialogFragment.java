/*
 * Generic dialog that shows a titled vertical list of T items on top of the parent's full-screen,
 * untitled dialog setup. A subclass hands its adapter to setupRecyclerView once views are bound,
 * and sets the title through setTitleText. Back press reports RESULT_CANCELED to the target
 * fragment and then closes the dialog.
 */
package tr.com.garlavio.itaksi.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import tr.gov.ibb.itaksi.R;

public class BaseChooserDialogFragment<T> extends BaseDialogFragment {
    /**
     * Stays null until setupRecyclerView runs.
     */
    protected BaseRecyclerAdapter<T> adapter;
    @BindView(R.id.recyclerview_base_chooser_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.textview_base_chooser_title)
    TextView mTitleTextView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle) {
            @Override
            public void onBackPressed() {
                // With no target fragment, back press does nothing and the dialog stays open.
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, new Intent());
                    dismiss();
                }
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    /**
     * Must run after onViewCreated has bound mRecyclerView, and it relies on the context captured
     * in onCreate.
     */
    protected void setupRecyclerView(BaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(this.adapter);
    }

    protected void setTitleText(String text) {
        mTitleTextView.setText(text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_base_chooser;
    }

    protected void dismissChooser() {
        dismissDialog();
    }
}
