/*
 * Connects a TripCalculatorFragment to its inflated layout. The constructor looks up each view by
 * id, stores it in the fragment's fields and attaches click listeners that call the fragment's
 * handler methods, and unbind undoes all of this. Views that carry a listener are also kept in
 * this object's own fields, because unbind needs them to remove the listeners after the fragment's
 * references are cleared. Construct this only after the layout is inflated, and call unbind at
 * most once per binding.
 */
package tr.com.garlavio.itaksi.calculator;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.gov.ibb.itaksi.R;

public class TripCalculatorFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it becomes null after unbind, which is how a second unbind is detected.
   */
  private TripCalculatorFragment target;

  /**
   * This field and the view fields after it hold only the clickable views, so that unbind can
   * remove their listeners.
   */
  private View arrivalView;

  private View departureView;

  private View callTaxiView;

  private View switchPointsFrameView;

  private View switchPointsButtonView;

  private View yellowCardView;

  private View turquoiseCardView;

  private View blackCardView;

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws, and the quoted
   * description names the field and the handler in the error.
   */
  public TripCalculatorFragment_ViewBinding(final TripCalculatorFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so the matching listener-owning field must be assigned
    // before the next lookup overwrites it.
    View view;
    // The root and the bottom sheet stay plain View, so no cast is needed.
    target.mRootView = Utils.findRequiredView(source, R.id.relativelayout_trip_calculator_root, "field 'mRootView'");
    target.bottomSheet = Utils.findRequiredView(source, R.id.linearlayout_trip_calculator_bottom_sheet, "field 'bottomSheet'");
    // The view is found as a plain View first and then cast, so the same object can fill the typed
    // fragment field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.button_trip_calculator_arrival, "field 'mArrivalButton' and method 'onArrivalClick'");
    target.mArrivalButton = Utils.castView(view, R.id.button_trip_calculator_arrival, "field 'mArrivalButton'", Button.class);
    arrivalView = view;
    // Clicks go through DebouncingOnClickListener, which ignores rapid repeat clicks, so one
    // double tap does not fire onArrivalClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArrivalClick();
      }
    });
    // The result text views and their container get no listener and are only assigned.
    target.mDistanceTextview = Utils.findRequiredViewAsType(source, R.id.textview_trip_calculator_distance, "field 'mDistanceTextview'", TextView.class);
    target.mDurationTextview = Utils.findRequiredViewAsType(source, R.id.textview_trip_calculator_duration, "field 'mDurationTextview'", TextView.class);
    target.mCostTextview = Utils.findRequiredViewAsType(source, R.id.textview_trip_calculator_cost, "field 'mCostTextview'", TextView.class);
    target.mResultContainer = Utils.findRequiredViewAsType(source, R.id.linearlayout_trip_calculator_result_container, "field 'mResultContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_trip_calculator_departure, "field 'mDepartureButton' and method 'onDepartureClick'");
    target.mDepartureButton = Utils.castView(view, R.id.button_trip_calculator_departure, "field 'mDepartureButton'", Button.class);
    departureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDepartureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_trip_calculator_call_taxi, "field 'callTaxiButton' and method 'onTaxiCallClick'");
    target.callTaxiButton = Utils.castView(view, R.id.button_trip_calculator_call_taxi, "field 'callTaxiButton'", Button.class);
    callTaxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTaxiCallClick();
      }
    });
    // The three taxi images are for display only; the clickable targets are the card views further
    // down.
    target.yellowImageView = Utils.findRequiredViewAsType(source, R.id.imageview_trip_calculator_yellow, "field 'yellowImageView'", ImageView.class);
    target.turquoiseImageView = Utils.findRequiredViewAsType(source, R.id.imageview_trip_calculator_turquoise, "field 'turquoiseImageView'", ImageView.class);
    target.blackImageView = Utils.findRequiredViewAsType(source, R.id.imageview_trip_calculator_black, "field 'blackImageView'", ImageView.class);
    // The frame layout and the image button of the switch area both call onSwitchButtonClick, so a
    // tap on either one reaches the same handler.
    view = Utils.findRequiredView(source, R.id.framelayout_trip_calculator_switch_points, "field 'switchPointsFrameLayout' and method 'onSwitchButtonClick'");
    target.switchPointsFrameLayout = Utils.castView(view, R.id.framelayout_trip_calculator_switch_points, "field 'switchPointsFrameLayout'", FrameLayout.class);
    switchPointsFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchButtonClick();
      }
    });
    // The progress bar belongs to the switch area but has no listener.
    target.switchPointsProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_trip_calculator_switch_points, "field 'switchPointsProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.button_trip_calculator_switch_points, "field 'switchPointsImageButton' and method 'onSwitchButtonClick'");
    target.switchPointsImageButton = Utils.castView(view, R.id.button_trip_calculator_switch_points, "field 'switchPointsImageButton'", ImageButton.class);
    switchPointsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchButtonClick();
      }
    });
    // Each of the three taxi cards forwards to its own handler: onYellowClick, onTurquoiseClick or
    // onBlackClick.
    view = Utils.findRequiredView(source, R.id.cardview_trip_calculator_yellow, "field 'cardViewYellow' and method 'onYellowClick'");
    target.cardViewYellow = Utils.castView(view, R.id.cardview_trip_calculator_yellow, "field 'cardViewYellow'", CardView.class);
    yellowCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYellowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardview_trip_calculator_turquoise, "field 'cardViewTurquoise' and method 'onTurquoiseClick'");
    target.cardViewTurquoise = Utils.castView(view, R.id.cardview_trip_calculator_turquoise, "field 'cardViewTurquoise'", CardView.class);
    turquoiseCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTurquoiseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardview_trip_calculator_black, "field 'cardViewBlack' and method 'onBlackClick'");
    target.cardViewBlack = Utils.castView(view, R.id.cardview_trip_calculator_black, "field 'cardViewBlack'", CardView.class);
    blackCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBlackClick();
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is set to null before anything else
   * is cleared.
   */
  @Override
  public void unbind() {
    TripCalculatorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment view field so the fragment no longer references the layout's views.
    target.mRootView = null;
    target.bottomSheet = null;
    target.mArrivalButton = null;
    target.mDistanceTextview = null;
    target.mDurationTextview = null;
    target.mCostTextview = null;
    target.mResultContainer = null;
    target.mDepartureButton = null;
    target.callTaxiButton = null;
    target.yellowImageView = null;
    target.turquoiseImageView = null;
    target.blackImageView = null;
    target.switchPointsFrameLayout = null;
    target.switchPointsProgressBar = null;
    target.switchPointsImageButton = null;
    target.cardViewYellow = null;
    target.cardViewTurquoise = null;
    target.cardViewBlack = null;

    // Removes each listener, whose anonymous class holds the fragment, and then drops this
    // object's own reference to that view.
    arrivalView.setOnClickListener(null);
    arrivalView = null;
    departureView.setOnClickListener(null);
    departureView = null;
    callTaxiView.setOnClickListener(null);
    callTaxiView = null;
    switchPointsFrameView.setOnClickListener(null);
    switchPointsFrameView = null;
    switchPointsButtonView.setOnClickListener(null);
    switchPointsButtonView = null;
    yellowCardView.setOnClickListener(null);
    yellowCardView = null;
    turquoiseCardView.setOnClickListener(null);
    turquoiseCardView = null;
    blackCardView.setOnClickListener(null);
    blackCardView = null;
  }
}
