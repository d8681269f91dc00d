/*
 * Shows one past taxi trip. It reads a HistoryItem from the fragment arguments, fills the text
 * views and loads the driver photo with Glide. Once the MapView delivers its GoogleMap, it draws
 * lettered A and B markers and the route, then fits the camera to them. The two star icons save
 * the pickup or drop-off as a named address: a click records which star was tapped in isDeparture
 * and opens an input dialog, and on confirm fetchAddress posts the address and, on success, fills
 * that star and stops it taking clicks. The fragment forwards its lifecycle calls to the MapView,
 * and onDestroyView releases the map and Glide's memory cache.
 */
package tr.com.garlavio.itaksi.history;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.com.garlavio.itaksi.address.AddressApi;
import tr.com.garlavio.itaksi.address.AddressResponse;
import tr.com.garlavio.itaksi.app.GlideHelper;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.gov.ibb.itaksi.R;

import analytics.AnalyticsLogger;

import app.network2.ApiClient;

import app.util.AmountFormatter;
import app.util.DateUtils;
import app.util.DurationFormatter;
import app.util.KilometerFormatter;
import app.util.RouteUtils;
import app.util.UiUtils;

public class HistoryDetailFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Set in onMapReady and null until then; showRouteOnMap, the zoom clamp callback and
     * onDestroyView all read it.
     */
    private GoogleMap map;
    /**
     * Marker handles returned by addMarker in showRouteOnMap; their positions seed the camera
     * bounds.
     */
    private Marker arrivalMarker;
    private Marker departureMarker;
    /**
     * Encoded polyline taken from historyItem.getTaxiName() in onViewCreated; it is decoded twice,
     * once for the distance text and once in showRouteOnMap for the drawn line and the camera
     * bounds.
     */
    private String routePath;
    /**
     * Records which star was tapped last; fetchAddress reads it when the request is sent to decide
     * which star to fill.
     */
    private boolean isDeparture;
    /**
     * Read from the "history_item" argument in onCreate; it stays null when there are no
     * arguments, and then onViewCreated fills no view and onMapReady draws nothing.
     */
    private HistoryItem historyItem;

    @BindView(R.id.textview_history_detail_departure_time)
    TextView mDepartureTimeTextView;
    @BindView(R.id.textview_history_detail_departure)
    TextView mDepartureTextView;
    @BindView(R.id.textview_history_detail_arrival_time)
    TextView mArrivalTimeTextView;
    @BindView(R.id.textview_history_detail_arrival)
    TextView mArrivalTextView;
    @BindView(R.id.textview_history_detail_cost)
    TextView mCostTextView;
    @BindView(R.id.textview_history_detail_payment_method)
    TextView mPaymentMethodTextView;
    @BindView(R.id.textview_history_detail_vehicle_type)
    TextView mVehicleTypeTextView;
    @BindView(R.id.textview_history_detail_driver_name)
    TextView mDriverNameTextView;
    @BindView(R.id.textview_history_detail_taxi_plate)
    TextView mTaxiPlateTextView;
    @BindView(R.id.textview_history_detail_duration)
    TextView mDurationTextView;
    @BindView(R.id.textview_history_detail_distance)
    TextView mDistanceTextView;
    @BindView(R.id.textview_history_detail_date)
    TextView mDateTextView;
    @BindView(R.id.textview_history_detail_date_day)
    TextView mDateDayTextView;
    @BindView(R.id.mapview_history_detail_map)
    MapView mMapView;
    @BindView(R.id.imageview_history_detail_departure_star)
    ImageView mDepartureStarImageView;
    @BindView(R.id.imageview_history_detail_arrival_star)
    ImageView mArrivalStarImageView;

    @BindView(R.id.imageview_history_detail_driver_photo)
    CircleImageView driverImageView;

    /**
     * Injected formatters, used only in onViewCreated for the duration and distance texts.
     */
    @Inject
    DurationFormatter durationFormatter;
    @Inject
    KilometerFormatter distanceFormatter;
    /**
     * Used only when a departure address is confirmed, to log the add-address event.
     */
    @Inject
    AnalyticsLogger analytics;

    /**
     * Stores the item in a Bundle under "history_item", the same key onCreate reads, so the item
     * comes back when the fragment is recreated from its arguments.
     */
    public static Fragment newInstance(HistoryItem historyItem) {
        Fragment fragment = new HistoryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("history_item", historyItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            historyItem = getArguments().getParcelable("history_item");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMapView.getMapAsync(this);
        // MapView shows nothing unless its onCreate and onResume are forwarded; the lifecycle
        // overrides below forward the later calls.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        // Without a trip item the views keep their layout defaults and no photo is requested.
        if (historyItem != null) {
            mDateTextView.setText(DateUtils.formatDateLong(historyItem.getDateTime()));
            mDateDayTextView.setText(DateUtils.getDayOfWeek(historyItem.getDateTime()));
            mDepartureTimeTextView.setText(DateUtils.formatTime(historyItem.getDateTime()));
            // The arrival time and the duration below both use getTripId() as the end time,
            // formatted the same way as the departure time.
            mArrivalTimeTextView.setText(DateUtils.formatTime(historyItem.getTripId()));
            // The cost reads as the lira symbol string, a space, then the formatted price, using
            // the locale from DateUtils.
            mCostTextView.setText(String.format(DateUtils.getLocale(), "%s %s", context.getString(R.string.all_turkish_lira_symbol), AmountFormatter.formatAmount(historyItem.getPrice())));
            mPaymentMethodTextView.setText(getPaymentMethodLabel(historyItem.getPaymentMethod()));
            routePath = historyItem.getTaxiName();

            mDepartureTextView.setText(historyItem.getPickupAddress());
            mArrivalTextView.setText(historyItem.getDropoffAddress());
            mDriverNameTextView.setText(historyItem.getPaymentLabel());
            mTaxiPlateTextView.setText(historyItem.getVehicleModel());
            mVehicleTypeTextView.setText(historyItem.getTaxiTypeName());
            // Duration is the whole-minute gap between getDateTime() and getTripId(), passed to
            // the formatter in minutes.
            int minutes = DateUtils.minutesBetween(historyItem.getDateTime(), historyItem.getTripId());
            mDurationTextView.setText(durationFormatter.formatDuration(minutes, TimeUnit.MINUTES));
            // Distance is computed from the decoded route geometry, not read from the item.
            mDistanceTextView.setText(distanceFormatter.formatKilometers(RouteUtils.polylineLength(RouteUtils.decodePolyline(routePath))));

            // The photo URL joins a fixed base, File.separator, getRouteNote() and an "@3x"
            // suffix. The image is circle-cropped and loaded at original size, and both the source
            // data and the transformed result are cached on disk. The placeholder shows until the
            // load finishes.
            GlideHelper.getGlideForFragment(this)
                    .load("https://cdn.example/driverphotos" + File.separator + historyItem.getRouteNote() + "@3x")
                    .apply(RequestOptions.circleCropTransform())
                    .fitCenter()
                    .dontAnimate()
                    .placeholder(R.drawable.ic_driver_placeholder)
                    .override(Target.SIZE_ORIGINAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide goes on with its default handling
                        // and sets the loaded or failure drawable on driverImageView itself.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(driverImageView);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The map is a plain summary with no my-location layer or button, no toolbar, and no zoom
        // below 5.
        googleMap.setMyLocationEnabled(false);
        map.setMinZoomPreference(5.0F);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context,
                R.raw.style_maps));

        // Returning true consumes marker taps, so the map neither opens an info window nor
        // recentres on the tapped marker.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });

        // Gestures were switched off above and are switched back on here, so when this method ends
        // all gestures are enabled and the compass is off.
        map.getUiSettings().setAllGesturesEnabled(true);
        map.getUiSettings().setCompassEnabled(false);

        // The route is drawn only once both the map and the trip item exist.
        if (historyItem != null)
            showRouteOnMap();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each forward is guarded because mMapView can be null while the views are not bound.
        if (mMapView != null)
            mMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapView != null)
            mMapView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Teardown order: clear Glide's memory cache, destroy the MapView, then detach the marker
        // listener and remove all markers and the route before the superclass tears the view down.
        Glide.get(context).clearMemory();

        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (map != null) {
            map.setOnMarkerClickListener(null);
            map.clear();
        }

        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null)
            mMapView.onLowMemory();
    }

    /**
     * Builds two tinted, lettered marker icons from the same drawable, places them at pickup and
     * drop-off, draws the thinned route, and fits the camera to everything with a zoom clamp.
     */
    private void showRouteOnMap() {
        Bitmap departureSource = BitmapFactory.decodeResource(getResources(), R.drawable.ic_point);
        // The copy leaves out the last row and column of the source; the colour filter and the
        // letter are drawn onto this copy, not onto the decoded resource.
        Bitmap departureIcon = Bitmap.createBitmap(departureSource, 0, 0, departureSource.getWidth() - 1, departureSource.getHeight() - 1);
        // Departure uses MULTIPLY with the accent colour, which darkens the icon's own colours.
        // Arrival, below, uses SRC_ATOP, which paints the dark primary colour over the opaque
        // pixels and keeps the icon's transparency.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        Paint textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.color_white));
        // One white, centred text paint serves both the A and B letters; sizes are converted from
        // dp so the letter scales with screen density.
        textPaint.setStrokeWidth(UiUtils.dpToPx(4f));
        textPaint.setTextSize(UiUtils.dpToPx(13f));
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint departurePaint = new Paint();
        departurePaint.setColorFilter(filter);
        Canvas departureCanvas = new Canvas(departureIcon);
        // Drawing the bitmap onto itself through the filtered paint recolours it in place.
        departureCanvas.drawBitmap(departureIcon, 0, 0, departurePaint);
        // The baseline is the centre minus half of (descent + ascent), and ascent is negative.
        // With ascent -30 and descent 8 on a 100 px icon, the baseline is 50 + 11 = 61, which
        // centres the letter visually.
        departureCanvas.drawText("A", departureCanvas.getWidth() / 2, (int) (departureCanvas.getHeight() / 2 - ((textPaint.descent() + textPaint.ascent()) / 2)), textPaint);
        BitmapDescriptor departureIconDescriptor = BitmapDescriptorFactory.fromBitmap(departureIcon);

        Bitmap arrivalSource = BitmapFactory.decodeResource(getResources(), R.drawable.ic_point);
        Bitmap arrivalIcon = Bitmap.createBitmap(arrivalSource, 0, 0, arrivalSource.getWidth() - 1, arrivalSource.getHeight() - 1);
        PorterDuffColorFilter filter2 = new PorterDuffColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
        Paint arrivalPaint = new Paint();
        arrivalPaint.setColorFilter(filter2);
        Canvas arrivalCanvas = new Canvas(arrivalIcon);
        arrivalCanvas.drawBitmap(arrivalIcon, 0, 0, arrivalPaint);
        arrivalCanvas.drawText("B", arrivalCanvas.getWidth() / 2, (int) (arrivalCanvas.getHeight() / 2 - ((textPaint.descent() + textPaint.ascent()) / 2)), textPaint);
        BitmapDescriptor arrivalIconDescriptor = BitmapDescriptorFactory.fromBitmap(arrivalIcon);

        // Markers sit at the pickup and drop-off coordinates, not at the ends of the decoded path.
        MarkerOptions departureMarkerOptions = new MarkerOptions()
                .position(new LatLng(historyItem.getPickupLat(), historyItem.getPickupLng()))
                .icon(departureIconDescriptor);

        MarkerOptions arrivalMarkerOptions = new MarkerOptions()
                .position(new LatLng(historyItem.getDropoffLat(), historyItem.getDropoffLng()))
                .icon(arrivalIconDescriptor);

        departureMarker = map.addMarker(departureMarkerOptions);
        arrivalMarker = map.addMarker(arrivalMarkerOptions);

        // The bounds always include both markers, so an empty path still gives a valid box.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(departureMarker.getPosition());
        builder.include(arrivalMarker.getPosition());

        List<LatLng> decodedPath = RouteUtils.decodePolyline(routePath);
        List<LatLng> thinnedPath = Collections.emptyList();
        // Only a non-empty path is thinned, with a factor of 10. An empty decode leaves
        // thinnedPath empty, so no path points join the bounds and drawRoute gets an empty list.
        if (decodedPath.size() > 0)
            thinnedPath = RouteUtils.thinPath(decodedPath, 10);
        for (LatLng p : thinnedPath)
            builder.include(p);
        LatLngBounds bounds = builder.build();

        // The 64 px padding keeps the markers off the map edges.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 64);
        RouteUtils.drawRoute(map, thinnedPath, androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
        // The camera jumps to the bounds first. A 1 ms animation to the same bounds then runs, and
        // its finish callback clamps the zoom to between 5 and 18; for example, two points a few
        // metres apart fit at a zoom above 18, so the camera is brought back to 18.
        map.moveCamera(cu);

        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 64), 1, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // Checks for a missing map or camera position before reading the zoom.
                if (map == null || map.getCameraPosition() == null)
                    return;
                float zoomLevel = map.getCameraPosition().zoom;

                if (zoomLevel < 5) {
                    // Prevent zooming out too much.
                    map.animateCamera(CameraUpdateFactory.zoomTo(5), 1, null);
                } else if (zoomLevel > 18) {
                    // Prevent zooming in too much.
                    map.animateCamera(CameraUpdateFactory.zoomTo(18), 1, null);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @SuppressLint("SwitchIntDef")
    private String getPaymentMethodLabel(int paymentMethodIndex) {
        // Maps the numeric payment method to a label: 0 is cash, 1 the Istanbul card and 2 credit
        // card; any other value, such as 7 or -1, also shows cash.
        switch (paymentMethodIndex) {
            case 0:
                return context.getString(R.string.all_cash);
            case 1:
                return context.getString(R.string.all_istanbul_card);
            case 2:
                return context.getString(R.string.all_credit_card);
            default:
                return context.getString(R.string.all_cash);
        }
    }

    @OnClick(R.id.imageview_history_detail_departure_star)
    public void onDepartureStarClick() {
        // Must be set before the dialog opens, because fetchAddress reads it later.
        isDeparture = true;
        // The dialog accepts 2 to 20 characters and marks out-of-range input in the error colour.
        // The input callback does nothing; the text is read from the dialog's field only when the
        // positive button is pressed.
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .title(R.string.address_dialog_title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRange(2, 20, androidx.core.content.ContextCompat.getColor(context, R.color.material_error))
                .input(getString(R.string.address_dialog_hint), "", new com.afollestad.materialdialogs.MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {

                    }
                })
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                        analytics.logEvent("EVENT_HISTORY_ADD_ADDRESS");
                        String addressName = dialog.getInputEditText().getText().toString();
                        // Saves the pickup coordinates and address under the typed label.
                        fetchAddress(new LatLng(historyItem.getPickupLat(), historyItem.getPickupLng()), historyItem.getPickupAddress(), addressName);
                    }
                });
        builder.show();
    }

    @OnClick(R.id.imageview_history_detail_arrival_star)
    public void onArrivalStarClick() {
        // Cleared before the dialog opens so that fetchAddress fills the arrival star.
        isDeparture = false;
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .title(R.string.address_dialog_title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRange(2, 20, androidx.core.content.ContextCompat.getColor(context, R.color.material_error))
                .input(getString(R.string.address_dialog_hint), "", new com.afollestad.materialdialogs.MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {

                    }
                })
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                        String addressName = dialog.getInputEditText().getText().toString();
                        // Saves the drop-off coordinates and address under the typed label.
                        fetchAddress(new LatLng(historyItem.getDropoffLat(), historyItem.getDropoffLng()), historyItem.getDropoffAddress(), addressName);
                    }
                });
        builder.show();
    }

    private void fetchAddress(LatLng location, String address, String label) {
        // Snapshot taken when the request is sent, so tapping the other star while this request is
        // in flight can't send the result to the wrong star.
        final boolean departure = isDeparture;
        // A service is built for each call. enqueue runs the request asynchronously, and Retrofit
        // on Android delivers the callbacks on the main thread, where the views are updated.
        AddressApi client = ApiClient.createDefaultService(AddressApi.class, context);
        client.addAddress(label, address, location.latitude, location.longitude).enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                // Only a 2xx response fills the star; any other status is ignored without notice,
                // and the star stays clickable for another try.
                if (response.isSuccessful()) {
                    if (departure) {
                        mDepartureStarImageView.setImageResource(R.drawable.icon_star_full);
                        ImageViewCompat.setImageTintList(mDepartureStarImageView, ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.color_star)));
                        // Making the star unclickable stops the same address from being saved
                        // again.
                        mDepartureStarImageView.setClickable(false);
                    } else {
                        mArrivalStarImageView.setImageResource(R.drawable.icon_star_full);
                        ImageViewCompat.setImageTintList(mArrivalStarImageView, ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.color_star)));
                        mArrivalStarImageView.setClickable(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressResponse> call, Throwable throwable) {
                // Network and conversion failures are only logged, and the star stays as it was.
                timber.log.Timber.e(throwable);
            }
        });
    }

}
