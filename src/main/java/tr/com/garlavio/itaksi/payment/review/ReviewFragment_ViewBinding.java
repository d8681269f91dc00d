/*
 * Binds the ReviewFragment's view fields to views found by id in the given root and routes
 * debounced clicks on the confirm button to onReviewConfirm. Each lookup throws if its id is
 * missing or the view has the wrong type, naming the field in the message. unbind nulls every
 * bound field and detaches the click listener; it works once per binding, and a second call
 * throws.
 */
package tr.com.garlavio.itaksi.payment.review;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import tr.gov.ibb.itaksi.R;

public class ReviewFragment_ViewBinding implements Unbinder {
    private ReviewFragment target;

    /**
     * Kept apart from mConfirmButton so unbind can still reach the view after the fragment's
     * fields are nulled.
     */
    private View confirmButtonClickView;

    public ReviewFragment_ViewBinding(final ReviewFragment target, View source) {
        this.target = target;

        View view;
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_review_title, "field 'mTitleTextView'", TextView.class);
        target.mTaxiPlateTextView = Utils.findRequiredViewAsType(source, R.id.textview_review_taxi_plate, "field 'mTaxiPlateTextView'", TextView.class);
        target.mDriverNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_review_driver_name, "field 'mDriverNameTextView'", TextView.class);
        target.driverImageView = Utils.findRequiredViewAsType(source, R.id.imageview_review_driver_photo, "field 'driverImageView'", CircleImageView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar_review_score, "field 'mRatingBar'", RatingBar.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edittext_review_comment, "field 'mEditText'", EditText.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_review_confirm_loading, "field 'mProgressBar'", ProgressBar.class);
        // One view serves as both the mConfirmButton field and the click source; castView then
        // checks that it is a Button.
        view = Utils.findRequiredView(source, R.id.button_review_confirm, "field 'mConfirmButton' and method 'onReviewConfirm'");
        target.mConfirmButton = Utils.castView(view, R.id.button_review_confirm, "field 'mConfirmButton'", Button.class);
        confirmButtonClickView = view;
        // Debouncing drops a second tap that comes right after the first, so a double tap sends
        // one confirm.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReviewConfirm();
            }
        });
        target.forwardCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_review_forward, "field 'forwardCheckBox'", CheckBox.class);
        target.noMatchCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_review_no_match, "field 'noMatchCheckBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ReviewFragment target = this.target;
        // this.target is cleared before the fields so this guard catches any repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mTaxiPlateTextView = null;
        target.mDriverNameTextView = null;
        target.driverImageView = null;
        target.mRatingBar = null;
        target.mEditText = null;
        target.mProgressBar = null;
        target.mConfirmButton = null;
        target.forwardCheckBox = null;
        target.noMatchCheckBox = null;

        // Removing the listener drops the anonymous class's reference to the fragment.
        confirmButtonClickView.setOnClickListener(null);
        confirmButtonClickView = null;
    }
}
