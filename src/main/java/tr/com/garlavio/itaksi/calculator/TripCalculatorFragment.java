/*
 * A trip fare calculator screen: the user picks departure and arrival through a search activity,
 * and each result comes back through onActivityResult and is passed to CalculatorViewModel. The
 * view model's LiveData streams drive everything else: the summary text, the bottom sheet, the A
 * and B markers and the route polyline. onViewCreated binds the observers and requests the map;
 * onMapReady then builds the marker options and seeds the departure from the last known location.
 * Until onMapReady has run, the marker options are null, so location updates change only the
 * button text. Three boolean flags keep exactly one vehicle card selected. The call button hands
 * the route to CallFragment.
 */
package tr.com.garlavio.itaksi.calculator;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import analytics.FirebaseAnalyticsLogger;
import app.location.Location2;
import app.util.RouteUtils;
import app.util.UiUtils;
import pub.devrel.easypermissions.EasyPermissions;
import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.call.CallFragment;
import tr.com.garlavio.itaksi.call.CallViewModel;
import tr.com.garlavio.itaksi.main.BaseActivity;
import tr.com.garlavio.itaksi.search.SearchActivity;
import tr.gov.ibb.itaksi.R;

/**
 * Registered as the map callback in onViewCreated, so onMapReady runs on this class once the map
 * is ready.
 */
public class TripCalculatorFragment extends BaseFragment implements OnMapReadyCallback {

    @BindView(R.id.relativelayout_trip_calculator_root)
    View mRootView;
    @BindView(R.id.button_trip_calculator_call_taxi)
    Button callTaxiButton;
    @BindView(R.id.button_trip_calculator_arrival)
    Button mArrivalButton;
    @BindView(R.id.button_trip_calculator_departure)
    Button mDepartureButton;

    @BindView(R.id.textview_trip_calculator_distance)
    TextView mDistanceTextview;
    @BindView(R.id.textview_trip_calculator_duration)
    TextView mDurationTextview;
    @BindView(R.id.textview_trip_calculator_cost)
    TextView mCostTextview;

    @BindView(R.id.imageview_trip_calculator_yellow)
    ImageView yellowImageView;
    @BindView(R.id.imageview_trip_calculator_turquoise)
    ImageView turquoiseImageView;
    @BindView(R.id.imageview_trip_calculator_black)
    ImageView blackImageView;
    @BindView(R.id.button_trip_calculator_switch_points)
    ImageButton switchPointsImageButton;
    @BindView(R.id.progressbar_trip_calculator_switch_points)
    ProgressBar switchPointsProgressBar;
    @BindView(R.id.framelayout_trip_calculator_switch_points)
    FrameLayout switchPointsFrameLayout;
    @BindView(R.id.linearlayout_trip_calculator_result_container)
    LinearLayout mResultContainer;
    @BindView(R.id.cardview_trip_calculator_yellow)
    CardView cardViewYellow;
    @BindView(R.id.cardview_trip_calculator_turquoise)
    CardView cardViewTurquoise;
    @BindView(R.id.cardview_trip_calculator_black)
    CardView cardViewBlack;
    @BindView(R.id.linearlayout_trip_calculator_bottom_sheet)
    View bottomSheet;

    /**
     * Both points must be non-null before the call button appears or a call is made; departure is
     * also refreshed by the departure observer, arrival only by the search result.
     */
    private LatLng departure;
    private LatLng arrival;

    /**
     * Null until onMapReady and again after onDestroy, so camera moves check it first.
     */
    private GoogleMap map;
    private FusedLocationProviderClient locationClient;

    private Marker departureMarker;
    /**
     * Built in onMapReady with the A icon and reused for every re-add of the departure marker;
     * only its position changes.
     */
    private MarkerOptions departureMarkerOptions;

    private Marker arrivalMarker;
    private MarkerOptions arrivalMarkerOptions;

    /**
     * The route currently drawn, removed by clearRoute before a new route is drawn or a new point
     * is picked.
     */
    private Polyline routePolyline;

    private CalculatorViewModel viewModel;

    private BottomSheetBehavior<View> bottomSheetBehavior;

    private AnimatorSet scaleUpAnimator;
    private AnimatorSet scaleDownAnimator;
    /**
     * The vehicle image currently at full scale, which animateSelection shrinks when another card
     * is chosen.
     */
    private View selectedImageView;
    /**
     * Exactly one of these three flags is true at a time; each card handler ignores a tap on the
     * card already selected.
     */
    private boolean yellowSelected;
    private boolean turquoiseSelected;
    private boolean blackSelected;

    @Inject
    ViewModelFactory viewModelFactory;

    @Inject
    FirebaseAnalyticsLogger analytics;

    @Inject
    PreferenceStorage appSettings;

    public static Fragment newInstance() {
        return new TripCalculatorFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // departure search
            case 97:
                // On cancel, the previous point, route and button text stay as they were.
                if (resultCode == Activity.RESULT_OK) {
                    // The old polyline no longer matches the new endpoint, so it is removed at
                    // once.
                    clearRoute();
                    // The search activity returns the point in the LATITUDE_SELECTED and
                    // LONGITUDE_SELECTED extras and its label in ADDRESS_SELECTED.
                    departure = new LatLng(
                            intent.getExtras().getDouble("LATITUDE_SELECTED"),
                            intent.getExtras().getDouble("LONGITUDE_SELECTED"));
                    mDepartureButton.setText(intent.getExtras().getString("ADDRESS_SELECTED"));
                    viewModel.setDeparture(departure.latitude, departure.longitude,
                            intent.getExtras().getString("ADDRESS_SELECTED"));
                    if (map != null) {
                        // Only a departure pick moves the camera; zoom 18 is also the ceiling used
                        // after route animations.
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(departure, 18.0f));
                    }
                    // Departure was just set, so this waits only on arrival; the arrival case
                    // makes the mirror test.
                    if (departure != null && arrival != null) {
                        callTaxiButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // arrival search
            case 98:
                if (resultCode == Activity.RESULT_OK) {
                    clearRoute();
                    arrival = new LatLng(
                            intent.getExtras().getDouble("LATITUDE_SELECTED"),
                            intent.getExtras().getDouble("LONGITUDE_SELECTED"));
                    mArrivalButton.setText(intent.getExtras().getString("ADDRESS_SELECTED"));
                    viewModel.setArrival(arrival.latitude, arrival.longitude,
                            intent.getExtras().getString("ADDRESS_SELECTED"));
                    if (departure != null && arrival != null) {
                        callTaxiButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.button_trip_calculator_arrival)
    public void onArrivalClick() {
        // Request code 98 sends the result to the arrival case of onActivityResult, and only this
        // search logs the fare event.
        startActivityForResult(new Intent(context, SearchActivity.class), 98);
        analytics.logEvent("EVENT_CALCULATE_FARE");
    }

    @OnClick(R.id.cardview_trip_calculator_black)
    public void onBlackClick() {
        // Re-tapping the selected card does nothing, so the animation and the view model update
        // run only when the choice changes.
        if (!blackSelected) {
            cardViewYellow.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_white_light));
            cardViewTurquoise.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_white_light));
            cardViewBlack.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            animateSelection(blackImageView);
            selectedImageView = blackImageView;

            blackSelected = true;
            turquoiseSelected = false;
            yellowSelected = false;
            // The view model receives one of three type strings: yellow-taxi, turquoise-taxi or
            // black-taxi.
            viewModel.setVehicleType("black-taxi");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so that onMapReady can ask it for the last known location.
        locationClient = LocationServices.getFusedLocationProviderClient(context);

        // Yellow starts selected, matching the full-scale yellow image and the half-scale others
        // set in onViewCreated.
        yellowSelected = true;
        turquoiseSelected = false;
        blackSelected = false;
    }

    @OnClick(R.id.button_trip_calculator_departure)
    public void onDepartureClick() {
        // Request code 97 sends the result to the departure case of onActivityResult.
        startActivityForResult(new Intent(context, SearchActivity.class), 97);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onDestroy() {
        // Listeners are cleared only while a map exists; the permission check guards
        // setMyLocationEnabled, which throws a SecurityException without location permission.
        if (map != null) {
            map.setOnCameraMoveStartedListener(null);
            map.setOnCameraMoveListener(null);
            map.setOnCameraMoveCanceledListener(null);
            map.setOnCameraIdleListener(null);
            // Disable my location
            if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                map.setMyLocationEnabled(false);
            }
            map.clear();
            System.gc();
        }
        // Later callbacks, such as the last-location listener, test map for null and so skip
        // camera moves after this point.
        map = null;
        super.onDestroy();
    }

    @OnClick({R.id.framelayout_trip_calculator_switch_points, R.id.button_trip_calculator_switch_points})
    public void onSwitchButtonClick() {
        // The switch control is replaced by a progress bar until the result or error observer
        // calls showSwitchButton.
        viewModel.swapLocations();
        showSwitchProgress();
    }

    @OnClick(R.id.button_trip_calculator_call_taxi)
    public void onTaxiCallClick() {
        // Both points are required; otherwise the checks below show a snackbar for the first one
        // missing, departure before arrival.
        if (departure != null && arrival != null) {
            TripRoute request = viewModel.getCalculationRequest();

            Bundle bundle = new Bundle();
            Fragment callFragment = new CallFragment();
            analytics.logEvent("EVENT_CALCULATE_FARE_REQUEST_TAXI");
            // Only for these three status values is the route passed as RIDER_TRIP; any other
            // status opens CallFragment without arguments.
            if (CallViewModel.getCurrentStatus() == 0 || CallViewModel.getCurrentStatus() == 4 || CallViewModel.getCurrentStatus() == 6) {
                bundle.putParcelable("RIDER_TRIP", request);
                callFragment.setArguments(bundle);
                showFragment(callFragment);
            } else {
                showFragment(callFragment);
            }

        }
        // This also runs after the call branch, but it shows nothing there because both points are
        // set.
        if (departure == null) {
            showSnackbar(mRootView, R.string.trip_calculator_departure);
        } else if (arrival == null) {
            showSnackbar(mRootView, R.string.trip_calculator_arrival);
        }

    }

    @OnClick(R.id.cardview_trip_calculator_turquoise)
    public void onTurquoiseClick() {
        if (!turquoiseSelected) {
            cardViewYellow.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_white_light));
            cardViewTurquoise.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            cardViewBlack.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_white_light));

            viewModel.setVehicleType("turquoise-taxi");
            blackSelected = false;
            turquoiseSelected = true;
            yellowSelected = false;
            animateSelection(turquoiseImageView);
            selectedImageView = turquoiseImageView;
        }
    }

    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // The map fragment is a child of this fragment; getMapAsync calls onMapReady on this
        // class.
        final SupportMapFragment fragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R
                .id.trip_calculator_map);
        fragment.getMapAsync(this);

        selectedImageView = yellowImageView;

        // Hidden until both points exist or a route is drawn.
        callTaxiButton.setVisibility(View.GONE);

        // These two animators are retargeted by animateSelection on every change of vehicle.
        scaleUpAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator
                .scale_up);
        scaleDownAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator
                .scale_down);
        AnimatorSet rotateAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator
                .scale_down);

        yellowImageView.setImageResource(R.drawable.ic_taxi_trip_calculator_yellow);
        turquoiseImageView.setImageResource(R.drawable.ic_taxi_trip_calculator_turquoise);
        blackImageView.setImageResource(R.drawable.ic_taxi_trip_calculator_black);

        // The unselected vehicles start at half scale; yellow stays at full scale as the initial
        // choice.
        turquoiseImageView.setScaleX(0.5f);
        turquoiseImageView.setScaleY(0.5f);
        blackImageView.setScaleX(0.5f);
        blackImageView.setScaleY(0.5f);

        // The view model is scoped to this fragment and built by the injected factory.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(CalculatorViewModel.class);

        // A result fills the summary, collapses the bottom sheet, restores the switch control and
        // draws the route.
        viewModel.getResult().observe(this, new Observer<TripSummary>() {
            @Override
            public void onChanged(TripSummary tripSummary) {
                mDistanceTextview.setText(tripSummary.getDistance());
                mDurationTextview.setText(tripSummary.getDuration());
                mCostTextview.setText(tripSummary.getPrice());
                mResultContainer.setVisibility(View.VISIBLE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if (switchPointsFrameLayout.getVisibility() != View.VISIBLE) {
                    switchPointsFrameLayout.setVisibility(View.VISIBLE);
                }
                // The path arrives encoded and is decoded to points before showRoute thins and
                // draws it.
                showRoute(RouteUtils.decodePolyline(tripSummary.getPath()));
                showSwitchButton();
            }
        });

        // Moves the A marker by removing it and adding it again; before onMapReady the options are
        // null, so only the button text changes.
        viewModel.getDepartureData().observe(this, new Observer<Location2>() {
            @Override
            public void onChanged(Location2 location) {
                mDepartureButton.setText(location.getAddress());
                if (departureMarker != null) {
                    departureMarker.remove();
                }
                // Unlike the arrival observer, this one also updates the departure field, so a
                // point from the last known location counts toward the call check.
                departure = Location2.toLatLng(location);
                if (departureMarkerOptions != null) {
                    departureMarkerOptions.position(departure);
                    departureMarker = map.addMarker(departureMarkerOptions);
                }
            }
        });

        viewModel.getArrivalData().observe(this, new Observer<Location2>() {
            @Override
            public void onChanged(Location2 location) {
                mArrivalButton.setText(location.getAddress());
                if (arrivalMarker != null) {
                    arrivalMarker.remove();
                }
                if (arrivalMarkerOptions != null) {
                    arrivalMarkerOptions.position(Location2.toLatLng(location));
                    arrivalMarker = map.addMarker(arrivalMarkerOptions);
                }
            }
        });

        // On error, the summary is blanked and hidden and the sheet is expanded; the switch
        // control returns on this path too.
        viewModel.getError().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable t) {
                mDistanceTextview.setText("-");
                mDurationTextview.setText("-");
                mCostTextview.setText("-");
                mResultContainer.setVisibility(View.GONE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                showSwitchButton();
            }
        });

        // The emitted resource id is ignored, and every event shows the route-not-found message.
        viewModel.getIntEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer resId) {
                showSnackbar(mRootView, R.string.trip_calculator_route_not_found);
            }
        });

        // The sheet starts collapsed and expands after 500 ms through the inherited handler.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }, 500);
    }

    @OnClick(R.id.cardview_trip_calculator_yellow)
    public void onYellowClick() {
        if (!yellowSelected) {
            cardViewYellow.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            cardViewTurquoise.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_white_light));
            cardViewBlack.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_white_light));

            animateSelection(yellowImageView);
            selectedImageView = yellowImageView;

            blackSelected = false;
            turquoiseSelected = false;
            yellowSelected = true;

            viewModel.setVehicleType("yellow-taxi");
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.setMyLocationEnabled(false); // disable my location

        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        // All gestures are turned off first, then scroll and zoom are turned back on, so rotate
        // and tilt stay disabled.
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);

        map.getUiSettings().setScrollGesturesEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);

        // The minimum zoom of 5 is also the floor applied when a route animation ends.
        map.setMinZoomPreference(5.0f);

        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw
                .style_maps));

        map.setPadding(0, 0, 0, 0);

        // Returning true consumes marker taps, so the default info window and camera centring
        // don't happen.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });

        // Each icon is decoded fresh and trimmed by one column and one row from the right and
        // bottom; for example, a 48x48 image becomes 47x47.
        Bitmap markerIcon = BitmapFactory.decodeResource(getResources(), R.drawable
                .ic_point);
        markerIcon = Bitmap.createBitmap(markerIcon, 0, 0, markerIcon.getWidth() - 1, markerIcon
                .getHeight() - 1);

        // MULTIPLY scales the icon's own colours by the accent colour; the B icon below uses
        // SRC_ATOP, which paints its opaque pixels with the dark primary colour.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(getResources().getColor(R.color
                .colorAccent), PorterDuff.Mode.MULTIPLY);

        // The shared label paint gives white 13 dp centred text for both letters.
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_white));
        paint.setStrokeWidth(UiUtils.dpToPx(4));
        paint.setTextSize(UiUtils.dpToPx(13));
        paint.setTextAlign(Paint.Align.CENTER);

        Paint markerPaint = new Paint();
        markerPaint.setColorFilter(filter);

        Canvas canvas = new Canvas(markerIcon);
        canvas.drawBitmap(markerIcon, 0, 0, markerPaint);
        // Subtracting half of descent plus ascent centres the glyph vertically. For example, with
        // height 40, ascent -12 and descent 3, y = 20 + 4.5 = 24.5, which truncates to 24.
        canvas.drawText("A", (int) (canvas.getWidth() / 2), (int) ((canvas.getHeight() / 2) -
                ((paint.descent() + paint.ascent()) / 2)), paint);

        BitmapDescriptor markerA = BitmapDescriptorFactory.fromBitmap(markerIcon);

        markerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_point);
        markerIcon = Bitmap.createBitmap(markerIcon, 0, 0, markerIcon.getWidth() - 1, markerIcon
                .getHeight() - 1);

        filter = new PorterDuffColorFilter(getResources()
                .getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);

        markerPaint = new Paint();
        markerPaint.setColorFilter(filter);

        canvas = new Canvas(markerIcon);
        canvas.drawBitmap(markerIcon, 0, 0, markerPaint);
        canvas.drawText("B", (int) (canvas.getWidth() / 2), (int) ((canvas.getHeight() / 2) -
                ((paint.descent() + paint.ascent()) / 2)), paint);

        BitmapDescriptor markerB = BitmapDescriptorFactory.fromBitmap(markerIcon);

        // The 0,0 position is overwritten by the observers before every addMarker.
        departureMarkerOptions = new MarkerOptions();
        departureMarkerOptions.position(new LatLng(0, 0));
        departureMarkerOptions.icon(markerA);

        arrivalMarkerOptions = new MarkerOptions();
        arrivalMarkerOptions.position(new LatLng(0, 0));
        arrivalMarkerOptions.icon(markerB);

        // Without fine location permission, no starting point is set and the departure has to be
        // picked by search.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location result) {
                    // getLastLocation can deliver null, for example when there is no recent fix,
                    // and then nothing is set.
                    if (result != null) {
                        LatLng position = new LatLng(
                                result.getLatitude(), result.getLongitude());
                        viewModel.setDeparture(result.getLatitude(),
                                result.getLongitude(), "");
                        if (map != null) {
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 18.0f));
                        }
                    }
                }
            });
        }
    }

    public void showFragment(Fragment fragment) {
        // The canonical class name serves as the tag, so a fragment of a class already shown is
        // not added again.
        if (getActivity().getSupportFragmentManager().findFragmentByTag(fragment.getClass().getCanonicalName()) == null) {
            ((BaseActivity) getActivity()).mNavigationView.setCheckedItem(R.id.menu_item_none);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_content, fragment, fragment.getClass().getCanonicalName());
            // fade transition
            transaction.setTransition(4099);
            transaction.commit();
        }
    }

    private void animateSelection(View imageView) {
        // selectedImageView must still hold the previous choice here, so callers reassign it only
        // after this call.
        scaleDownAnimator.setTarget(selectedImageView);
        scaleUpAnimator.setTarget(imageView);
        scaleDownAnimator.start();
        scaleUpAnimator.start();
    }

    private void showRoute(List<LatLng> path) {

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        // An empty input stays empty; otherwise the path is thinned by RouteUtils.thinPath with
        // 10.
        List<LatLng> shortPath = Collections.emptyList();
        if (path.size() > 0) {
            shortPath = RouteUtils.thinPath(path, 10);
        }

        for (LatLng latLng : shortPath) {
            boundsBuilder.include(latLng);
        }

        // LatLngBounds.Builder.build throws when no points were included, so this return must come
        // before it.
        if (shortPath.isEmpty()) {
            return;
        }

        // Snaps the existing markers onto the first and last route points, so A and B sit on the
        // drawn line.
        if (departureMarker != null && arrivalMarker != null) {
            departureMarker.setPosition(shortPath.get(0));
            arrivalMarker.setPosition(shortPath.get(shortPath.size() - 1));
        }

        LatLngBounds bounds = boundsBuilder.build();

        // Converts 48 dp to pixels; on a screen with density 2.0 this gives 96 px.
        int padding = (int) (48 * context.getResources()
                .getDisplayMetrics().density);
        CameraUpdateFactory.newLatLngBounds(bounds, padding);

        clearRoute();
        if (map != null) {
            routePolyline = RouteUtils.drawRoute(map, shortPath, ContextCompat.getColor(context, R.color.colorAccent));
            // A 1 ms fit to the bounds followed by a clamp; for example, two nearby points that
            // fit at zoom 20 are pulled back to 18.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding), 1, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // keep the zoom level between 5 and 18
                    if (map != null && map.getCameraPosition() != null) {
                        float zoom = map.getCameraPosition().zoom;
                        if (zoom < 5.0f) {
                            map.animateCamera(CameraUpdateFactory.zoomTo(5.0f), 1, null);
                        } else if (zoom > 18.0f) {
                            map.animateCamera(CameraUpdateFactory.zoomTo(18.0f), 1, null);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

        // Drawing a route also reveals the call button, which covers points set through the view
        // model rather than through a search result.
        if (callTaxiButton.getVisibility() == View.GONE) {
            callTaxiButton.setVisibility(View.VISIBLE);
        }
    }

    private void clearRoute() {
        if (routePolyline != null) {
            routePolyline.remove();
        }
    }

    /**
     * Swaps the switch control for the progress bar; showSwitchButton reverses this.
     */
    private void showSwitchProgress() {
        switchPointsProgressBar.setVisibility(View.VISIBLE);
        switchPointsFrameLayout.setVisibility(View.GONE);
    }

    private void showSwitchButton() {
        switchPointsProgressBar.setVisibility(View.GONE);
        switchPointsFrameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_calculator;
    }
}
