/*
 * Base for Dagger-injected dialog fragments. onCreate keeps the host activity as context, and
 * onCreateView inflates the subclass layout. onViewCreated binds annotated views, onStart
 * stretches the window to fill the screen, and teardown unbinds the views and drops pending
 * handler work. The default dialog has no title, uses the shared style and animation, and ignores
 * back press, so it closes only through dismiss or dismissDialog.
 */
package tr.com.garlavio.itaksi.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import tr.gov.ibb.itaksi.R;

public abstract class BaseDialogFragment extends dagger.android.support.DaggerDialogFragment {
    /**
     * Host activity captured in onCreate; it is null before that.
     */
    protected Context context;
    /**
     * Created with the constructing thread's looper; anything subclasses post here is cleared in
     * onDestroy.
     */
    protected Handler handler = new Handler();
    /**
     * Set in onViewCreated and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Bind view items
     *
     * @param view layout container view
     */
    private void bindButterKnife(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle) {
            @Override
            public void onBackPressed() { /* Back press is ignored. */ }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    /**
     * Show keyboard in current view
     *
     * @param view current view
     */
    protected void showKeyboard(View view) {
        // Needs an attached activity, because getActivity returns null after detach.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so delayed posts never run
        // against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        // Relies on onViewCreated having set unbinder for the current view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final int width = ViewGroup.LayoutParams.MATCH_PARENT;
            final int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Runs after super.onStart has shown the dialog, so MATCH_PARENT in both directions
            // replaces the window's default dialog size.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindButterKnife(view);
    }

    /**
     * Returns the layout resource id
     *
     * @return resource id
     */
    protected abstract int getLayoutId();

    public void dismissDialog() {
        dismiss();
    }
}
