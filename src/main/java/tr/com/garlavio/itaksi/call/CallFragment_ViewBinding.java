/*
 * Connects a CallFragment to its inflated layout. The constructor looks up each view by resource
 * id and casts it to the type of the fragment field. For clickable views it also installs a
 * debouncing listener that calls the matching fragment method. Views that carry listeners are kept
 * in this object's own fields so that unbind can detach them. unbind clears every fragment view
 * field and every listener, and a second call throws.
 */
package tr.com.garlavio.itaksi.call;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tr.com.garlavio.itaksi.ui.view.RippleBackground;
import tr.gov.ibb.itaksi.R;

public class CallFragment_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which marks the binding as released.
     */
    private CallFragment target;
    /**
     * Each of these ten fields holds a view that received a click listener and is kept only so
     * unbind can remove it.
     */
    private View cancelView;
    private View paymentMethodView;
    private View vehicleTypeView;
    private View myLocationView;
    private View departureView;
    private View arrivalView;
    private View menuView;
    private View taxiLocationView;
    private View switchPointsView;
    private View clearArrivalView;

    public CallFragment_ViewBinding(final CallFragment target, View source) {
        this.target = target;

        // Reused for every view that needs both a field and a click handler, so the same object is
        // cast, stored and given a listener.
        View view;
        // findRequiredView fails at bind time if the layout lacks the id, so every id bound here
        // must exist in the inflated layout. The quoted description names the field and method,
        // and it appears in that failure message.
        target.mChooserLayout = Utils.findRequiredView(source, R.id.linearlayout_call_chooser, "field 'mChooserLayout'");
        // The AsType lookup also checks that the view can be cast to the declared class, here
        // Button.
        target.mCallButton = Utils.findRequiredViewAsType(source, R.id.button_call_taxi, "field 'mCallButton'", Button.class);
        target.reservationButton = Utils.findRequiredViewAsType(source, R.id.button_call_reservation, "field 'reservationButton'", Button.class);
        // The cancel button is looked up once, cast for the field, remembered in cancelView, and
        // then given a listener that forwards to onCancelCallClick.
        view = Utils.findRequiredView(source, R.id.button_call_search_cancel, "field 'mCancelButton' and method 'onCancelCallClick'");
        target.mCancelButton = Utils.castView(view, R.id.button_call_search_cancel, "field 'mCancelButton'", Button.class);
        cancelView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches the fragment method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancelCallClick();
            }
        });
        // Plain View fields such as the bottom sheet and root need no cast.
        target.mBottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet_call, "field 'mBottomSheet'");
        target.rootView = Utils.findRequiredView(source, R.id.coordinator_call_root, "field 'rootView'");
        target.mBottomSheetContentFrame = Utils.findRequiredViewAsType(source, R.id.framelayout_call_bottom_sheet_content, "field 'mBottomSheetContentFrame'", FrameLayout.class);
        target.fullSheetContentFrameLayout = Utils.findRequiredViewAsType(source, R.id.framelayout_call_full_sheet_content, "field 'fullSheetContentFrameLayout'", FrameLayout.class);
        target.mSearchContentFrame = Utils.findRequiredViewAsType(source, R.id.framelayout_call_search, "field 'mSearchContentFrame'", FrameLayout.class);
        target.mSearchBarRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relativelayout_call_search_container, "field 'mSearchBarRelativeLayout'", RelativeLayout.class);
        target.mBottomLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_call_bottom, "field 'mBottomLinearLayout'", LinearLayout.class);
        // The payment method and vehicle type cards both forward taps to the fragment; the title
        // and image views bound after them get no listener.
        view = Utils.findRequiredView(source, R.id.cardview_call_payment_method, "field 'mPaymentMethodCardView' and method 'onPaymentMethodClick'");
        target.mPaymentMethodCardView = Utils.castView(view, R.id.cardview_call_payment_method, "field 'mPaymentMethodCardView'", CardView.class);
        paymentMethodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPaymentMethodClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cardview_call_vehicle_type, "field 'mVehicleTypeCardView' and method 'onVehicleTypeClick'");
        target.mVehicleTypeCardView = Utils.castView(view, R.id.cardview_call_vehicle_type, "field 'mVehicleTypeCardView'", CardView.class);
        vehicleTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onVehicleTypeClick();
            }
        });
        // These title, image and ripple views are display-only, so no click handler is attached.
        target.mPaymentMethodTitle = Utils.findRequiredViewAsType(source, R.id.textview_call_payment_title, "field 'mPaymentMethodTitle'", TextView.class);
        target.mPaymentMethodImageView = Utils.findRequiredViewAsType(source, R.id.imageview_call_payment_method, "field 'mPaymentMethodImageView'", ImageView.class);
        target.mVehicleTypeTitle = Utils.findRequiredViewAsType(source, R.id.textview_call_vehicle_title, "field 'mVehicleTypeTitle'", TextView.class);
        target.mRippleBackground = Utils.findRequiredViewAsType(source, R.id.background_call_ripple_animation, "field 'mRippleBackground'", RippleBackground.class);
        target.mPassengerImageView = Utils.findRequiredViewAsType(source, R.id.icon_call_passenger, "field 'mPassengerImageView'", ImageView.class);
        // The floating my-location button calls getMyLocation on tap and is remembered in
        // myLocationView.
        view = Utils.findRequiredView(source, R.id.fab_call_mylocation, "field 'mLocationButton' and method 'getMyLocation'");
        target.mLocationButton = Utils.castView(view, R.id.fab_call_mylocation, "field 'mLocationButton'", FloatingActionButton.class);
        myLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.getMyLocation();
            }
        });
        // mTaxiComingLayout and taxiComingLayout are separate fields bound to different ids.
        target.mTaxiComingLayout = Utils.findRequiredView(source, R.id.linearlayout_taxi_coming, "field 'mTaxiComingLayout'");
        target.mTaxiSearchLayout = Utils.findRequiredView(source, R.id.cardview_call_taxi_search_bottom, "field 'mTaxiSearchLayout'");
        target.taxiComingLayout = Utils.findRequiredView(source, R.id.bottom_taxi_coming, "field 'taxiComingLayout'");
        target.mDepartureTextView = Utils.findRequiredViewAsType(source, R.id.textview_call_departure_address, "field 'mDepartureTextView'", TextView.class);
        target.mArrivalTextView = Utils.findRequiredViewAsType(source, R.id.textview_call_arrival_address, "field 'mArrivalTextView'", TextView.class);
        target.mEtaTextView = Utils.findRequiredViewAsType(source, R.id.textview_call_eta, "field 'mEtaTextView'", TextView.class);
        // The departure and arrival cards each forward to their own handler; the address text
        // views shown inside them were bound just above.
        view = Utils.findRequiredView(source, R.id.cardview_call_departure, "field 'mDepartureCardView' and method 'onDepartureClick'");
        target.mDepartureCardView = Utils.castView(view, R.id.cardview_call_departure, "field 'mDepartureCardView'", CardView.class);
        departureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDepartureClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cardview_call_arrival, "field 'mArrivalCardView' and method 'onArrivalClick'");
        target.mArrivalCardView = Utils.castView(view, R.id.cardview_call_arrival, "field 'mArrivalCardView'", CardView.class);
        arrivalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onArrivalClick();
            }
        });
        // shareRideCardView and mCalculationCardView are bound as fields only, so tapping them
        // does nothing through this binding.
        target.shareRideCardView = Utils.findRequiredViewAsType(source, R.id.shareRideCardView, "field 'shareRideCardView'", CardView.class);
        target.mCalculationCardView = Utils.findRequiredViewAsType(source, R.id.cardview_call_calculation, "field 'mCalculationCardView'", CardView.class);
        // The menu field is typed as FrameLayout, matching the container the id names, yet it
        // still gets a click handler.
        view = Utils.findRequiredView(source, R.id.framelayout_call_menu_container, "field 'mMenuButton' and method 'onMenuClick'");
        target.mMenuButton = Utils.castView(view, R.id.framelayout_call_menu_container, "field 'mMenuButton'", FrameLayout.class);
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMenuClick();
            }
        });
        // Distance, duration and cost text views, like the image views and ETA progress bar below,
        // are display-only.
        target.mDistanceTextview = Utils.findRequiredViewAsType(source, R.id.textview_call_distance, "field 'mDistanceTextview'", TextView.class);
        target.mDurationTextview = Utils.findRequiredViewAsType(source, R.id.textview_call_duration, "field 'mDurationTextview'", TextView.class);
        target.mCostTextview = Utils.findRequiredViewAsType(source, R.id.textview_call_cost, "field 'mCostTextview'", TextView.class);
        target.bottomTaxiTransferLayout = Utils.findRequiredView(source, R.id.bottom_taxi_transfer, "field 'bottomTaxiTransferLayout'");
        target.mTaxiSearchPaymentMethodImageView = Utils.findRequiredViewAsType(source, R.id.imageview_taxi_search_payment_method, "field 'mTaxiSearchPaymentMethodImageView'", ImageView.class);
        target.taxiSearchVehicleTypeImageView = Utils.findRequiredViewAsType(source, R.id.imageview_call_taxi_searching_vehicle_type, "field 'taxiSearchVehicleTypeImageView'", ImageView.class);
        target.mVehicleTypeImageView = Utils.findRequiredViewAsType(source, R.id.imageview_call_vehicle_type, "field 'mVehicleTypeImageView'", ImageView.class);
        target.mEtaProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_call_eta, "field 'mEtaProgressBar'", ProgressBar.class);
        // The description string is split with a plus sign, which concatenates to the same message
        // as a single string.
        view = Utils.findRequiredView(source, R.id.fab_call_taxi_location, "field 'taxiLocationButton' " + "and method 'onGetTaxiLocation'");
        target.taxiLocationButton = Utils.castView(view, R.id.fab_call_taxi_location, "field 'taxiLocationButton'", FloatingActionButton.class);
        taxiLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGetTaxiLocation();
            }
        });
        target.callBottomInfoLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout_call_bottom_info, "field 'callBottomInfoLinearLayout'", LinearLayout.class);
        // The switch-points card and progress bar are display-only; only the image button below is
        // clickable.
        target.switchPointsCardView = Utils.findRequiredViewAsType(source, R.id.cardview_call_switch_points, "field 'switchPointsCardView'", CardView.class);
        target.switchPointsProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_call_switch_points, "field 'switchPointsProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.button_call_switch_points, "field 'switchPointsImageButton' and method 'switchPoints'");
        target.switchPointsImageButton = Utils.castView(view, R.id.button_call_switch_points, "field 'switchPointsImageButton'", ImageButton.class);
        switchPointsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.switchPoints();
            }
        });
        // The clear-arrival frame has a listener but no fragment field, so clearArrivalView is its
        // only reference.
        view = Utils.findRequiredView(source, R.id.framelayout_call_clear_arrival, "method 'onClearArrivalClick'");
        clearArrivalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClearArrivalClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the fragment's fields be cleared after this.target has been nulled.
        CallFragment target = this.target;
        // Guards against a second unbind, because the fields and listeners below are already null
        // by then.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulled before any clearing, so any further unbind call throws.
        this.target = null;

        // After this the fragment must not touch any of these view fields, because each one is
        // null.
        target.mChooserLayout = null;
        target.mCallButton = null;
        target.reservationButton = null;
        target.mCancelButton = null;
        target.mBottomSheet = null;
        target.rootView = null;
        target.mBottomSheetContentFrame = null;
        target.fullSheetContentFrameLayout = null;
        target.mSearchContentFrame = null;
        target.mSearchBarRelativeLayout = null;
        target.mBottomLinearLayout = null;
        target.mPaymentMethodCardView = null;
        target.mVehicleTypeCardView = null;
        target.mPaymentMethodTitle = null;
        target.mPaymentMethodImageView = null;
        target.mVehicleTypeTitle = null;
        target.mRippleBackground = null;
        target.mPassengerImageView = null;
        target.mLocationButton = null;
        target.mTaxiComingLayout = null;
        target.mTaxiSearchLayout = null;
        target.taxiComingLayout = null;
        target.mDepartureTextView = null;
        target.mArrivalTextView = null;
        target.mEtaTextView = null;
        target.mDepartureCardView = null;
        target.mArrivalCardView = null;
        target.shareRideCardView = null;
        target.mCalculationCardView = null;
        target.mMenuButton = null;
        target.mDistanceTextview = null;
        target.mDurationTextview = null;
        target.mCostTextview = null;
        target.bottomTaxiTransferLayout = null;
        target.mTaxiSearchPaymentMethodImageView = null;
        target.taxiSearchVehicleTypeImageView = null;
        target.mVehicleTypeImageView = null;
        target.mEtaProgressBar = null;
        target.taxiLocationButton = null;
        target.callBottomInfoLinearLayout = null;
        target.switchPointsCardView = null;
        target.switchPointsProgressBar = null;
        target.switchPointsImageButton = null;

        // Each listener is removed before its view is dropped, which breaks the view's link back
        // to the fragment through the anonymous listener.
        cancelView.setOnClickListener(null);
        cancelView = null;
        paymentMethodView.setOnClickListener(null);
        paymentMethodView = null;
        vehicleTypeView.setOnClickListener(null);
        vehicleTypeView = null;
        myLocationView.setOnClickListener(null);
        myLocationView = null;
        departureView.setOnClickListener(null);
        departureView = null;
        arrivalView.setOnClickListener(null);
        arrivalView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        taxiLocationView.setOnClickListener(null);
        taxiLocationView = null;
        switchPointsView.setOnClickListener(null);
        switchPointsView = null;
        // clearArrivalView has no fragment field, so this is its only cleanup.
        clearArrivalView.setOnClickListener(null);
        clearArrivalView = null;
    }
}
