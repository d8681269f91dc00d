/*
 * Shows the driver and taxi passed in through the arguments, lets the user choose a 1–5 star score
 * with a comment and two checkboxes, and posts the result to the rating endpoint. onCreate reads
 * the ReviewInfo, and onViewCreated fills the views and wires the rating bar, whose listener keeps
 * the rating field and the checkbox visibility in step. The confirm button leads through
 * onReviewConfirm to submitReview. On success a thanks dialog shows and the hosting
 * PaymentActivity is finished; on failure the confirm button returns and a snackbar appears.
 */
package tr.com.garlavio.itaksi.payment.review;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.UUID;

import javax.inject.Inject;

import analytics.AnalyticsLogger;

import app.network2.ApiClient;
import app.util.AmountFormatter;
import app.util.JsonMapper;
import app.util.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.com.garlavio.itaksi.app.GlideHelper;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.payment.PaymentActivity;
import tr.gov.ibb.itaksi.R;

public class ReviewFragment extends BaseFragment {

  @Inject
  AnalyticsLogger analytics;
  @BindView(R.id.textview_review_title)
  TextView mTitleTextView;
  @BindView(R.id.textview_review_driver_name)
  TextView mDriverNameTextView;
  @BindView(R.id.textview_review_taxi_plate)
  TextView mTaxiPlateTextView;
  @BindView(R.id.imageview_review_driver_photo)
  CircleImageView driverImageView;
  @BindView(R.id.ratingbar_review_score)
  RatingBar mRatingBar;
  @BindView(R.id.edittext_review_comment)
  EditText mEditText;
  @BindView(R.id.progress_bar_review_confirm_loading)
  ProgressBar mProgressBar;
  @BindView(R.id.button_review_confirm)
  Button mConfirmButton;
  @BindView(R.id.checkbox_review_forward)
  CheckBox forwardCheckBox;
  @BindView(R.id.checkbox_review_no_match)
  CheckBox noMatchCheckBox;
  /**
   * Current whole-star score, 0 until the user touches the bar; onReviewConfirm validates it and
   * submitReview sends it.
   */
  private int rating;
  private String reviewId;
  private String taxiPlate;
  private String driverName;
  private String driverPhoto;
  private ReviewInfo reviewInfo;

  /**
   * Packs the ReviewInfo under the "REVIEW" key, which onCreate reads back.
   */
  public static ReviewFragment newInstance(ReviewInfo reviewInfo) {
    ReviewFragment fragment = new ReviewFragment();
    Bundle args = new Bundle();
    args.putParcelable("REVIEW", reviewInfo);
    fragment.setArguments(args);
    return fragment;
  }

  private void clearCheckBoxes() {
    forwardCheckBox.setChecked(false);
    noMatchCheckBox.setChecked(false);
  }

  private void hideCheckBoxes() {
    forwardCheckBox.setVisibility(View.GONE);
    noMatchCheckBox.setVisibility(View.GONE);
  }

  private void showCheckBoxes() {
    forwardCheckBox.setVisibility(View.VISIBLE);
    noMatchCheckBox.setVisibility(View.VISIBLE);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_review;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    rating = 0;
    // A random id is set first, but it is replaced by the one from ReviewInfo whenever arguments
    // exist.
    reviewId = UUID.randomUUID().toString();
    if (getArguments() != null) {
      reviewInfo = getArguments().getParcelable("REVIEW");
      reviewId = reviewInfo.getReviewId();
      taxiPlate = reviewInfo.getTaxiPlate();
      driverName = reviewInfo.getDriverName();
      driverPhoto = reviewInfo.getDriverPhoto();
    }
  }

  /**
   * A score outside 1–5, where 0 means nothing has been chosen yet, opens an error dialog. Scores
   * 1 to 3 need a non-blank comment and send both checkbox states; 4 and 5 send both flags as
   * false, and the listener also hides and unchecks the boxes for those scores. Example: rating 2
   * with a comment of only spaces fails the trimmed-empty check, so the field shows an error and
   * nothing is sent.
   */
  @OnClick(R.id.button_review_confirm)
  public void onReviewConfirm() {
    if (rating > 0 && rating < 6) {
      if (rating > 0 && rating < 4) {
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
          mEditText.setError(getString(R.string.review_comment_error));
        } else {
          submitReview(forwardCheckBox.isChecked(), noMatchCheckBox.isChecked());
        }
      } else {
        submitReview(false, false);
      }
    } else {
      // The dialog's only button dismisses it, leaving the current score and comment as they were.
      MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
      builder.title(R.string.review_score_error_title);
      builder.content(R.string.review_score_error_content);
      builder.positiveText(R.string.all_done);
      builder.onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction action) {
            dialog.dismiss();
        }
      });
      builder.show();

    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The checkboxes start hidden because the initial rating is 0; the listener shows them only
    // after the user picks a score of 3 or below.
    hideCheckBoxes();
    mTaxiPlateTextView.setText(AmountFormatter.format(taxiPlate));
    mDriverNameTextView.setText(driverName);
    setDriverPhoto(driverPhoto);
    mRatingBar.setRating(rating);
    mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override
      public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        // Rounds the bar's float value to the nearest whole star. A value below 1 is pushed back
        // to one star, so once the user has touched the bar the stored score is never 0. Example:
        // 3.5 rounds to 4 and, being above 3, hides and unchecks both boxes; 2.5 rounds to 3 and
        // shows them.
        rating = Math.round(v);
        if (v < 1) {
          ratingBar.setRating(1);
          rating = 1;
        }
        // The threshold tests the raw value, not the rounded one; unchecking on hide means the
        // boxes start empty if a low score is picked again.
        if (v > 3) {
          hideCheckBoxes();
          clearCheckBoxes();
        } else {
          showCheckBoxes();
        }
      }
    });
    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action closes the keyboard and is consumed; any other action returns false
        // so its default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
              Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
          return true;
        }
        return false;
      }
    });
  }

  /**
   * Swaps the confirm button for the spinner so no second submit can start while the call is
   * pending; the button comes back only through onSubmitFailed. The comment is sent untrimmed, and
   * forward and noCurOrOpp become the request's two flags.
   */
  private void submitReview(boolean forward, boolean noCurOrOpp) {
    showLoading();

    final String payload = JsonMapper.toJson(
        new RatingRequest(reviewId, rating, mEditText.getText().toString(), forward, noCurOrOpp));
    RequestBody body = RequestBody.create(MediaType.get("application/json"),
        payload);
    RatingApi ratingApi = ApiClient.createDefaultService(RatingApi.class, getActivity());
    Call<Void> call = ratingApi.submitRating(body);
    call.enqueue(new Callback<Void>() {
      @Override
      public void onResponse(Call<Void> call, Response<Void> response) {
        // A non-2xx HTTP status takes the same path as a network failure.
        if (!response.isSuccessful()) {
          onSubmitFailed();
          return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ReviewFragment.this.context);
        builder.content(R.string.review_thanks_dialog_content);
        final MaterialDialog dialog = builder.show();
        // Once the rating is accepted, the stored call id is overwritten with an empty string.
        Preferences.setCallId(context, "");
        // Close the dialog and leave the payment screen after two seconds
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            dialog.dismiss();
            // The fragment may be detached when the delay ends; the dialog is dismissed
            // regardless, but finishWithSuccess runs only while an activity is attached, which is
            // cast to PaymentActivity.
            if (getActivity() != null) {
              ((PaymentActivity) getActivity()).finishWithSuccess();
            }
          }
        }, 2000);
        // Logged right after the delay is scheduled, so it runs before the dialog closes; it takes
        // the trimmed comment and the no-match box as they are at response time.
        analytics.logEvent("EVENT_RATE_TRANSFER", mEditText.getText().toString().trim(), rating, noMatchCheckBox.isChecked());
      }

      @Override
      public void onFailure(Call<Void> call, Throwable t) {
        timber.log.Timber.e(t);
        onSubmitFailed();
      }
    });
  }

  private void loadDriverPhoto(CircleImageView driverPhotoView, String driverId) {
    if (driverPhotoView != null) {
      GlideHelper
          .getGlide(context)
          .load(
              "https://storage.example/driverphotos" + File.separator + driverId + "@3x")
          .apply(RequestOptions.circleCropTransform()).fitCenter().dontAnimate().placeholder(R.drawable.ic_driver_placeholder).override(Target.SIZE_ORIGINAL)
          .diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
            boolean isFirstResource) {
          // Both listener methods return false, so Glide still applies its normal handling of the
          // loaded image or the error to the target.
          return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
            DataSource
                dataSource, boolean isFirstResource) {
          return false;
        }
      }).into(driverPhotoView);
    }
  }

  private void onSubmitFailed() {
    // Network callbacks can arrive after the fragment is detached or its view is destroyed, and
    // touching the views then would fail, so it returns early.
    if (getActivity() == null || getView() == null) {
      return;
    }
    mProgressBar.setVisibility(View.GONE);
    mConfirmButton.setVisibility(View.VISIBLE);
    // The snackbar is anchored on a view looked up in the activity, not in this fragment's layout.
    showSnackbarText(getActivity().findViewById(R.id.linearLayout3), getString(R.string.updater_not_available_content));
  }

  public void setDriverPhoto(String driverId) {
    loadDriverPhoto(driverImageView, driverId);
  }

  private void showLoading() {
    mProgressBar.setVisibility(View.VISIBLE);
    mConfirmButton.setVisibility(View.GONE);
  }
}
