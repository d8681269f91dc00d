/*
 * Shows promotions in a list with pull-to-refresh and a dialog for entering a new promotion code.
 * The view model is created in onCreate. onViewCreated builds the adapter, the list and the add
 * dialog, then starts the first load. onActivityCreated connects the view model's LiveData streams
 * to the screen: a list fills the rows, an empty marker or an error shows the empty view, progress
 * shows the spinner and int events become Snackbar messages. onDestroyView detaches those
 * observers and closes the dialog.
 */
package tr.com.garlavio.itaksi.promotion;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import analytics.FirebaseAnalyticsLogger;
import tr.com.garlavio.itaksi.app.viewmodel.IntLiveEvent;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.base.BaseListFragment;
import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.com.garlavio.itaksi.promotion.detail.PromotionDetailFragment;
import tr.gov.ibb.itaksi.R;

public class PromotionFragment extends BaseListFragment {
    @Inject ViewModelFactory viewModelFactory;
    @Inject FirebaseAnalyticsLogger analytics;
    @BindView(R.id.framelayout_promotion_root) View rootView;

    private PromotionViewModel viewModel;
    private PromotionAdapter adapter;
    /**
     * Built once for each view in onViewCreated and null until then, which onAddClick checks.
     */
    private MaterialDialog addDialog;

    /**
     * Utility method for creating fragment instances
     * @return PromotionFragment
     */
    public static Fragment newInstance() {
        return new PromotionFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_promotion;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_promotion_96dp;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.promotion_empty_text;
    }

    @Override
    protected void onRefresh() {
        viewModel.refresh();
        // The refresh spinner stops after a fixed 1000 ms rather than when the load finishes, so a
        // slow load can still be running after it stops.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.w("[onActivityCreated] %s", PromotionFragment.class.getSimpleName());
        viewModel.getResult().observe(this, new Observer<List<Promotion>>() {
            @Override
            public void onChanged(List<Promotion> promotions) {
                // The rows are cleared and the whole list is rebound on every emission, with no
                // diffing.
                mRecyclerView.removeAllViews();
                adapter.setItems(promotions);
                adapter.notifyDataSetChanged();
                showRecyclerView();
            }
        });
        // The view model sends a message only for an empty list, so the message is logged and the
        // empty view is shown.
        viewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                Timber.e(message);
                showEmptyView();
            }
        });
        // Progress carries no payload, and any emission, including null, shows the spinner.
        viewModel.getProgress().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showProgress();
            }
        });
        viewModel.getIntEvent().observeInt(this, new IntLiveEvent.IntObserver() {
            @Override
            public void onValue(int value) {
                // value is a string resource id from PromotionMessageProvider, and Snackbar.make
                // resolves it to text.
                Snackbar.make(rootView, value, Snackbar.LENGTH_LONG).show();
            }
        });

        viewModel.getError().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                // A failed load also falls back to the empty view, and the throwable is not shown.
                showEmptyView();
            }
        });
    }

    @OnClick(R.id.button_promotion_add)
    public void onAddClick() {
        // Shows the dialog only after it has been built and only if it is not already open, so
        // repeated taps don't stack it.
        if (addDialog != null && !addDialog.isShowing()) {
            addDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it exists before onViewCreated and onActivityCreated use it. It is
        // scoped to this fragment, so it survives when the view is recreated.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PromotionViewModel.class);
    }


    @Override
    public void onDestroyView() {
        // These observers use the fragment itself as lifecycle owner, and the fragment outlives
        // its view, so these four are removed here. Without this, a recreated view would register
        // a second set in onActivityCreated.
        viewModel.getResult().removeObservers(this);
        viewModel.getError().removeObservers(this);
        viewModel.getMessage().removeObservers(this);
        viewModel.getProgress().removeObservers(this);

        // An open dialog is dismissed so that it does not stay up after the view it was built with
        // is destroyed.
        if (addDialog != null && addDialog.isShowing()) {
            addDialog.dismiss();
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.w("[onViewCreated] %s", PromotionFragment.class.getSimpleName());
        adapter = new PromotionAdapter(context, new BaseRecyclerAdapter.OnItemClickListener() {
            // Assumes the host activity is a MainActivity. Opens the detail screen for the tapped
            // item and uses its title for the toolbar.
            @Override
            public void onItemClick(View v, int pos) {
                ((MainActivity) context).addFragment(PromotionDetailFragment.newInstance(adapter.getItems().get(pos)));
                ((MainActivity) context).setToolbarTitle(adapter.getItems().get(pos).getTitle());
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
        dialogBuilder.title(R.string.promotion_add_dialog_title);
        dialogBuilder.inputRange(0, 15);
        // With this set, the input callback below runs on every edit and not only on submit, so
        // the positive button follows the length as the user types.
        dialogBuilder.alwaysCallInputCallback();

        dialogBuilder.inputType(InputType.TYPE_CLASS_TEXT);
        dialogBuilder.input(R.string.promotion_add_dialog_hint, R.string.promotion_add_dialog_prefill, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                // the positive button is enabled only for codes of 1 to 15 characters
                if (TextUtils.isEmpty(input)) {
                    // Example: SUMMER10 (8 characters) enables the button, and any 16-character
                    // string disables it again.
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                } else if (input.length() < 16) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                } else {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                }
            }
        });
        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // The code is sent exactly as typed, with no trimming, and the field is cleared so
                // the next opening starts blank.
                String promotionCode = dialog.getInputEditText().getText().toString();
                viewModel.addPromotion(promotionCode);
                dialog.getInputEditText().setText("");
            }
        });

        addDialog = dialogBuilder.build();
        // Starts disabled because the input callback has not yet run for the prefilled text.
        addDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        // First load for this view. Its result reaches the screen through the observers registered
        // in onActivityCreated.
        viewModel.refresh();
    }
}
