package tr.com.garlavio.itaksi.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import dagger.android.support.DaggerFragment;

import tr.com.garlavio.itaksi.app.PassengerApplication;

/**
 * Base for screens. It inflates getLayoutId(), binds views in onViewCreated, clears handler posts
 * and releases itself from the application component on destroy.
 */
public abstract class BaseFragment extends DaggerFragment {
    protected Context context;
    protected Handler handler = new Handler();
    private Unbinder unbinder;

    /**
     * Bind view items
     *
     * @param view layout container view
     */
    private void bindButterKnife(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Hides keyboard in this fragment
     */
    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs an attached fragment with a view; getView() is null before onCreateView and after
        // onDestroyView.
        inputMethodManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
    }

    /**
     * Show keyboard in current view
     *
     * @param view current view
     */
    protected void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shows Snackbar message
     *
     * @param view       Fragment view
     * @param message_id String resource id
     */
    protected void showSnackbar(View view, int message_id) {
        // Skipped when the fragment is not attached, so a late callback shows nothing.
        if (isAdded() == true)
            Snackbar.make(view, message_id, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows Snackbar message
     *
     * @param message Text to show in message
     */
    protected void showSnackbarText(View view, String message) {
        if (isAdded() == true)
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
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
        // Pending posts are dropped before teardown, so none runs against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Release comes after super.onDestroy() and reaches the component through the host
        // activity.
        PassengerApplication.componentOf(getActivity()).watch(this);

    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        // Posts are cleared here too, since they may touch the views that were just unbound.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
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

    /** Kotlin subclasses read the host context as mContext. */
    protected Context getMContext() {
        return context;
    }
}
