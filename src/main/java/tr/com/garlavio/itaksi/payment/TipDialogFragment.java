/*
 * Dialog that lets the user add no tip, 10 % or 20 % on top of a transfer cost and hands the
 * chosen coefficient back to its target fragment. newInstance stores the cost and onCreate reads
 * it. onViewCreated fills the price labels and restores the last choice. The three click handlers
 * keep the radio buttons, the total label and tipCoefficient in step. onAddClick returns the
 * coefficient through the target fragment's onActivityResult with RESULT_OK, then dismisses the
 * dialog.
 */
package tr.com.garlavio.itaksi.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import tr.com.garlavio.itaksi.base.BaseDialogFragment;
import app.util.PatternFormatter;
import tr.gov.ibb.itaksi.R;

public class TipDialogFragment extends BaseDialogFragment {

    private static final String TRANSFER_COST = "TRANSFER_COST";
    private static final String TIP_COEFFICIENT = "TIP_COEFFICIENT";

    @BindView(R.id.textview_tip_cost)
    TextView mCostTextView;
    @BindView(R.id.textview_tip_cost_total)
    TextView mCostTotalTextView;
    @BindView(R.id.textview_tip_ten_percent_cost)
    TextView mTenPercentTextView;
    @BindView(R.id.textview_tip_twenty_percent_cost)
    TextView mTwentyPercentTextView;
    @BindView(R.id.radio_button_tip_no_tip)
    RadioButton mNoTipRadioButton;
    @BindView(R.id.radio_button_tip_ten_percent)
    RadioButton mTenTipRadioButton;
    @BindView(R.id.radio_button_tip_twenty_percent)
    RadioButton mTwentyTipRadioButton;
    @Inject
    PatternFormatter priceFormatter;
    /**
     * Integer cost passed to newInstance; it stays 0 when the arguments are missing.
     */
    private int transferCost;
    /**
     * Only 0.0F, 0.1F or 0.2F is ever assigned here, which lets onViewCreated compare a restored
     * value with ==.
     */
    private float tipCoefficient;

    public TipDialogFragment() {
    }

    public static TipDialogFragment newInstance(int transferCost) {
        TipDialogFragment fragment = new TipDialogFragment();
        Bundle args = new Bundle();
        args.putInt(TRANSFER_COST, transferCost);
        fragment.setArguments(args);

        return fragment;
    }

    @OnClick(R.id.button_tip_add)
    public void onAddClick() {
        Intent intent = new Intent();
        // The result key is COEFFICIENT_TIP, not the TIP_COEFFICIENT key used for saved state; the
        // target fragment must read this one.
        intent.putExtra("COEFFICIENT_TIP", tipCoefficient);

        // The target fragment and request code must be set with setTargetFragment before the
        // dialog is shown.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

        dismissDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            transferCost = getArguments().getInt(TRANSFER_COST, 0);
        }
    }

    @OnClick(R.id.framelayout_tip_no_tip)
    public void onNoTipClick() {
        mCostTotalTextView.setText(priceFormatter.formatInt(transferCost));

        mNoTipRadioButton.setChecked(true);
        mTenTipRadioButton.setChecked(false);
        mTwentyTipRadioButton.setChecked(false);

        tipCoefficient = 0.0F;
    }

    @OnClick(R.id.framelayout_tip_ten_percent)
    public void onTenTipClick() {
        // Integer division drops the remainder, so a cost of 125 shows a total of 125 + 12 = 137.
        mCostTotalTextView.setText(priceFormatter.formatInt(transferCost + transferCost / 10));

        mNoTipRadioButton.setChecked(false);
        mTenTipRadioButton.setChecked(true);
        mTwentyTipRadioButton.setChecked(false);

        tipCoefficient = 0.1F;
    }

    @OnClick(R.id.framelayout_tip_twenty_percent)
    public void onTwentyTipClick() {
        // For a cost of 125 the total is 125 + 25 = 150, and for 123 it is 123 + 24 = 147.
        mCostTotalTextView.setText(priceFormatter.formatInt(transferCost + transferCost / 5));

        mNoTipRadioButton.setChecked(false);
        mTenTipRadioButton.setChecked(false);
        mTwentyTipRadioButton.setChecked(true);

        tipCoefficient = 0.2F;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onViewCreated restore the selection when the dialog is recreated.
        outState.putFloat(TIP_COEFFICIENT, tipCoefficient);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCostTextView.setText(priceFormatter.formatInt(transferCost));
        mCostTotalTextView.setText(priceFormatter.formatInt(transferCost));

        // Shows the tip amounts on their own, truncated the same way as the totals, for example 12
        // and 25 for a cost of 125.
        mTenPercentTextView.setText(priceFormatter.formatInt(transferCost / 10));
        mTwentyPercentTextView.setText(priceFormatter.formatInt(transferCost / 5));

        // Set together with the radio button so the coefficient always matches the visible
        // choice; a recreated dialog keeps the previously chosen tip.
        tipCoefficient = savedInstanceState != null
                ? savedInstanceState.getFloat(TIP_COEFFICIENT, 0.0F) : 0.0F;

        // Replaying a click handler sets the radio buttons, total and coefficient together; the
        // no-tip branch only needs its button, because the total and coefficient already match it.
        if (tipCoefficient == 0.2F) {
            onTwentyTipClick();
        } else if (tipCoefficient == 0.1F) {
            onTenTipClick();
        } else {
            mNoTipRadioButton.setChecked(true);
        }
    }
}
