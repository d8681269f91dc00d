/*
 * Looks up each of the PaymentFragment's view fields by id in the given root view and assigns
 * them: progress bars, cost rows, title, trip details, tip card, payment method spinner and pay
 * button. Only the tip card gets a click handler, which forwards debounced clicks to onTipClick.
 * unbind reverses the work: it nulls every field, removes that handler and throws if called a
 * second time. The constructor expects an inflated layout that holds every id, or it throws.
 */
package tr.com.garlavio.itaksi.payment.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.garlavio.itaksi.ui.view.NoDefaultSpinner;
import tr.gov.ibb.itaksi.R;

public class PaymentFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; it also serves as the flag that makes a second unbind throw.
     */
    private PaymentFragment target;

    /**
     * The tip card view, kept here so unbind can still remove its click listener after the
     * fragment's mTipCardView has been nulled.
     */
    private View tipCardClickView;

    /**
     * Fills the fields in a fixed order; the first id missing from source throws, leaving the
     * fields before it assigned and those after it unset.
     */
    public PaymentFragment_ViewBinding(final PaymentFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds the view and casts it in one step, throwing with the quoted
        // field description if the id is absent or the view is of another class.
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_payment_loading, "field 'loadingProgressBar'", ContentLoadingProgressBar.class);
        // Plain findRequiredView is used where the field is a bare View, so no cast is needed.
        target.contentLayout = Utils.findRequiredView(source, R.id.constraintlayout_payment_content, "field 'contentLayout'");
        target.costLayout = Utils.findRequiredView(source, R.id.linearlayout_payment_cost, "field 'costLayout'");
        target.costExtraLayout = Utils.findRequiredView(source, R.id.linearlayout_payment_cost_extra, "field 'costExtraLayout'");
        target.costTotalLayout = Utils.findRequiredView(source, R.id.linearlayout_payment_total, "field 'costTotalLayout'");
        target.costDiscountedLayout = Utils.findRequiredView(source, R.id.linearlayout_payment_discounted, "field 'costDiscountedLayout'");
        target.costBalanceLayout = Utils.findRequiredView(source, R.id.linearlayout_payment_balance, "field 'costBalanceLayout'");
        target.costTipLayout = Utils.findRequiredView(source, R.id.linearlayout_payment_tip, "field 'costTipLayout'");
        target.paymentTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_end_trip_title, "field 'paymentTitleTextView'", TextView.class);
        target.paymentTitleImageView = Utils.findRequiredViewAsType(source, R.id.imageview_payment_title_icon, "field 'paymentTitleImageView'", ImageView.class);
        target.costTotalTextView = Utils.findRequiredViewAsType(source, R.id.textview_payment_total_cost, "field 'costTotalTextView'", TextView.class);
        target.costDiscountedTextView = Utils.findRequiredViewAsType(source, R.id.textview_payment_total_cost_discounted, "field 'costDiscountedTextView'", TextView.class);
        target.costTextView = Utils.findRequiredViewAsType(source, R.id.textview_payment_cost, "field 'costTextView'", TextView.class);
        target.costExtraTextView = Utils.findRequiredViewAsType(source, R.id.textview_payment_cost_extra, "field 'costExtraTextView'", TextView.class);
        target.tipTextView = Utils.findRequiredViewAsType(source, R.id.textview_payment_tip, "field 'tipTextView'", TextView.class);
        target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.textview_payment_balance, "field 'balanceTextView'", TextView.class);
        target.tipImageView = Utils.findRequiredViewAsType(source, R.id.imageview_tip, "field 'tipImageView'", ImageView.class);
        target.mDriverNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_end_trip_driver_name, "field 'mDriverNameTextView'", TextView.class);
        target.mPlateTextView = Utils.findRequiredViewAsType(source, R.id.textview_end_trip_taxi_plate, "field 'mPlateTextView'", TextView.class);
        target.mDurationTextView = Utils.findRequiredViewAsType(source, R.id.textview_end_trip_duration, "field 'mDurationTextView'", TextView.class);
        target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.textview_end_trip_distance, "field 'mDistanceTextView'", TextView.class);
        target.mTipPercentTextView = Utils.findRequiredViewAsType(source, R.id.textview_end_trip_tip_percent, "field 'mTipPercentTextView'", TextView.class);
        target.mTipCostTextView = Utils.findRequiredViewAsType(source, R.id.textview_end_trip_tip_cost, "field 'mTipCostTextView'", TextView.class);
        target.mPaymentMethodSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_end_payment_type, "field 'mPaymentMethodSpinner'", NoDefaultSpinner.class);
        // The description names both the field and the click method, so a missing id reports both
        // bindings in its message.
        view = Utils.findRequiredView(source, R.id.cardview_end_trip_tip, "field 'mTipCardView' and method 'onTipClick'");
        // castView reuses the view already found instead of searching again, and still checks that
        // it is a CardView.
        target.mTipCardView = Utils.castView(view, R.id.cardview_end_trip_tip, "field 'mTipCardView'", CardView.class);
        tipCardClickView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly, so a rapid double tap
        // on the tip card calls onTipClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the final constructor parameter, not this.target, so the call is not
                // affected when this.target is cleared.
                target.onTipClick();
            }
        });
        target.mPaymentMethodProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_end_payment_type, "field 'mPaymentMethodProgressBar'", ProgressBar.class);
        target.mPayButtonProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_end_trip_pay, "field 'mPayButtonProgressBar'", ProgressBar.class);
        target.mPayButton = Utils.findRequiredViewAsType(source, R.id.button_end_trip_pay, "field 'mPayButton'", Button.class);
        target.paymentMethodActionLayout = Utils.findRequiredView(source, R.id.framelayout_payment_method_action, "field 'paymentMethodActionLayout'");
        target.paymentMethodActionTextView = Utils.findRequiredViewAsType(source, R.id.textview_payment_method_action_message, "field 'paymentMethodActionTextView'", TextView.class);
        target.paymentMethodActionImageView = Utils.findRequiredViewAsType(source, R.id.textview_payment_method_action_image, "field 'paymentMethodActionImageView'", ImageView.class);
    }

    /**
     * Meant to be called once; afterwards the fragment's view fields are all null and must not be
     * used.
     */
    @Override
    public void unbind() {
        PaymentFragment target = this.target;
        // Guards against a second call, which would otherwise act on a binding already torn down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingProgressBar = null;
        target.contentLayout = null;
        target.costLayout = null;
        target.costExtraLayout = null;
        target.costTotalLayout = null;
        target.costDiscountedLayout = null;
        target.costBalanceLayout = null;
        target.costTipLayout = null;
        target.paymentTitleTextView = null;
        target.paymentTitleImageView = null;
        target.costTotalTextView = null;
        target.costDiscountedTextView = null;
        target.costTextView = null;
        target.costExtraTextView = null;
        target.tipTextView = null;
        target.balanceTextView = null;
        target.tipImageView = null;
        target.mDriverNameTextView = null;
        target.mPlateTextView = null;
        target.mDurationTextView = null;
        target.mDistanceTextView = null;
        target.mTipPercentTextView = null;
        target.mTipCostTextView = null;
        target.mPaymentMethodSpinner = null;
        target.mTipCardView = null;
        target.mPaymentMethodProgressBar = null;
        target.mPayButtonProgressBar = null;
        target.mPayButton = null;
        target.paymentMethodActionLayout = null;
        target.paymentMethodActionTextView = null;
        target.paymentMethodActionImageView = null;

        // Removing the listener ends the anonymous class's hold on the fragment; the view
        // reference is then dropped as well.
        tipCardClickView.setOnClickListener(null);
        tipCardClickView = null;
    }
}
