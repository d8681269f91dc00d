/*
 * Binds HistoryDetailFragment's views. The constructor finds each annotated view by id in the
 * given root and assigns it to the fragment's field, and it wires the two star views to the
 * fragment's click methods through debounced listeners. unbind reverses this: it nulls every field
 * and detaches both listeners, and it may run only once. The fragment's view fields are therefore
 * set only between construction and unbind.
 */
package tr.com.garlavio.itaksi.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import de.hdodenhof.circleimageview.CircleImageView;

import tr.gov.ibb.itaksi.R;

public class HistoryDetailFragment_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind; null means the binding has already been released.
     */
    private HistoryDetailFragment target;
    /**
     * The star views are kept so that unbind can remove their click listeners after the fragment's
     * fields are nulled.
     */
    private View departureStarView;
    private View arrivalStarView;

    public HistoryDetailFragment_ViewBinding(final HistoryDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type; the string names the field in that error message.
        target.mDepartureTimeTextView = Utils.findRequiredViewAsType(source, R.id.textview_history_detail_departure_time, "field 'mDepartureTimeTextView'", TextView.class);
        target.mDepartureTextView = Utils.findRequiredViewAsType(source, R.id.textview_history_detail_departure, "field 'mDepartureTextView'", TextView.class);
        target.mArrivalTimeTextView = Utils.findRequiredViewAsType(source, R.id.textview_history_detail_arrival_time, "field 'mArrivalTimeTextView'", TextView.class);
        target.mArrivalTextView = Utils.findRequiredViewAsType(source, R.id.textview_history_detail_arrival, "field 'mArrivalTextView'", TextView.class);
        target.mCostTextView = Utils.findRequiredViewAsType(source, R.id.textview_history_detail_cost, "field 'mCostTextView'", TextView.class);
        target.mPaymentMethodTextView = Utils.findRequiredViewAsType(source, R.id.textview_history_detail_payment_method, "field 'mPaymentMethodTextView'", TextView.class);
        target.mVehicleTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_history_detail_vehicle_type, "field 'mVehicleTypeTextView'", TextView.class);
        target.mDriverNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_history_detail_driver_name, "field 'mDriverNameTextView'", TextView.class);
        target.mTaxiPlateTextView = Utils.findRequiredViewAsType(source, R.id.textview_history_detail_taxi_plate, "field 'mTaxiPlateTextView'", TextView.class);
        target.mDurationTextView = Utils.findRequiredViewAsType(source, R.id.textview_history_detail_duration, "field 'mDurationTextView'", TextView.class);
        target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.textview_history_detail_distance, "field 'mDistanceTextView'", TextView.class);
        target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_history_detail_date, "field 'mDateTextView'", TextView.class);
        target.mDateDayTextView = Utils.findRequiredViewAsType(source, R.id.textview_history_detail_date_day, "field 'mDateDayTextView'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview_history_detail_map, "field 'mMapView'", MapView.class);

        View view;
        // One lookup serves both the field and the click method, and the message names both, so a
        // missing view is reported against each.
        view = Utils.findRequiredView(source, R.id.imageview_history_detail_departure_star, "field 'mDepartureStarImageView' and method 'onDepartureStarClick'");
        target.mDepartureStarImageView = Utils.castView(view, R.id.imageview_history_detail_departure_star, "field 'mDepartureStarImageView'", ImageView.class);
        departureStarView = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a double tap
        // opens only one address dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDepartureStarClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.imageview_history_detail_arrival_star, "field 'mArrivalStarImageView' and method 'onArrivalStarClick'");
        target.mArrivalStarImageView = Utils.castView(view, R.id.imageview_history_detail_arrival_star, "field 'mArrivalStarImageView'", ImageView.class);
        arrivalStarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onArrivalStarClick();
            }
        });

        target.driverImageView = Utils.findRequiredViewAsType(source, R.id.imageview_history_detail_driver_photo, "field 'driverImageView'", CircleImageView.class);
    }

    @Override
    public void unbind() {
        HistoryDetailFragment target = this.target;
        // A second call throws IllegalStateException instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDepartureTimeTextView = null;
        target.mDepartureTextView = null;
        target.mArrivalTimeTextView = null;
        target.mArrivalTextView = null;
        target.mCostTextView = null;
        target.mPaymentMethodTextView = null;
        target.mVehicleTypeTextView = null;
        target.mDriverNameTextView = null;
        target.mTaxiPlateTextView = null;
        target.mDurationTextView = null;
        target.mDistanceTextView = null;
        target.mDateTextView = null;
        target.mDateDayTextView = null;
        target.mMapView = null;
        target.mDepartureStarImageView = null;
        target.mArrivalStarImageView = null;
        target.driverImageView = null;

        // Removing the listeners means the detached views no longer call back into the fragment.
        departureStarView.setOnClickListener(null);
        departureStarView = null;
        arrivalStarView.setOnClickListener(null);
        arrivalStarView = null;
    }
}
