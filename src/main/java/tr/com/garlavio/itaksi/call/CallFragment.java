/*
 * A taxi-hailing screen built around a map. The centre of the camera picks the pickup point,
 * search screens pick destinations, and a route summary shows distance, duration and cost. A call
 * view model publishes live streams, and each one drives one piece of the UI, the markers or the
 * camera. The call-state stream moves the screen between idle, searching, arriving, timeout,
 * cancelled and transfer layouts. onCreate must build the view models and the location client
 * before onViewCreated registers observers and asks for the map. The marker options that the route
 * and trip drawing depend on exist only once onMapReady has run.
 */
package tr.com.garlavio.itaksi.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding2.view.RxView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import timber.log.Timber;

import analytics.AnalyticsLogger;
import app.location.Location2;
import app.network2.ApiClient;
import app.util.AmountFormatter;
import app.util.DateUtils;
import app.util.PatternFormatter;
import app.util.Preferences;
import app.util.RouteUtils;
import app.util.UiUtils;

import tr.com.garlavio.itaksi.app.GlideHelper;
import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.auth.AuthorizationService;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.base.d.BiConverter;
import tr.com.garlavio.itaksi.calculator.TripRoute;
import tr.com.garlavio.itaksi.calculator.TripSummary;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearBy;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByViewModel;
import tr.com.garlavio.itaksi.call.paymentmethod.PaymentMethod;
import tr.com.garlavio.itaksi.call.paymentmethod.PaymentMethodDialogFragment;
import tr.com.garlavio.itaksi.call.vehicletype.FareApi;
import tr.com.garlavio.itaksi.call.vehicletype.FareMapper;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleIcons;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleIconsFactory;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleType;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeChooserDialog;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeLoader;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeSource;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeViewModel;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeViewModelFactory;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.com.garlavio.itaksi.payment.PaymentActivity;
import tr.com.garlavio.itaksi.search.SearchActivity;
import tr.com.garlavio.itaksi.ui.view.RippleBackground;
import tr.com.garlavio.itaksi.voip.TwilioCallService;
import tr.com.garlavio.itaksi.voip.VoipCallService;
import tr.gov.ibb.itaksi.R;

/**
 * Registers itself with the map for the four camera callbacks, with EasyPermissions for permission
 * results, and with the date and time pickers used for reservations. cameraFollowMode and
 * driverStatusMode are shared between these callbacks and the view-model observers, and together
 * they decide when incoming taxi positions move the camera.
 */
public class CallFragment extends BaseFragment implements OnMapReadyCallback,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnCameraIdleListener,
        EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Fallback camera target, used at zoom 12. onMapReady jumps here when no trip is being
     * restored, and an asynchronous last-location lookup may move the camera to the user
     * afterwards at zoom 18.
     */
    private static final LatLng defaultLatLng = new LatLng(41.0, 29.0);

    /**
     * Request codes must be distinct. onPermissionsGranted, onPermissionsDenied and
     * onActivityResult each switch on the code alone to know which flow produced the result.
     */
    private static final int RC_ACCESS_LOCATION = 1111;
    /**
     * The payment and vehicle-type dialogs get these codes through setTargetFragment, and
     * onActivityResult reacts to them whatever result code the dialog sends.
     */
    private static final int RC_GRANT_PAYMENT_METHOD = 78;
    private static final int RC_GRANT_VEHICLE_TYPE = 79;
    private static final int RC_ACCESS_MIC = 2222;
    /**
     * Used for the payment activity opened from the cancel-info stream; RESULT_OK finishes
     * checkout, and any other result starts the authorization service.
     */
    private static final int RC_GRANT_CC = 56;
    /**
     * The search codes below tell onActivityResult how to use a picked place: as the pickup, the
     * destination, a changed destination, a destination added during arrival, an additional stop
     * or a via point.
     */
    private static final int RC_SEARCH_DEPARTURE = 97;
    private static final int RC_SEARCH_ARRIVAL = 98;
    private static final int RC_SEARCH_CHANGE_ARRIVAL = 99;
    private static final int RC_SEARCH_ADD_DESTINATION = 100;
    private static final int RC_SEARCH_ADDITIONAL_DESTINATION = 991;
    private static final int RC_SEARCH_VIA = 992;
    /**
     * Passed to the settings resolution in checkLocationSettings; onActivityResult has no case for
     * it, so such a result lands in the default branch.
     */
    private static final int RC_LOCATION_SETTINGS = 29;

    // Values of CallRequest2.getStatus()
    private static final int STATUS_IDLE = 0;
    /**
     * STATUS_IDLE and STATUS_CANCELLED also decide, in the calculation observer, whether a new
     * route is drawn on the map.
     */
    private static final int STATUS_SEARCHING = 1;
    private static final int STATUS_ARRIVING = 2;
    private static final int STATUS_TIMEOUT = 3;
    private static final int STATUS_CANCELLED = 4;
    private static final int STATUS_TRANSFER = 5;

    // Values of the cancel state stream
    private static final int CANCEL_STATE_BY_PASSENGER = 2;
    /**
     * CANCEL_STATE_BY_PASSENGER opens the reason chooser; this value opens a confirmation dialog
     * whose positive button calls dropPassenger.
     */
    private static final int CANCEL_STATE_DROP_PASSENGER = 5;

    /**
     * These are static, so the last trip summary and route outlive this fragment instance. onStart
     * puts the texts back on a new instance, and restoreRoute and the call button read
     * encodedRoute. Clearing them here affects every later instance too; onCreate clears them for a
     * new screen, one not restored from a saved state.
     */
    private static String durationText;
    private static String distanceText;
    private static String costText;
    private static String encodedRoute;

    /**
     * Static like the route fields, so a new instance's onMapReady replaces both.
     * taxiMarkerOptions is rebuilt again on arriving and transfer with the trip vehicle's pin, and
     * zIndex 1 keeps the taxi drawn above the other markers.
     */
    private static MarkerOptions taxiMarkerOptions;
    private static MarkerOptions passengerMarkerOptions;
    /**
     * Set up by setupLocationCallback in onCreate. It is used in onStart, onStop, onMapReady and
     * the location permission grant, and onDestroy sets it to null.
     */
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * The fused client is given this wrapper, not locationUpdateCallback. The strong field below
     * keeps the real callback alive exactly as long as this fragment.
     */
    private WeakLocationCallback weakLocationCallback;
    private LocationCallback locationUpdateCallback;
    private LocationRequest locationRequest;
    private GoogleMap googleMap;
    private TaxiNearByViewModel nearbyViewModel;
    /**
     * Null until the first location arrives, so updateCurrentLocation can tell the first fix apart
     * from later ones; moveCameraToLastLocation does nothing while it is null.
     */
    private LatLng currentLatLng;
    /**
     * Last known taxi position; onGetTaxiLocation recentres on it in transfer mode.
     */
    private LatLng taxiLatLng;
    private VehicleTypeViewModel fareViewModel;
    private VehicleTypeSource vehicleTypeSource;

    private CallViewModel callViewModel;

    String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Each of these points at no more than one map marker. Every method that adds one removes the
     * previous marker first, so repeated updates replace markers and never stack them.
     */
    private Marker taxiMarker;
    private Marker passengerMarker;
    private Marker routeStartMarker;
    private Marker pickupMarker;
    private Marker routeEndMarker;

    /**
     * Pins for nearby taxis added by the nearby observer. clearNearbyTaxiMarkers removes every pin
     * in this list from the map before each redraw.
     */
    private List<Marker> taxiMarkers;
    /**
     * Holds the throttled click subscriptions of the call and reservation buttons; onDestroy
     * clears and disposes it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Built in setupBottomSheet and set to null in onDestroyView. Every state method keeps the
     * sheet hideable and in state 5, which is BottomSheetBehavior.STATE_HIDDEN.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Copied in onViewCreated. onMapReady reads a RIDER_TRIP parcel from it, and the end of
     * onViewCreated reads KEY_RIDER_JOIN from it to choose between start and joinRide.
     */
    private Bundle arguments;

    @BindView(R.id.frame_layout_maps_bottom_sheet_content)
    FrameLayout mBottomSheetContentFrame;

    // Searching state views
    @BindView(R.id.frame_layout_maps_search_content)
    FrameLayout mSearchContentFrame;
    @BindView(R.id.relativelayout_maps_search_bar)
    RelativeLayout mSearchBarRelativeLayout;
    @BindView(R.id.imageview_maps_search_passenger)
    ImageView mPassengerImageView;
    @BindView(R.id.ripple_background)
    RippleBackground mRippleBackground;

    // Transfer state views
    private LinearLayout transferInfoLayout, transferBottomCardLayout;
    private TextView taxiDriverNameTextView, taxiPlateTextView,
            transferDriverNameTextView, transferPlateTextView, addressTextView,
            transferAddressTextView, transferDistanceTextView, transferDurationTextView;
    private View destinationLayoutView;
    private LinearLayout destinationLayout;
    /**
     * The first callback handles taps on route rows. A blank or waypoint row opens search for an
     * additional destination, and an empty waypoint row opens search for a via point; the choice
     * comes back in onActivityResult. The two checks are separate ifs, so a row type matching
     * neither does nothing.
     */
    DestinationAdapter destinationAdapter = new DestinationAdapter(new Function1<RouteItem, Unit>() {
        @Override
        public Unit invoke(RouteItem routeItem) {
            if (routeItem instanceof RouteItem.BlankItem || routeItem instanceof RouteItem.WaypointItem) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivityForResult(intent, RC_SEARCH_ADDITIONAL_DESTINATION);
            }
            if (routeItem instanceof RouteItem.EmptyWaypointItem) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivityForResult(intent, RC_SEARCH_VIA);
            }
            return null;
        }
    }, new Function1<RouteItem, Unit>() {
        @Override
        public Unit invoke(RouteItem routeItem) {
            callViewModel.removeDestination(((RouteItem.ViaItem) routeItem).getLocation());
            return null;
        }
    });
    private TextView taxiDistanceTextView, taxiEtaTextView, taxiRatingTextView, transferRatingTextView;

    private RatingBar taxiRatingBar, transferRatingBar;
    private CircleImageView taxiDriverPhotoView;
    private CircleImageView transferDriverPhotoView;
    private TextView searchAddressTextView;
    private Polyline routePolyline;
    private MaterialDialog cancelDialog;
    private ImageView taxiCallImageView;

    @Inject
    TaxiStringProvider fareCalculator;
    @Inject
    PreferenceStorage userInfo;
    @Inject
    AnalyticsLogger analyticsTracker;
    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * Filled by the reason chooser with the Turkish text at the chosen index and sent by that
     * dialog's positive button.
     */
    private String cancelCause;
    private MaterialDialog passengerDropDialog;
    /**
     * Restored only from a saved-state RIDER_TRIP. displayableRiderTrip is its converted form, and
     * onMapReady draws it through drawTripMarkers.
     */
    private TripRoute riderTrip;
    private BiConverter<CallRequest, TripRoute> riderTripMapper;
    private CallRequest displayableRiderTrip;
    /**
     * Pickup (A) and destination (B) marker templates, created in onMapReady at position 0,0. They
     * are non-null whenever googleMap is, which is why the methods that use them check googleMap
     * first. drawRoute and drawTripMarkers move or replace them.
     */
    private MarkerOptions destinationMarkerOptions;
    private MarkerOptions pickupMarkerOptions;

    private LatLng arrivalLatLng;
    /**
     * Mirrors the start-address stream and search results. arrivalAddress decides whether the
     * taxi-request analytics event carries "1" (a destination was typed) or "0".
     */
    private String departureAddress;
    private LatLng departureLatLng;
    private String arrivalAddress;
    private Button dropPassengerButton;

    public static Fragment newInstance() {
        return new CallFragment();
    }

    /**
     * cameraFollowMode says how incoming taxi positions may move the camera, and driverStatusMode
     * says which trip phase is active. A user drag during a trip sets follow mode to FREE, which
     * stops the automatic camera moves. Example: in transfer the user pans, follow mode becomes
     * FREE and taxi updates no longer recentre; tapping the taxi-location button sets it back to
     * TRANSFER.
     */
    private static final int CAMERA_MODE_IDLE = -2;
    private static final int CAMERA_MODE_FREE = -1;
    private static final int CAMERA_MODE_ARRIVING = 0;
    private static final int CAMERA_MODE_TRANSFER = 1;

    private int cameraFollowMode = CAMERA_MODE_IDLE;
    private int driverStatusMode = CAMERA_MODE_IDLE;

    /**
     * selectedVehicleType styles the nearby pins and the search background from the user's current
     * choice. tripVehicleType styles the active trip's taxi pin from the call state. Both start as
     * "yellow-taxi" in onCreate.
     */
    private VehicleIconsFactory vehicleTypeProvider;
    private VehicleIcons tripVehicleType;
    private VehicleIcons selectedVehicleType;

    @BindView(R.id.linearlayout_app_bar_debug)
    View rootView;

    @BindView(R.id.button_maps_search_cancel)
    Button mCancelButton;

    @BindView(R.id.button_call_taxi)
    Button mCallButton;

    @BindView(R.id.button_call_reservation)
    Button reservationButton;

    @BindView(R.id.view_call_taxi_coming)
    View taxiComingLayout;

    @BindView(R.id.layout_call_taxi_coming)
    View mTaxiComingLayout;

    @BindView(R.id.view_call_taxi_transfer)
    View bottomTaxiTransferLayout;

    @BindView(R.id.layout_call_chooser)
    View mChooserLayout;

    @BindView(R.id.view_call_bottom_sheet)
    View mBottomSheet;

    @BindView(R.id.button_rooftop_menu)
    FrameLayout mMenuButton;

    @BindView(R.id.cardview_main_share_ride)
    CardView shareRideCardView;

    @BindView(R.id.fab_get_current_location)
    FloatingActionButton mLocationButton;

    @BindView(R.id.tv_call_calculation_actions)
    LinearLayout mBottomLinearLayout;

    @BindView(R.id.fl_call_bottom_info)
    LinearLayout callBottomInfoLinearLayout;

    @BindView(R.id.fl_full_sheet_content)
    FrameLayout fullSheetContentFrameLayout;

    @BindView(R.id.view_call_search)
    View mTaxiSearchLayout;

    @BindView(R.id.tv_call_passenger_location)
    TextView mDepartureTextView;

    @BindView(R.id.tv_call_passenger_destination)
    TextView mArrivalTextView;

    @BindView(R.id.ll_call_calculation)
    CardView mCalculationCardView;

    @BindView(R.id.ll_call_payment_menu)
    CardView mPaymentMethodCardView;

    @BindView(R.id.iv_call_payment_menu)
    ImageView mPaymentMethodImageView;

    @BindView(R.id.tv_call_payment_title)
    TextView mPaymentMethodTitle;

    @BindView(R.id.ll_call_payment_vehicle_type)
    CardView mVehicleTypeCardView;

    @BindView(R.id.iv_call_vehicle_type)
    ImageView mVehicleTypeImageView;

    @BindView(R.id.iv_call_vehicle_type_title)
    TextView mVehicleTypeTitle;

    @BindView(R.id.iv_call_search_vehicle_type)
    ImageView taxiSearchVehicleTypeImageView;

    @BindView(R.id.iv_call_taxi_search_payment)
    ImageView mTaxiSearchPaymentMethodImageView;

    @BindView(R.id.tv_distance_trips)
    TextView mDistanceTextview;

    @BindView(R.id.tv_info_trips_duration)
    TextView mDurationTextview;
    @BindView(R.id.tv_info_trip_cost)
    TextView mCostTextview;

    @BindView(R.id.cardview_call_destination)
    CardView mArrivalCardView;

    @BindView(R.id.cardview_call_departure)
    CardView mDepartureCardView;

    @BindView(R.id.progress_call_eta)
    ProgressBar mEtaProgressBar;

    @BindView(R.id.tv_call_taxi_eta)
    TextView mEtaTextView;

    @BindView(R.id.iv_taxi_location)
    FloatingActionButton taxiLocationButton;

    @BindView(R.id.cardview_switch_points)
    CardView switchPointsCardView;

    @BindView(R.id.pb_switch_points)
    ProgressBar switchPointsProgressBar;

    @BindView(R.id.imb_switch_points)
    ImageButton switchPointsImageButton;


    private void loadDriverPhoto(CircleImageView circleImageView, String driverId) {
        if (circleImageView != null) {
            String photoUrl = "https://s3-eu-west-1.amazonaws.com/rides-prod/driverphotos" + File.separator + driverId + "@3x";
            GlideHelper.getGlide(context).load(photoUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.ic_driver_placeholder)
                    .override(Integer.MIN_VALUE)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target,
                                         DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(circleImageView);
        }
    }

    /**
     * reservation* seed the date picker with today. timePicker* seed the time picker with now plus
     * ten minutes. picked* hold the user's choice between onDateSet and onTimeSet.
     */
    int reservationDay;
    int reservationMonth;
    int reservationYear;
    int timePickerHour;
    int timePickerMinute;
    int pickedDay;
    int pickedMonth;
    int pickedYear;
    int pickedHour;
    int pickedMinute;

    /**
     * Starts the sheet hidden (5 is STATE_HIDDEN). The callback does nothing, and the state
     * methods later set it to null.
     */
    private void setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(5);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float v) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int i) {
            }
        });
    }

    /**
     * Priority 100 is LocationRequest.PRIORITY_HIGH_ACCURACY, with updates every 10 s and never
     * faster than every 5 s. This must run before checkLocationSettings, which adds
     * locationRequest to its settings request, and before onStart starts the updates.
     */
    private void setupLocationCallback() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(100);
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        locationUpdateCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                updateCurrentLocation(locationResult.getLastLocation());
            }
        };
        weakLocationCallback = new WeakLocationCallback(locationUpdateCallback);
    }

    /**
     * Always removes the old B marker first. A new one is added only when the location is
     * non-null, both coordinates are non-zero and the map exists. So a null input, or one such as
     * latitude 0.0, leaves no B marker, while the transfer address text still updates for any
     * non-null location.
     */
    private void updateArrivalPoint(Location2 lastArrivalLocation) {

        if (routeEndMarker != null) {
            routeEndMarker.remove();
        }

        if (lastArrivalLocation != null && googleMap != null
                && lastArrivalLocation.getLatitude() != 0.0 && lastArrivalLocation.getLongitude() != 0.0) {
            routeEndMarker = googleMap.addMarker(destinationMarkerOptions);
            routeEndMarker.setPosition(Location2.toLatLng(lastArrivalLocation));
        }

        if (transferAddressTextView != null && lastArrivalLocation != null) {
            transferAddressTextView.setText(lastArrivalLocation.getAddress());
        }
    }

    /**
     * The isAdded guard matters because camera callbacks can still arrive while the fragment is
     * not attached.
     */
    private void showEtaLoading() {
        if (isAdded()) {
            mEtaProgressBar.setVisibility(View.VISIBLE);
            mEtaTextView.setVisibility(View.GONE);
        }
    }


    /**
     * The fused client keeps a strong reference to whatever callback it is given. This wrapper
     * holds the fragment's callback only weakly, so the client does not keep the fragment alive.
     * Once the real callback is collected, results are dropped silently.
     */
    private static class WeakLocationCallback extends LocationCallback {

        private WeakReference<LocationCallback> callbackReference;

        WeakLocationCallback(LocationCallback locationCallback) {
            callbackReference = new WeakReference<>(locationCallback);
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            if (callbackReference != null && callbackReference.get() != null) {
                callbackReference.get().onLocationResult(locationResult);
            }
        }
    }

    /**
     * Removes the old A marker and draws a new one only for a non-null location while the map
     * exists; a null location clears it.
     */
    private void updatePickupMarker(Location2 lastPickupLocation) {
        if (pickupMarker != null) {
            pickupMarker.remove();
        }

        if (lastPickupLocation != null) {
            if (googleMap != null) {
                pickupMarker = googleMap.addMarker(pickupMarkerOptions);
                pickupMarker.setPosition(Location2.toLatLng(lastPickupLocation));
            }
        }
    }


    /**
     * The spinner shows until the calculation observer or the error observer calls
     * hideSwitchPointsProgress.
     */
    private void showSwitchPointsProgress() {
        switchPointsProgressBar.setVisibility(View.VISIBLE);
        switchPointsImageButton.setVisibility(View.GONE);
    }

    /**
     * Preconditions: googleMap is non-null (every caller checks it) and currentTaxiLocation and
     * its location are non-null. The static taxiMarkerOptions is repositioned before being added,
     * so the trip vehicle pin chosen on arriving or transfer is kept.
     */
    private void updateTaxiMarker(CallStop currentTaxiLocation) {
        taxiMarkerOptions.position(Location2.toLatLng(currentTaxiLocation.getLocation()));
        if (taxiMarker != null) {
            taxiMarker.remove();
        }
        taxiMarker = googleMap.addMarker(taxiMarkerOptions);
    }

    private void removePassengerMarker() {
        if (passengerMarker != null) {
            passengerMarker.remove();
        }
    }

    /**
     * Called from onCreate. Observers tied to this fragment's lifecycle receive values only once
     * it is started, which is after selectedVehicleType has been set. Each result removes the old
     * pins and reuses one MarkerOptions for every taxi, setting its position before each
     * addMarker. A result with three locations adds three pins in the selected vehicle's style.
     */
    private void observeNearbyTaxis() {
        nearbyViewModel.getResult().observe(this, new Observer<TaxiNearBy>() {
            @Override
            public void onChanged(TaxiNearBy taxiNearBy) {

                clearNearbyTaxiMarkers();

                if (taxiNearBy != null) {
                    MarkerOptions icon = new MarkerOptions();
                    icon.icon(BitmapDescriptorFactory.fromResource(selectedVehicleType.getPinIconRes()));

                    List<TaxiNearBy.TaxiLocation> taxiList = taxiNearBy.getLocations();
                    for (int i = 0; i < taxiList.size(); i++) {
                        icon.position(new LatLng(taxiList.get(i).getLatitude(), taxiList.get(i).getLongitude()));
                        if (googleMap != null) {
                            Marker nearbyMarker = googleMap.addMarker(icon);
                            taxiMarkers.add(nearbyMarker);
                        }
                    }

                    // The ETA is shown only while attached; onCameraMove replaced it with a
                    // spinner during map moves.
                    if (isAdded()) {
                        showEtaContent();
                        mEtaTextView.setText(taxiNearBy.getEta());
                    }
                }
            }
        });

        // On an error the ETA becomes an empty string but is still shown, which ends the spinner
        // started by camera moves.
        nearbyViewModel.getError().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                mEtaTextView.setText("");
                showEtaContent();
            }
        });
    }

    /**
     * Requests updates only when fine location is granted, on the calling thread's looper; onStart
     * runs on the main thread. onStop removes the same wrapper instance.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        if (EasyPermissions.hasPermissions(context, locationPermissions)) {
            fusedLocationClient.requestLocationUpdates(locationRequest,
                    weakLocationCallback,
                    Looper.myLooper());
        }
    }

    /**
     * Needs both the taxi and passenger markers; if either is missing the camera stays. Padding is
     * 64 dp in pixels, so at density 2.0 the bounds get 128 px on each side.
     */
    private void fitMapToMarkers() {
        if (taxiMarker != null && passengerMarker != null) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(taxiMarker.getPosition());
            boundsBuilder.include(passengerMarker.getPosition());
            CameraUpdate bounds = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),
                    (int) (64 * context.getResources().getDisplayMetrics().density));
            googleMap.animateCamera(bounds);
        }
    }

    /**
     * A successful check calls getMyLocation, which either moves the camera or asks for
     * permission. Status 6 casts to ResolvableApiException and starts the resolution on the
     * activity. Send and cast failures are caught and ignored, as is any other failed status.
     */
    private void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(context).checkLocationSettings(builder.build());

        builder.setAlwaysShow(true);
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> completedTask) {
                try {
                    LocationSettingsResponse response = completedTask.getResult(ApiException.class);
                    getMyLocation();
                } catch (ApiException exception) {
                    // 6: the settings can be fixed by showing a resolution dialog
                    if (exception.getStatusCode() == 6) {
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            resolvable.startResolutionForResult(getActivity(), RC_LOCATION_SETTINGS);
                        } catch (IntentSender.SendIntentException | ClassCastException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes each pin from the map; Marker.remove is the only cleanup done here.
     */
    private void clearNearbyTaxiMarkers() {
        for (int i = 0; i < taxiMarkers.size(); i++) {
            taxiMarkers.get(i).remove();
        }
    }

    /**
     * Required by the interface and left empty.
     */
    @Override
    public void onCameraMoveCanceled() {
    }

    /**
     * Hides the centre pin because the route brings its own A and B markers. It reads the static
     * encodedRoute, so a route from a previous instance of this screen can be redrawn.
     */
    private void restoreRoute() {
        if (encodedRoute != null) {
            mPassengerImageView.setVisibility(View.GONE);
            drawRoute(encodedRoute);
        }
    }

    /**
     * The opposite of showEtaLoading, with the same isAdded guard.
     */
    private void showEtaContent() {
        if (isAdded()) {
            mEtaProgressBar.setVisibility(View.GONE);
            mEtaTextView.setVisibility(View.VISIBLE);
        }
    }

    private void hideSwitchPointsProgress() {
        switchPointsImageButton.setVisibility(View.VISIBLE);
        switchPointsProgressBar.setVisibility(View.GONE);
    }

    /**
     * The first fix jumps the camera to zoom 18. Later fixes only update currentLatLng, so the
     * camera does not jump while the user pans. lastLocation must be non-null because the code
     * reads it directly.
     */
    public void updateCurrentLocation(Location lastLocation) {
        if (currentLatLng == null) {
            currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18f));
            }
        } else {
            currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
    }

    /**
     * Runs after every camera move, including moves made by code, and the camera target becomes
     * the departure point. That is how the fixed centre pin picks the pickup. Nearby updates
     * restart only when the ready stream currently holds true; null counts as false.
     */
    @Override
    public void onCameraIdle() {
        departureLatLng = googleMap.getCameraPosition().target;
        callViewModel.setStartPoint(departureLatLng.latitude, departureLatLng.longitude);
        callViewModel.refreshDeparture();

        Boolean buttonState = callViewModel.getReady().getValue();
        if (buttonState != null && buttonState) {
            startNearbyUpdates();
        }
    }

    /**
     * Sends REGISTER_INCOMING_CALL with the token to the voice call service through the enqueue
     * helper; nothing happens while the fragment has no activity.
     */
    public void registerIncomingCall(String twilioAccessToken) {
        if (getActivity() != null) {
            Intent intent = new Intent(context, VoipCallService.class);
            intent.setAction("REGISTER_INCOMING_CALL");
            intent.putExtra("TOKEN_TWILIO", twilioAccessToken);
            TwilioCallService.enqueue(context, intent);
        }
    }

    /**
     * Used on arriving. The padding is 56 dp on the left and top and four times that at the
     * bottom, for example 168 px and 672 px at density 3.0. The my-location layer is switched off
     * only with fine location granted, because setMyLocationEnabled throws SecurityException
     * without it.
     */
    @SuppressLint("MissingPermission")
    public void applyMapPaddingForSearch() {
        int padding = (int) (56 * context.getResources().getDisplayMetrics().density);
        googleMap.setPadding(padding, padding, 0, padding * 4);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setScrollGesturesEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        if (EasyPermissions.hasPermissions(context, "android.permission.ACCESS_FINE_LOCATION")) {
            googleMap.setMyLocationEnabled(false);
        }
    }

    /**
     * Clears all padding for the transfer view. Gestures stay on, and the my-location layer is off
     * under the same permission rule.
     */
    @SuppressLint("MissingPermission")
    public void resetMapPadding() {
        if (googleMap != null) {
            googleMap.setPadding(0, 0, 0, 0);
            googleMap.getUiSettings().setZoomGesturesEnabled(true);
            googleMap.getUiSettings().setScrollGesturesEnabled(true);
            if (EasyPermissions.hasPermissions(context, "android.permission.ACCESS_FINE_LOCATION")) {
                googleMap.setMyLocationEnabled(false);
            }
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    /**
     * Builds the same A and B icons as onMapReady. A is tinted with the accent colour in MULTIPLY
     * mode and B with primaryDark in SRC_ATOP, and each gets a centred white letter. A trip with a
     * departure then pushes payment type, departure, vehicle type and arrival into the view models
     * in that order, and rebuilds both marker templates at the trip's points.
     */
    @SuppressLint("MissingPermission")
    private void drawTripMarkers(CallRequest trip) {
        Bitmap decodedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_point);
        Bitmap preMadedMarker = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth() - 1, decodedBitmap.getHeight() - 1);
        PorterDuffColorFilter colorBlueFilter = new PorterDuffColorFilter
                (getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        Paint scrPaint = new Paint();
        scrPaint.setColor(getResources().getColor(R.color.color_white));
        scrPaint.setStrokeWidth(UiUtils.dpToPx(4.0F));
        scrPaint.setTextSize(UiUtils.dpToPx(13.0F));
        scrPaint.setTextAlign(Paint.Align.CENTER);
        Paint blueFilter = new Paint();
        blueFilter.setColorFilter(colorBlueFilter);
        Canvas canvas = new Canvas(preMadedMarker);
        canvas.drawBitmap(preMadedMarker, 0, 0, blueFilter);
        // The letter baseline is the vertical centre minus half of (descent + ascent); ascent is
        // negative. With ascent -30 and descent 8 the baseline is height/2 + 11, which centres the
        // glyph's box.
        canvas.drawText("A", canvas.getWidth() / 2, (int) ((canvas.getHeight() / 2) - ((scrPaint.descent() + scrPaint.ascent()) / 2)), scrPaint);
        BitmapDescriptor originPickupMarker = BitmapDescriptorFactory.fromBitmap(preMadedMarker);

        decodedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_point);
        preMadedMarker = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth() - 1, decodedBitmap.getHeight() - 1);
        colorBlueFilter = new PorterDuffColorFilter
                (getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
        blueFilter = new Paint();
        blueFilter.setColorFilter(colorBlueFilter);
        canvas = new Canvas(preMadedMarker);
        canvas.drawBitmap(preMadedMarker, 0, 0, blueFilter);
        canvas.drawText("B", canvas.getWidth() / 2, (int) ((canvas.getHeight() / 2) - ((scrPaint.descent() + scrPaint.ascent()) / 2)), scrPaint);
        BitmapDescriptor destinationPickupMarker = BitmapDescriptorFactory.fromBitmap(preMadedMarker);

        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        googleMap.setPadding(padding, padding, padding, padding);

        // Only the departure is null-checked; the arrival is read right after, so a trip passed
        // here must also carry an arrival.
        if (trip != null && trip.getDeparture() != null) {
            callViewModel.setPaymentType(trip.getPaymentType());
            callViewModel.setTripDeparture(trip.getDeparture().getLatitude(), trip.getDeparture().getLongitude(),
                    trip.getDeparture().getAddress(), trip.getVehicleType());
            callViewModel.setVehicleType(trip.getVehicleType());
            fareViewModel.selectVehicleType(trip.getVehicleType());
            callViewModel.setTripArrival(trip.getArrival().getLatitude(), trip.getArrival().getLongitude(),
                    trip.getArrival().getAddress(), trip.getVehicleType());

            pickupMarkerOptions = new MarkerOptions();
            pickupMarkerOptions.position(new LatLng(trip.getDeparture().getLatitude(), trip.getDeparture().getLongitude()));
            pickupMarkerOptions.icon(originPickupMarker);

            destinationMarkerOptions = new MarkerOptions();
            destinationMarkerOptions.position(new LatLng(trip.getArrival().getLatitude(), trip.getArrival().getLongitude()));
            destinationMarkerOptions.icon(destinationPickupMarker);

            Location2.Builder locationBuilder = new Location2.Builder();
            locationBuilder.setLatitude(trip.getDeparture().getLatitude());
            locationBuilder.setLongitude(trip.getDeparture().getLongitude());
            nearbyViewModel.setLocation(locationBuilder.build());

            // With location permission, the camera starts on the trip's pickup at zoom 18 and
            // currentLatLng is set to it. Without permission it falls back to defaultLatLng at
            // zoom 12.
            if (EasyPermissions.hasPermissions(context, locationPermissions)) {
                currentLatLng = new LatLng(trip.getDeparture().getLatitude(), trip.getDeparture().getLongitude());
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18f));
                googleMap.setMyLocationEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 12f));
            }
        }
    }


    /**
     * Removes the previous route and every marker, decodes the polyline and draws it with A and B
     * on its first and last points. The camera fit waits for the map-loaded callback, because
     * newLatLngBounds with padding fails before the map has been laid out. An empty path draws
     * nothing and leaves the swap card hidden, as clearRoute left it.
     */
    public void drawRoute(final String test) {
        clearRoute();

        int padding = (int) (132 * getResources().getDisplayMetrics().density);


        if (googleMap != null) {
            // The left padding of 50 is raw pixels while top and bottom are 132 dp; at density 2.0
            // that is 50 px and 264 px.
            googleMap.setPadding(50, padding, 0, padding);
        }

        if (routeEndMarker != null) {
            routeEndMarker.remove();
        }

        if (routeStartMarker != null) {
            routeStartMarker.remove();
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        final List<LatLng> list = RouteUtils.decodePolyline(test);

        for (LatLng item : list) {
            builder.include(item);
        }

        if (list.size() > 0) {
            if (googleMap != null) {
                pickupMarkerOptions.position(list.get(0));
                destinationMarkerOptions.position(list.get(list.size() - 1));
                routeStartMarker = googleMap.addMarker(pickupMarkerOptions);
                routeEndMarker = googleMap.addMarker(destinationMarkerOptions);

                final LatLngBounds bounds = builder.build();
                final int paddingFinal = (int) (64 * getResources().getDisplayMetrics().density);
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,
                        paddingFinal);

                routePolyline = RouteUtils.drawRoute(googleMap, list, ContextCompat.getColor(context, R.color.colorAccent));
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // A 1 ms animation gives a near-instant fit with an onFinish callback.
                        // Example of the clamp: if the fit lands on zoom 19.2, the camera then
                        // zooms to 18; if it lands on 4.3, it goes to 5.
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, paddingFinal), 1, new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                                // Keep the zoom level between 5 and 18 after fitting the route
                                if (googleMap != null && googleMap.getCameraPosition() != null) {
                                    float currentZoomLevel = googleMap.getCameraPosition().zoom;
                                    float animateZoom = currentZoomLevel;
                                    if (currentZoomLevel < 5f) {
                                        animateZoom = 5f;
                                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(animateZoom), 1, null);
                                    } else if (currentZoomLevel > 18f) {
                                        animateZoom = 18f;
                                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(animateZoom), 1, null);
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
            }

            if (switchPointsCardView.getVisibility() != View.VISIBLE) {
                switchPointsCardView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Passes straight to the nearby view model; the camera-idle, ready-stream and vehicle-type
     * paths call it.
     */
    public void startNearbyUpdates() {
        nearbyViewModel.startUpdates();
    }

    /**
     * Starts the voice call service with START_SERVICE; getActivity() must be non-null here.
     */
    public void startVoipService() {
        Intent intent = new Intent(context, VoipCallService.class);
        intent.setAction("START_SERVICE");
        getActivity().startService(intent);
    }

    /**
     * Calls ensureLocationEnabled on the nearby view model and takes the nearby pins off the map.
     */
    public void stopNearbyUpdates() {
        nearbyViewModel.ensureLocationEnabled();
        clearNearbyTaxiMarkers();
    }

    public void stopVoipService() {
        Intent intent = new Intent(context, VoipCallService.class);
        if (getActivity() != null) {
            getActivity().stopService(intent);
        }
    }

    /**
     * The counterpart of registerIncomingCall with UNREGISTER_INCOMING_CALL; it is sent after
     * checkout, cancellation and transfer.
     */
    public void unregisterIncomingCall(String twilioAccessToken) {
        if (getActivity() != null) {
            Intent intent = new Intent(context, VoipCallService.class);
            intent.setAction("UNREGISTER_INCOMING_CALL");
            intent.putExtra("TOKEN_TWILIO", twilioAccessToken);
            TwilioCallService.enqueue(context, intent);
        }
    }

    @Override
    public void onRationaleAccepted(int i) {
        Timber.i("[onRationaleAccepted] %d", i);
    }

    /**
     * With fine location granted it animates to the last known position. Otherwise it asks with a
     * rationale under RC_ACCESS_LOCATION, and a grant continues in onPermissionsGranted.
     */
    @OnClick
    public void getMyLocation() {
        String[] perms = {"android.permission.ACCESS_FINE_LOCATION"};
        if (EasyPermissions.hasPermissions(context, perms)) {
            moveCameraToLastLocation();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_rationale_location),
                    RC_ACCESS_LOCATION,
                    perms);
        }
    }

    /**
     * Removes the markers from the map but keeps the field references, so later code that checks
     * for null still sees the removed marker objects.
     */
    public void removeAllMarkers() {
        if (taxiMarker != null) {
            taxiMarker.remove();
        }

        if (routeEndMarker != null) {
            routeEndMarker.remove();
        }

        if (routeStartMarker != null) {
            routeStartMarker.remove();
        }

        if (passengerMarker != null) {
            passengerMarker.remove();
        }

        if (pickupMarker != null) {
            pickupMarker.remove();
        }
    }

    /**
     * Overrides Fragment's version so that any caller asking this fragment is told no rationale
     * needs to be shown.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String s) {
        return false;
    }

    /**
     * Only a permanently denied microphone request opens the app-settings dialog; a denied
     * location request changes nothing here.
     */
    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), list) && i == RC_ACCESS_MIC) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setTitle(R.string.permission_microphone_title);
            builder.setRationale(R.string.permission_rationale_microphone);
            builder.setPositiveButton(R.string.all_settings);
            builder.build().show();
        }
    }

    /**
     * Called on every state change that leaves the route view. It removes the polyline, all five
     * tracked markers and the swap-points card.
     */
    public void clearRoute() {
        if (routePolyline != null) {
            routePolyline.remove();
        }
        removeAllMarkers();

        if (switchPointsCardView.getVisibility() == View.VISIBLE) {
            switchPointsCardView.setVisibility(View.GONE);
        }
    }

    /**
     * The arriving layout. It hides the search and idle controls, shows the cancel button and taxi
     * card, and looks the card's views up again so the driver, estimate and address observers can
     * fill them. Needs the map ready, since it draws the passenger marker at the pickup without a
     * null check. The driver-call button needs RECORD_AUDIO; a later grant places the call from
     * onPermissionsGranted.
     */
    @SuppressLint("RestrictedApi")
    public void showTaxiComing(Location2 lastPassengerLocation) {
        clearRoute();

        mBottomSheetContentFrame.removeAllViews();
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(5);
        bottomSheetBehavior.setBottomSheetCallback(null);

        mCallButton.setVisibility(View.GONE);
        reservationButton.setVisibility(View.GONE);
        mChooserLayout.setVisibility(View.GONE);
        mLocationButton.setVisibility(View.GONE);
        mSearchContentFrame.setVisibility(View.GONE);
        mPassengerImageView.setVisibility(View.GONE);
        mSearchBarRelativeLayout.setVisibility(View.GONE);
        taxiLocationButton.setVisibility(View.GONE);
        mRippleBackground.stopRippleAnimation();
        bottomTaxiTransferLayout.setVisibility(View.GONE);

        shareRideCardView.setVisibility(View.VISIBLE);


        mCancelButton.setVisibility(View.VISIBLE);
        taxiComingLayout.setVisibility(View.VISIBLE);
        callBottomInfoLinearLayout.setVisibility(View.VISIBLE);

        mCancelButton.setClickable(true);

        taxiDistanceTextView = (TextView) taxiComingLayout.findViewById(R.id.textview_call_taxi_coming_distance);
        taxiEtaTextView = (TextView) taxiComingLayout.findViewById(R.id.textview_call_taxi_coming_time);

        taxiRatingBar = (RatingBar) taxiComingLayout.findViewById(R.id.ratingbar_call_taxi_coming_score);
        taxiDriverNameTextView = (TextView) taxiComingLayout.findViewById(R.id.textview_call_taxi_coming_driver_name);

        taxiPlateTextView = (TextView) taxiComingLayout.findViewById(R.id.textview_call_taxi_coming_taxi_plate);
        taxiRatingTextView = (TextView) taxiComingLayout.findViewById(R.id.textview_call_taxi_coming_rating_score);
        taxiCallImageView = (ImageView) taxiComingLayout.findViewById(R.id.imageview_call_taxi_coming_call);
        taxiDriverPhotoView = (CircleImageView) taxiComingLayout.findViewById(R.id.imageview_call_taxi_coming_call_driver_photo);
        addressTextView = (TextView) taxiComingLayout.findViewById(R.id.textview_call_address);
        addressTextView.setText("");

        destinationLayout = (LinearLayout) taxiComingLayout.findViewById(R.id.linearlayout_search_destination);
        destinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivityForResult(intent, RC_SEARCH_ADD_DESTINATION);
            }
        });


        updatePassengerMarker(lastPassengerLocation);

        taxiCallImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EasyPermissions.hasPermissions(context, "android.permission.RECORD_AUDIO")) {
                    callViewModel.callDriver();
                } else {
                    String[] perms = {"android.permission.RECORD_AUDIO"};
                    EasyPermissions.requestPermissions(CallFragment.this, getString(R.string.permission_rationale_microphone),
                            RC_ACCESS_MIC, perms);
                }
            }
        });
    }

    /**
     * For location, the last fix recentres the camera, and the blue dot is enabled while the map's
     * own button stays hidden in favour of the custom one. For the microphone, the permission is
     * checked again before calling the driver.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_ACCESS_LOCATION:
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                if (location != null) {
                                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                    moveCameraToLastLocation();
                                }
                            }
                        });

                if (EasyPermissions.hasPermissions(context, "android.permission.ACCESS_FINE_LOCATION")) {
                    if (googleMap != null) {
                        googleMap.setMyLocationEnabled(true);
                        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    }
                }
                break;

            case RC_ACCESS_MIC:
                if (EasyPermissions.hasPermissions(context, "android.permission.RECORD_AUDIO")) {
                    callViewModel.callDriver();
                }

                break;
        }
    }

    /**
     * Always returns to the idle layout first. A driver cancel shows a non-cancelable notice,
     * closes an open passenger cancel dialog and logs the reason. "RIDER", "DISMISS" and any other
     * value only reset the screen. canceler must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    public void handleCancellation(String text, String canceler) {
        showIdleState();
        switch (canceler) {
            case "DRIVER":
                new MaterialDialog.Builder(context)
                        .title(R.string.call_cancel_driver_title)
                        .content(text)
                        .positiveText(R.string.all_done)
                        .cancelable(false)
                        .show();

                if (cancelDialog != null) {
                    if (cancelDialog.isShowing()) {
                        cancelDialog.dismiss();
                    }
                }

                analyticsTracker.logEvent("EVENT_CANCELLED_BY_DRIVER", text);
                break;
            case "RIDER":

                break;

            case "DISMISS":

                break;
        }

    }

    /**
     * Needs the map and passengerMarkerOptions from onMapReady, and a non-null location; the old
     * passenger marker is replaced, not duplicated.
     */
    public void updatePassengerMarker(Location2 lastPassengerLocation) {
        passengerMarkerOptions.position(Location2.toLatLng(lastPassengerLocation));
        if (passengerMarker != null) {
            passengerMarker.remove();
        }
        passengerMarker = googleMap.addMarker(passengerMarkerOptions);
    }

    /**
     * Search results carry ADDRESS_SELECTED, LATITUDE_SELECTED and LONGITUDE_SELECTED extras, and
     * data is read without a null check whenever the result is RESULT_OK. A missing coordinate
     * extra reads as 0.0 through Bundle.getDouble.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // A successful checkout completes the order, resets the screen, recentres on the user
            // and unregisters incoming calls. Any other result restarts authorization.
            case RC_GRANT_CC:
                if (resultCode == Activity.RESULT_OK) {
                    callViewModel.onCheckoutCompleted();
                    callViewModel.resetOrderState();
                    showIdleState();
                    moveCameraToLastLocation();
                    unregisterIncomingCall(Preferences.getTwilioToken(context));
                } else {
                    AuthorizationService.start(context.getApplicationContext());
                }
                break;

            case RC_GRANT_PAYMENT_METHOD:
                callViewModel.onPaymentMethodSelected();
                break;

            // Nearby updates restart so the pins pick up the vehicle type that was just chosen.
            case RC_GRANT_VEHICLE_TYPE:
                callViewModel.onVehicleTypeSelected();
                startNearbyUpdates();
                break;

            // Sets the pickup with its address and moves the nearby search there. The swap card
            // hides until the next calculation draws a route.
            case RC_SEARCH_DEPARTURE:
                if (resultCode == Activity.RESULT_OK) {
                    departureAddress = data.getExtras().getString("ADDRESS_SELECTED");
                    departureLatLng = new LatLng(
                            data.getExtras().getDouble("LATITUDE_SELECTED"),
                            data.getExtras().getDouble("LONGITUDE_SELECTED")
                    );

                    callViewModel.setStartPointWithAddress(departureLatLng.latitude, departureLatLng.longitude, departureAddress);
                    nearbyViewModel.setLocation(Location2.fromLatLng(departureLatLng));
                    switchPointsCardView.setVisibility(View.GONE);
                }
                break;
            case RC_SEARCH_ARRIVAL:
                if (resultCode == Activity.RESULT_OK) {
                    arrivalAddress = data.getExtras().getString("ADDRESS_SELECTED");
                    arrivalLatLng = new LatLng(
                            data.getExtras().getDouble("LATITUDE_SELECTED"),
                            data.getExtras().getDouble("LONGITUDE_SELECTED")
                    );

                    Timber.w("[onActivityResult] %s", data.getExtras().getString("ADDRESS_SELECTED"));
                    // The destination is set through setEndPointSilently with a true flag; the
                    // change-arrival case below uses setEndPoint instead.
                    callViewModel.setEndPointSilently(arrivalLatLng.latitude, arrivalLatLng.longitude, arrivalAddress, true);
                    switchPointsCardView.setVisibility(View.GONE);
                }
                break;
            case RC_SEARCH_CHANGE_ARRIVAL:
                if (resultCode == Activity.RESULT_OK) {
                    arrivalAddress = data.getExtras().getString("ADDRESS_SELECTED");
                    arrivalLatLng = new LatLng(
                            data.getExtras().getDouble("LATITUDE_SELECTED"),
                            data.getExtras().getDouble("LONGITUDE_SELECTED")
                    );
                    Timber.w("[onActivityResult] %s", data.getExtras().getString("ADDRESS_SELECTED"));
                    callViewModel.setEndPoint(arrivalLatLng.latitude, arrivalLatLng.longitude, arrivalAddress);
                }
                break;

            // Reached from the arriving card's destination row, so this adds a destination to a
            // trip already under way.
            case RC_SEARCH_ADD_DESTINATION:
                if (resultCode == Activity.RESULT_OK) {
                    arrivalAddress = data.getExtras().getString("ADDRESS_SELECTED");
                    arrivalLatLng = new LatLng(
                            data.getExtras().getDouble("LATITUDE_SELECTED"),
                            data.getExtras().getDouble("LONGITUDE_SELECTED")
                    );
                    Timber.w("[TAXI_COMING][onActivityResult] %s", data.getExtras().getString("ADDRESS_SELECTED"));
                    callViewModel.addDestination(Location2.fromLatLng(arrivalLatLng), arrivalAddress);
                }
                break;

            case RC_SEARCH_VIA:
                if (resultCode == Activity.RESULT_OK) {
                    Location2 location2 = Location2.of(
                            data.getExtras().getDouble("LATITUDE_SELECTED"),
                            data.getExtras().getDouble("LONGITUDE_SELECTED"),
                            data.getExtras().getString("ADDRESS_SELECTED")
                    );
                    Timber.w("[onActivityResult] %s", data.getExtras().getString("ADDRESS_SELECTED"));
                    callViewModel.addViaPoint(location2);
                }
                break;

            case RC_SEARCH_ADDITIONAL_DESTINATION:
                if (resultCode == Activity.RESULT_OK) {
                    Location2 location2 = Location2.of(
                            data.getExtras().getDouble("LATITUDE_SELECTED"),
                            data.getExtras().getDouble("LONGITUDE_SELECTED"),
                            data.getExtras().getString("ADDRESS_SELECTED")
                    );

                    Timber.w("[onActivityResult] %s", data.getExtras().getString("ADDRESS_SELECTED"));
                    callViewModel.addAdditionalDestination(location2);
                }
                break;

            default:
                break;
        }
    }

    @OnClick
    public void onArrivalClick() {
        Intent intent = new Intent(context, SearchActivity.class);
        startActivityForResult(intent, RC_SEARCH_ARRIVAL);
    }

    /**
     * The cancel button is disabled straight away so a second tap cannot send a second cancel. It
     * becomes clickable again through the driver-code stream, the cancel dialogs' dismiss and
     * negative handlers, and the state layouts.
     */
    @OnClick
    public void onCancelCallClick() {
        analyticsTracker.logEvent("EVENT_CANCEL_TAXI_SEARCH");
        mCalculationCardView.setVisibility(View.GONE);
        mCancelButton.setClickable(false);
        callViewModel.cancelCall();
    }

    /**
     * Clearing the static encodedRoute also changes the call button, which then requires zoom 18
     * or closer before requesting without a route. Padding returns to the idle 24 dp.
     */
    @OnClick
    public void onClearArrivalClick() {
        mArrivalTextView.setText("");
        mCalculationCardView.setVisibility(View.GONE);
        arrivalLatLng = null;
        encodedRoute = null;
        clearRoute();

        if (googleMap != null) {
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            googleMap.setPadding(padding, padding, padding, padding);
        }

        callViewModel.resetPoints();

        moveCameraToLastLocation();
    }

    /**
     * Order matters: the mapper must exist before a saved trip is converted, setupLocationCallback
     * before checkLocationSettings, and nearbyViewModel before observeNearbyTaxis.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        riderTripMapper = new CallRequestMapper();
        if (savedInstanceState != null && savedInstanceState.getParcelable("RIDER_TRIP") != null) {
            // RIDER_TRIP comes only with a trip handed over by updateCallFragment; a state that
            // Android restores has none, so no trip is restored from it.
            riderTrip = savedInstanceState.getParcelable("RIDER_TRIP");
            Timber.i("PAYMENT TYPE IN trip: %d", riderTrip.getPassengerCount());

            displayableRiderTrip = riderTripMapper.convert(riderTrip);
            Timber.i("PAYMENT TYPE IN displayableRiderTrip: %d", displayableRiderTrip.getPassengerCount());
            if (googleMap != null) {
                onMapReady(googleMap);
            }
        }
        if (savedInstanceState == null) {
            // A new screen has no points of its own, so a route kept from an earlier one is not its route.
            encodedRoute = null;
            durationText = null;
            distanceText = null;
            costText = null;
        }

        nearbyViewModel = ViewModelProviders.of(this, viewModelFactory).get(TaxiNearByViewModel.class);
        callViewModel = ViewModelProviders.of(this, viewModelFactory).get(CallViewModel.class);
        // Vehicle type related things
        VehicleTypeLoader vehicleTypeLoader = new VehicleTypeLoader(
                ApiClient.createDefaultService(FareApi.class, context),
                new FareMapper(new PatternFormatter("₺ %s")),
                fareCalculator,
                userInfo
        );
        vehicleTypeSource = vehicleTypeLoader;
        fareViewModel = ViewModelProviders.of(this,
                new VehicleTypeViewModelFactory(vehicleTypeLoader))
                .get(VehicleTypeViewModel.class);

        taxiMarkers = new ArrayList<Marker>();

        setupLocationCallback();
        checkLocationSettings();
        observeNearbyTaxis();

        vehicleTypeProvider = new VehicleIconsFactory();
        selectedVehicleType = vehicleTypeProvider.forType("yellow-taxi");
        tripVehicleType = vehicleTypeProvider.forType("yellow-taxi");
    }

    /**
     * @param datePicker The picker associated with the dialog
     * @param year       The selected year
     * @param month      The selected month (0-11 for compatibility with {@link Calendar#MONTH})
     * @param day        The selected day
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        pickedYear = year;
        pickedDay = day;
        pickedMonth = month;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 10);
        timePickerHour = calendar.get(Calendar.HOUR_OF_DAY);
        timePickerMinute = calendar.get(Calendar.MINUTE);
        new TimePickerDialog(requireContext(),
                this,
                timePickerHour,
                timePickerMinute,
                DateFormat.is24HourFormat(requireContext())
        ).show();
    }

    @OnClick
    public void onDepartureClick() {
        Intent intent = new Intent(context, SearchActivity.class);
        startActivityForResult(intent, RC_SEARCH_DEPARTURE);
    }

    /**
     * Detaches the camera listeners and clears the map. The my-location layer is turned off only
     * with fine location granted, since that call needs the permission. Once disposed, the
     * composite can no longer take subscriptions, which is fine because the instance is finished.
     * The static route fields are left as they are for the next instance.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onDestroy() {
        departureLatLng = null;
        fusedLocationClient = null;
        locationRequest = null;
        arguments = null;
        riderTrip = null;
        displayableRiderTrip = null;
        taxiLatLng = null;

        if (googleMap != null) {
            googleMap.setOnCameraMoveStartedListener(null);
            googleMap.setOnCameraMoveListener(null);
            googleMap.setOnCameraMoveCanceledListener(null);
            googleMap.setOnCameraIdleListener(null);
            if (EasyPermissions.hasPermissions(context, locationPermissions)) {
                googleMap.setMyLocationEnabled(false);
            }
            googleMap.clear();
            System.gc();
        }

        if (disposables != null) {
            if (!disposables.isDisposed()) {
                disposables.clear();
                disposables.dispose();
            }
        }

        googleMap = null;
        currentLatLng = null;
        cameraFollowMode = CAMERA_MODE_IDLE;
        driverStatusMode = CAMERA_MODE_IDLE;

        super.onDestroy();
    }

    /**
     * Stops the view model's tracking and the nearby updates before the view goes.
     * bottomSheetBehavior becomes null here, so the state methods that use it must not run
     * afterwards.
     */
    @Override
    public void onDestroyView() {
        callViewModel.stopTracking();
        stopNearbyUpdates();
        if (googleMap != null) {
            googleMap.setOnCameraMoveStartedListener(null);
            googleMap.clear();
        }

        mLocationButton.setOnClickListener(null);
        bottomSheetBehavior.setBottomSheetCallback(null);
        bottomSheetBehavior = null;
        super.onDestroyView();
    }

    /**
     * Shows the host toolbar again, undoing onResume; the context must be a MainActivity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity) context).getToolbar().setVisibility(View.VISIBLE);
    }

    /**
     * Restores automatic camera following for the current phase. While arriving it fits taxi and
     * passenger and follows again. In transfer it zooms to the taxi when a position is known and
     * follows it. When idle it only hides the button.
     */
    @SuppressLint("RestrictedApi")
    @OnClick
    public void onGetTaxiLocation() {
        if (googleMap != null) {
            switch (driverStatusMode) {
                case CAMERA_MODE_ARRIVING:
                    fitMapToMarkers();
                    taxiLocationButton.setVisibility(View.GONE);
                    cameraFollowMode = CAMERA_MODE_ARRIVING;
                    break;

                case CAMERA_MODE_TRANSFER:
                    if (taxiLatLng != null) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(taxiLatLng, 18f));
                        taxiLocationButton.setVisibility(View.GONE);
                    }
                    cameraFollowMode = CAMERA_MODE_TRANSFER;
                    break;

                case CAMERA_MODE_IDLE:
                    taxiLocationButton.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @OnClick
    public void onMenuClick() {
        ((MainActivity) getActivity()).openDrawer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shown only while resumed and not being removed, because committing a dialog after state is
     * saved throws IllegalStateException. The choice comes back through the target fragment as
     * RC_GRANT_PAYMENT_METHOD.
     */
    @OnClick
    public void onPaymentMethodClick() {
        PaymentMethodDialogFragment _dialog = PaymentMethodDialogFragment.newInstance();
        _dialog.setTargetFragment(this, RC_GRANT_PAYMENT_METHOD);
        if (isResumed() && !isRemoving()) {
            UiUtils.showDialog(
                    getActivity(),
                    _dialog,
                    PaymentMethodDialogFragment.class.getCanonicalName()
            );
        }
    }

    /**
     * EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied calls.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) context).getToolbar().setVisibility(View.GONE);
    }

    /**
     * Location updates run only between onStart and onStop. The summary texts are restored only
     * when all three static values exist, so a partly cleared summary leaves the views as they
     * are.
     */
    @Override
    public void onStart() {
        super.onStart();
        startLocationUpdates();
        if (durationText != null && distanceText != null && costText != null) {
            mDistanceTextview.setText(distanceText);
            mDurationTextview.setText(durationText);
            mCostTextview.setText(costText);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        fusedLocationClient.removeLocationUpdates(weakLocationCallback);
    }

    /**
     * @param timePicker The view associated with this listener.
     * @param hour       The hour that was set.
     * @param minute     The minute that was set.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        pickedHour = hour;
        pickedMinute = minute;
        final String isoDate = DateUtils
                .buildIsoDateTime(pickedYear,
                        pickedMonth,
                        pickedDay,
                        hour,
                        minute);
        callViewModel.makeReservation(isoDate);
    }

    /**
     * Same guard as onPaymentMethodClick; the choice returns as RC_GRANT_VEHICLE_TYPE.
     */
    @OnClick
    public void onVehicleTypeClick() {
        VehicleTypeChooserDialog dialogFragment = VehicleTypeChooserDialog.newInstance();
        dialogFragment.setTargetFragment(this, RC_GRANT_VEHICLE_TYPE);

        if (isResumed() && !isRemoving()) {
            UiUtils.showDialog(
                    getActivity(),
                    dialogFragment,
                    VehicleTypeChooserDialog.class.getCanonicalName()
            );
        }
    }

    /**
     * Map loading is asynchronous, so showIdleState here runs before onMapReady and takes its
     * googleMap-is-null paths. Observers on getViewLifecycleOwner() stop with the view, while
     * those on this fragment live until it is destroyed.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(CallFragment.this);

        setupBottomSheet();
        showIdleState();

        arguments = getArguments();


        mCalculationCardView.setVisibility(View.GONE);
        shareRideCardView.setVisibility(View.GONE);
        shareRideCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callViewModel.shareRide();
            }
        });

        // Moves instantly, without animation, to a pending pickup at zoom 18.
        callViewModel.getPendingStart().observe(this, new Observer<Location2>() {
            @Override
            public void onChanged(Location2 location2) {
                if (googleMap != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Location2.toLatLng(location2), 18f));
                }
            }
        });

        // The payload decides the retry: a String is taken as a reservation time and goes to
        // makeReservation, anything else requests a taxi now. The call session is cleared first in
        // both cases.
        callViewModel.getRetryTrigger().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                new MaterialDialog.Builder(context)
                        .title(R.string.call_taxi_call_count_title)
                        .content(R.string.call_taxi_call_count_content)
                        .positiveText(getString(R.string.all_call))
                        .negativeText(getString(R.string.all_discard))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                callViewModel.clearCallSession();
                                if (o instanceof String) {
                                    callViewModel.makeReservation((String) o);
                                } else {
                                    callViewModel.requestTaxi();
                                }
                            }
                        })
                        .show();
            }
        });

        // Any driver code counts as a reply to the last action, so the cancel button is enabled
        // again.
        callViewModel.getDriverCode().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mCancelButton.setClickable(true);
            }
        });

        // A true value shows the reservation-success message; false shows the failure message.
        callViewModel.getPaymentSuccess().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result) {
                    showSnackbar(rootView, R.string.call_reservation_successful);
                } else {
                    showSnackbar(rootView, R.string.call_reservation_failed);
                }
            }
        });

        // A non-null trip id opens the share chooser with plain text that contains a trip viewer
        // link built from the id.
        callViewModel.getOrderNote().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String tripId) {
                if (tripId != null) {
                    ShareCompat.IntentBuilder.from(requireActivity())
                            .setText(getString(R.string.itaksi_share_trip, "https://api.taxi.example/tripviewer/transfers/" + tripId))
                            .setType("text/plain")
                            .startChooser();
                }
            }
        });

        // A restored pickup also becomes the nearby search location.
        callViewModel.getUndoPoint().observe(this, new Observer<Location2>() {
            @Override
            public void onChanged(Location2 location2) {
                if (location2 != null) {
                    nearbyViewModel.setLocation(location2);
                }
            }
        });

        // Unlike the pending start, this animates over 500 ms to zoom 18.
        callViewModel.getPendingDestination().observe(this, new Observer<Location2>() {
            @Override
            public void onChanged(Location2 location2) {
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Location2.toLatLng(location2), 18f), 500, null);
                }
            }
        });

        callViewModel.getPaymentMethod().observe(this, new Observer<PaymentMethod>() {
            @Override
            public void onChanged(PaymentMethod paymentMethod) {
                mPaymentMethodTitle.setText(paymentMethod.getTitle());
                mPaymentMethodImageView.setImageResource(paymentMethod.getIconRes());
            }
        });

        // Besides the chooser card, this updates selectedVehicleType, the nearby kind and the
        // search background, so the next nearby result and search screen use the new type.
        callViewModel.getVehicleType().observe(this, new Observer<VehicleType>() {
            @Override
            public void onChanged(VehicleType vehicleType) {
                mVehicleTypeTitle.setText(vehicleType.getTitleRes());
                mVehicleTypeImageView.setImageResource(vehicleType.getIconRes());
                selectedVehicleType = vehicleTypeProvider.forType(vehicleType.getTypeKey());
                nearbyViewModel.setKind(vehicleType.getTypeKey());
                mSearchContentFrame.setBackgroundResource(selectedVehicleType.getSearchBackgroundRes());
            }
        });

        callViewModel.getStartAddress().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mDepartureTextView.setText(s);
                departureAddress = s;
            }
        });

        // A non-empty address hides the centre pin, an empty one shows it, and null only clears
        // the text.
        callViewModel.getEndAddress().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String arrivalAddress) {
                mArrivalTextView.setText(arrivalAddress);
                if (arrivalAddress != null) {
                    if (!TextUtils.isEmpty(arrivalAddress)) {
                        mPassengerImageView.setVisibility(View.GONE);
                    } else {
                        mPassengerImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Each cancel-info value opens the payment activity with the checkout data; its result
        // returns as RC_GRANT_CC.
        callViewModel.getCancelInfo().observe(this, new Observer<CheckoutData>() {
            @Override
            public void onChanged(CheckoutData checkoutData) {
                Intent intent = new Intent(context, PaymentActivity.class);
                intent.putExtra("CHECKOUT", checkoutData);
                startActivityForResult(intent, RC_GRANT_CC);
            }
        });

        // searchAddressTextView exists only after showSearchingState has looked it up; earlier
        // labels are dropped.
        callViewModel.getPickupAddressLabel().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (searchAddressTextView != null) {
                    searchAddressTextView.setText(s);
                }
            }
        });

        // Each status shows exactly one layout; a status outside the six constants changes
        // nothing.
        callViewModel.getCallState().observe(getViewLifecycleOwner(), new Observer<CallRequest2>() {
            @Override
            public void onChanged(CallRequest2 callState) {
                switch (callState.getStatus()) {
                    case STATUS_IDLE:
                        cameraFollowMode = CAMERA_MODE_IDLE;
                        showIdleState();
                        break;

                    case STATUS_SEARCHING:
                        // The small icon of the trip's vehicle type and the payment icon go to the
                        // search card, and the trip's two ends are kept for later use.
                        tripVehicleType = vehicleTypeProvider.forType(callState.getVehicleType());
                        showSearchingState(tripVehicleType.getSmallIconRes(), callState.getPaymentIcon());
                        arrivalLatLng = Location2.toLatLng(callState.getArrivalLocation());
                        departureLatLng = Location2.toLatLng(callState.getDepartureLocation());
                        analyticsTracker.logEvent("EVENT_SEARCHING");
                        break;

                    case STATUS_ARRIVING:
                        // New taxi marker options with the trip vehicle's pin are made before
                        // showTaxiComing, so later driver-estimate updates draw the right pin.
                        driverStatusMode = CAMERA_MODE_ARRIVING;
                        tripVehicleType = vehicleTypeProvider.forType(callState.getVehicleType());
                        taxiMarkerOptions = new MarkerOptions();
                        taxiMarkerOptions.icon(BitmapDescriptorFactory.fromResource(tripVehicleType.getPinIconRes()));
                        taxiMarkerOptions.zIndex(1.0f);

                        applyMapPaddingForSearch();
                        showTaxiComing(callState.getDepartureLocation());
                        break;

                    case STATUS_TIMEOUT:
                        analyticsTracker.logEvent("EVENT_TAXI_NOT_FOUND",
                                userInfo.getUserId(),
                                userInfo.getUserName());
                        showTimeout(callState.getTimeoutMessage());
                        break;

                    case STATUS_CANCELLED:
                        cameraFollowMode = CAMERA_MODE_IDLE;
                        // Incoming calls are unregistered after the cancel handling has reset the
                        // layout.
                        handleCancellation(callState.getCancelMessage(), callState.getCanceler());
                        unregisterIncomingCall(Preferences.getTwilioToken(context));
                        break;

                    case STATUS_TRANSFER:
                        // As in arriving, the taxi pin is rebuilt for the trip vehicle. The map
                        // padding is cleared, and the first argument passed to showTransferState
                        // is the call state's pickup address.
                        driverStatusMode = CAMERA_MODE_TRANSFER;
                        tripVehicleType = vehicleTypeProvider.forType(callState.getVehicleType());
                        taxiMarkerOptions = new MarkerOptions();
                        taxiMarkerOptions.icon(BitmapDescriptorFactory.fromResource(tripVehicleType.getPinIconRes()));
                        taxiMarkerOptions.zIndex(1.0f);

                        resetMapPadding();
                        showTransferState(
                                callState.getPickupAddress(),
                                callState.getDriverName(),
                                callState.getPlate(),
                                tripVehicleType.getTransferBackgroundRes());
                        unregisterIncomingCall(Preferences.getTwilioToken(context));
                        analyticsTracker.logEvent("EVENT_TRANSFER");
                        break;
                }
            }
        });

        // Feeds the destination rows to the adapter attached in showTransferState; a null list is
        // ignored.
        callViewModel.getRouteDetails().observe(getViewLifecycleOwner(), new Observer<List<RouteItem>>() {
            @Override
            public void onChanged(List<RouteItem> destinationList) {
                if (destinationList != null) {
                    Timber.d("Destinations: %s", destinationList.toString());
                    destinationAdapter.setItems(destinationList);
                    for (RouteItem item : destinationList) {
                        Timber.d("Location: %s", item.toString());
                    }
                }
            }
        });

        // Hides the transfer leg info and moves the taxi marker to the searched point. The camera
        // follows only in IDLE or TRANSFER follow mode; FREE and ARRIVING leave it where it is.
        callViewModel.getSearchedPoint().observe(this, new Observer<Location2>() {
            @Override
            public void onChanged(Location2 lastLocation) {
                if (transferInfoLayout != null) {
                    transferInfoLayout.setVisibility(View.GONE);
                }
                if (googleMap != null) {
                    CallStop.Builder builder = new CallStop.Builder();
                    builder.setLocation(lastLocation);
                    updateTaxiMarker(builder.build());
                    taxiLatLng = Location2.toLatLng(lastLocation);
                    if (cameraFollowMode == CAMERA_MODE_IDLE) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Location2.toLatLng(lastLocation), 18f));
                    }

                    if (cameraFollowMode == CAMERA_MODE_TRANSFER) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Location2.toLatLng(lastLocation), 18f));
                    }
                }
            }
        });

        // The transfer leg: the taxi marker moves on every value, but the camera follows only in
        // TRANSFER mode. Distance and duration show once the transfer views exist.
        callViewModel.getRouteEstimate().observe(getViewLifecycleOwner(), new Observer<CallStop>() {
            @Override
            public void onChanged(CallStop transferStop) {

                if (googleMap != null) {
                    updateTaxiMarker(transferStop);

                    if (cameraFollowMode == CAMERA_MODE_TRANSFER) {
                        if (transferStop != null && transferStop.getLocation() != null) {
                            taxiLatLng = Location2.toLatLng(transferStop.getLocation());
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Location2.toLatLng(transferStop.getLocation()), 18f));
                        } else {
                            Timber.e("[TaxiLocation NULL]");
                        }
                    }
                }
                if (transferInfoLayout != null) {
                    transferInfoLayout.setVisibility(View.VISIBLE);
                }
                if (transferDistanceTextView != null) {
                    transferDistanceTextView.setText(transferStop.getDistance());
                }
                if (transferDurationTextView != null) {
                    transferDurationTextView.setText(transferStop.getDuration());
                }
            }
        });

        // The approach leg: after moving the taxi marker, the camera fits taxi and passenger in
        // IDLE or ARRIVING follow mode. fitMapToMarkers does nothing until both markers exist.
        callViewModel.getDriverEstimate().observe(getViewLifecycleOwner(), new Observer<CallStop>() {
            @Override
            public void onChanged(CallStop callStopDistance) {

                if (googleMap != null) {
                    updateTaxiMarker(callStopDistance);

                    if (cameraFollowMode == CAMERA_MODE_IDLE) {
                        fitMapToMarkers();
                    }

                    if (cameraFollowMode == CAMERA_MODE_ARRIVING) {
                        fitMapToMarkers();
                    }
                }

                if (taxiDistanceTextView != null) {
                    taxiDistanceTextView.setText(callStopDistance.getDistance());
                }

                if (taxiEtaTextView != null) {
                    taxiEtaTextView.setText(callStopDistance.getDuration());
                }
            }
        });

        // The list must have at least two items: index 0 is the pickup and index 1 the
        // destination.
        callViewModel.getPointList().observe(getViewLifecycleOwner(), new Observer<List<Location2>>() {
            @Override
            public void onChanged(List<Location2> pickupAndDestinationList) {
                updatePickupMarker(pickupAndDestinationList.get(0));
                updateArrivalPoint(pickupAndDestinationList.get(1));
            }
        });

        // Writes the driver data into the arriving and transfer views; views not yet looked up are
        // skipped.
        callViewModel.getDriverInfo().observe(getViewLifecycleOwner(), new Observer<CallDetails>() {
            @Override
            public void onChanged(CallDetails callDetails) {
                String driverId = callDetails.getDriverId();
                String driverName = callDetails.getDriverName();
                String driverPlate = callDetails.getPlate();

                loadDriverPhoto(taxiDriverPhotoView, driverId);
                loadDriverPhoto(transferDriverPhotoView, driverId);

                if (taxiDriverNameTextView != null) {
                    taxiDriverNameTextView.setText(driverName);
                }
                if (taxiPlateTextView != null) {
                    taxiPlateTextView.setText(AmountFormatter.formatPlate(driverPlate));
                }
                if (transferDriverNameTextView != null) {
                    transferDriverNameTextView.setText(driverName);
                }
                if (transferPlateTextView != null) {
                    transferPlateTextView.setText(AmountFormatter.formatPlate(driverPlate));
                }
            }
        });

        // The value is shown as a driver rating on both cards, as text with the pattern "%.1f"
        // (4.66 becomes "4.7" under standard formatting) and as stars.
        callViewModel.getPrice().observe(getViewLifecycleOwner(), new Observer<Double>() {
            @Override
            public void onChanged(Double driverRate) {

                if (taxiRatingTextView != null) {
                    taxiRatingTextView.setText(AmountFormatter.format("%.1f", driverRate));
                }

                if (taxiRatingBar != null) {
                    taxiRatingBar.setRating(driverRate.floatValue());
                }

                if (transferRatingTextView != null) {
                    transferRatingTextView.setText(AmountFormatter.format("%.1f", driverRate));
                }

                if (transferRatingBar != null) {
                    transferRatingBar.setRating(driverRate.floatValue());
                }
            }
        });

        // Values of the cancel state stream, defined above; other values do nothing.
        callViewModel.getPaymentTypeId().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(final Integer cancelState) {

                switch (cancelState) {
                    case CANCEL_STATE_BY_PASSENGER:
                        // The cancel causes are always read in Turkish
                        final Configuration configuration = new Configuration(getContext().getResources().getConfiguration());
                        configuration.setLocale(new Locale("tr", "TR"));
                        final Context localizedContext = getContext().createConfigurationContext(configuration);
                        // The list the user sees uses the UI language, but cancelCause is taken
                        // from the Turkish array at the same index. Both arrays must have the same
                        // items in the same order. Example: tapping the third item gives which = 2
                        // and sends cancelCauses[2].
                        final String[] cancelCauses = localizedContext.getResources().getStringArray(R.array.call_cancel_causes);
                        MaterialDialog.Builder dialog = new MaterialDialog.Builder(context)
                                .title(R.string.call_cancel_passenger_title)
                                .items(R.array.call_cancel_causes)
                                .itemsCallbackSingleChoice(-1, (materialDialog, itemView, which, text) -> {
                                    cancelDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                    if (text != null) {
                                        cancelCause = cancelCauses[which];
                                        return true;
                                    }
                                    return false;
                                })
                                .alwaysCallSingleChoiceCallback()
                                .positiveText(R.string.call_cancel_passenger_confirm)
                                .positiveColorRes(R.color.material_error)
                                .negativeText(R.string.all_discard)
                                .onNegative((materialDialog, which) -> mCancelButton.setClickable(true))
                                .onPositive((materialDialog, which) -> {
                                    mCancelButton.setClickable(true);
                                    callViewModel.cancelOrderReason(cancelCause);

                                    cameraFollowMode = CAMERA_MODE_IDLE;
                                    driverStatusMode = CAMERA_MODE_IDLE;

                                    analyticsTracker.logEvent("EVENT_CANCELLED_BY_PASSENGER", cancelCause);
                                })
                                .dismissListener(dialogInterface -> mCancelButton.setClickable(true));
                        // Stored so that a driver cancel in handleCancellation can close this
                        // dialog if it is still showing.
                        cancelDialog = dialog.build();
                        cancelDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                        cancelDialog.show();
                        break;

                    case CANCEL_STATE_DROP_PASSENGER:
                        // Dismissing by either button or by outside touch makes the cancel button
                        // clickable again; the positive button also returns both camera modes to
                        // IDLE.
                        passengerDropDialog = new MaterialDialog.Builder(context)
                                .title(R.string.call_drop_passenger_title)
                                .content(R.string.call_drop_passenger_content)
                                .positiveText(getString(R.string.call_drop_passenger_confirm))
                                .positiveColorRes(R.color.material_error)
                                .negativeText(getString(R.string.all_discard))
                                .onNegative((materialDialog, which) -> mCancelButton.setClickable(true))
                                .dismissListener(dialogInterface -> mCancelButton.setClickable(true))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        callViewModel.dropPassenger();
                                        cameraFollowMode = CAMERA_MODE_IDLE;
                                        driverStatusMode = CAMERA_MODE_IDLE;
                                    }
                                })
                                .show();
                        break;
                }
            }
        });

        // The message text itself is not shown; each value opens the same fixed confirmation
        // dialog.
        callViewModel.getOrderMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                new MaterialDialog.Builder(context)
                        .title(R.string.call_drop_passenger_confirm_title)
                        .content(R.string.call_drop_passenger_confirm_content)
                        .positiveText(getString(R.string.all_done))
                        .show();
            }
        });

        // Shows the value as the pickup address on the arriving card, once that card's views
        // exist.
        callViewModel.getCouponMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String pickupAddress) {
                if (pickupAddress != null && addressTextView != null) {
                    addressTextView.setText(pickupAddress);
                }
            }
        });

        // Writes the value into the transfer card's address line when that view exists.
        callViewModel.getPromoMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String arrivalAddress) {
                if (transferAddressTextView != null) {
                    transferAddressTextView.setText(arrivalAddress);
                }
            }
        });


        // Any value opens the service-unavailable dialog.
        callViewModel.getOrderId().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showServiceUnavailable();
            }
        });

        // True starts nearby updates and false stops them and removes the pins; this same value
        // gates the restart in onCameraIdle.
        callViewModel.getReady().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean buttonVisisble) {
                if (buttonVisisble) {
                    startNearbyUpdates();
                } else {
                    stopNearbyUpdates();
                }
            }
        });

        // The texts and the route go into the static fields first, so onStart and restoreRoute can
        // bring them back. The route is drawn only when the value read from the current call state
        // equals STATUS_IDLE or STATUS_CANCELLED; the summary card shows either way.
        callViewModel.getCalculation().observe(this, new Observer<TripSummary>() {
            @Override
            public void onChanged(TripSummary tripSummary) {
                distanceText = tripSummary.getDistance();
                durationText = tripSummary.getDuration();
                costText = tripSummary.getPrice();

                mDistanceTextview.setText(distanceText);
                mDurationTextview.setText(durationText);
                mCostTextview.setText(costText);
                encodedRoute = tripSummary.getPath();
                if (callViewModel.getCallState() != null && callViewModel.getCallState().getValue() != null) {
                    int status = callViewModel.getCallState().getValue().getSeatCount();
                    if (status == STATUS_IDLE || status == STATUS_CANCELLED) {
                        drawRoute(tripSummary.getPath());
                        hideSwitchPointsProgress();
                    }
                }

                mCalculationCardView.setVisibility(View.VISIBLE);

            }
        });

        // Any error ends the swap-points spinner, so a failed swap does not leave it spinning.
        callViewModel.getErrorEvents().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                hideSwitchPointsProgress();
            }
        });

        // The call and reservation buttons are enabled together from the one loading value.
        callViewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean buttonStatus) {
                mCallButton.setEnabled(buttonStatus);
                reservationButton.setEnabled(buttonStatus);
            }
        });

        // True keeps the voice call service running and false stops it.
        callViewModel.getIsRouteVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean foreground) {
                if (foreground) {
                    startVoipService();
                } else {
                    stopVoipService();
                }
            }
        });

        // Every token value is registered for incoming calls.
        callViewModel.getUserNameField().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String token) {
                registerIncomingCall(token);
            }
        });

        // The value is used as a call id; startOutgoingCall does not put the token argument into
        // its intent.
        callViewModel.getDriverName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String callId) {
                startOutgoingCall(callId, "");
            }
        });

        // throttleFirst passes the first tap and drops any further taps within 400 ms. With a
        // route, the request goes out at once. Without one, the camera must be at zoom 18 or
        // closer: at 17.5 the user sees a zoom warning, at 18.0 the request goes out. The
        // analytics flag is "1" only for a non-empty arrival address.
        Disposable disposableCall = RxView.clicks(getActivity().findViewById(R.id.button_call_taxi))
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unit -> {
                    if (isNetworkAvailable()) {
                        if (encodedRoute != null) {
                            callViewModel.resetCallButton();
                            callViewModel.requestTaxi();
                            if (arrivalAddress != null && !arrivalAddress.isEmpty()) {
                                analyticsTracker.logEvent("EVENT_REQUEST_TAXI",
                                        userInfo.getUserId(), userInfo.getUserName(), "1");
                            } else {
                                analyticsTracker.logEvent("EVENT_REQUEST_TAXI",
                                        userInfo.getUserId(), userInfo.getUserName(), "0");
                            }
                        } else if (googleMap != null && googleMap.getCameraPosition().zoom < 18.0f) {
                            if (isAdded()) {
                                showSnackbar(rootView, R.string.call_zoom_warning);
                                callViewModel.resetCallButton();
                            }
                        } else {
                            if (arrivalAddress != null && !arrivalAddress.isEmpty()) {
                                analyticsTracker.logEvent("EVENT_REQUEST_TAXI", userInfo.getUserId(), userInfo.getUserName(), "1");
                            } else {
                                analyticsTracker.logEvent("EVENT_REQUEST_TAXI", userInfo.getUserId(), userInfo.getUserName(), "0");
                            }
                            callViewModel.requestTaxi();
                        }
                    } else {
                        new MaterialDialog.Builder(context)
                                .title(getResources().getString(R.string.call_network_not_available_title))
                                .content(getResources().getString(R.string.call_network_not_available_content))
                                .positiveText(R.string.all_done)
                                .show();
                    }
                });

        // Same throttle as the call button. The date picker starts on today, and setting the
        // minimum date one second in the past keeps today selectable while blocking earlier days.
        Disposable disposableReservation = RxView.clicks(getActivity().findViewById(R.id.button_call_reservation))
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unit -> {
                    if (isNetworkAvailable()) {
                        Calendar calendar = Calendar.getInstance();
                        reservationYear = calendar.get(Calendar.YEAR);
                        reservationMonth = calendar.get(Calendar.MONTH);
                        reservationDay = calendar.get(Calendar.DAY_OF_MONTH);
                        final DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(),
                                CallFragment.this,
                                reservationYear,
                                reservationMonth,
                                reservationDay
                        );
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
                        datePickerDialog.show();
                    } else {
                        new MaterialDialog.Builder(context)
                                .title(getResources().getString(R.string.call_network_not_available_title))
                                .content(getResources().getString(R.string.call_network_not_available_content))
                                .positiveText(R.string.all_done)
                                .show();
                    }
                });

        disposables.add(disposableCall);
        disposables.add(disposableReservation);

        // A non-empty KEY_RIDER_JOIN joins an existing ride; missing arguments or an empty key
        // start a normal session.
        if (arguments != null) {
            final String riderJoin = arguments.getString("KEY_RIDER_JOIN", "");
            if (riderJoin.isEmpty()) {
                callViewModel.start();
            } else {
                callViewModel.joinRide(riderJoin);
            }
        } else {
            callViewModel.start();
        }
    }

    /**
     * Only user gestures count. During a trip they set follow mode to FREE so taxi updates stop
     * moving the camera, and they always show the taxi-location button; in idle that button only
     * hides itself again.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCameraMoveStarted(int reason) {
        // 1: the camera move was started by a user gesture
        if (reason == 1) {
            if (driverStatusMode != CAMERA_MODE_IDLE) {
                cameraFollowMode = CAMERA_MODE_FREE;
            }
            taxiLocationButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRationaleDenied(int i) {
        Timber.i("[onRationaleAccepted] %d", i);
    }

    /**
     * Does nothing when the fragment is not attached. With a destination, the summary card stays
     * and a kept route is redrawn. Without one, all markers and the route go, and the blue dot is
     * shown when fine location is granted.
     */
    @SuppressLint({"MissingPermission", "RestrictedApi"})
    public void showIdleState() {
        if (!isAdded()) {
            return;
        }

        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(5);
        bottomSheetBehavior.setBottomSheetCallback(null);

        mCallButton.setVisibility(View.VISIBLE);
        reservationButton.setVisibility(View.VISIBLE);
        mChooserLayout.setVisibility(View.VISIBLE);
        mLocationButton.setVisibility(View.VISIBLE);
        mSearchBarRelativeLayout.setVisibility(View.VISIBLE);
        mSearchContentFrame.setVisibility(View.GONE);
        mCancelButton.setVisibility(View.GONE);
        taxiComingLayout.setVisibility(View.GONE);
        callBottomInfoLinearLayout.setVisibility(View.GONE);
        bottomTaxiTransferLayout.setVisibility(View.GONE);
        taxiLocationButton.setVisibility(View.GONE);
        fullSheetContentFrameLayout.setVisibility(View.GONE);

        shareRideCardView.setVisibility(View.GONE);

        mRippleBackground.stopRippleAnimation();
        mCancelButton.setClickable(true);

        if (googleMap != null) {
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            googleMap.setPadding(padding, padding, padding, padding);
        }


        if (callViewModel.hasDestination()) {
            removePassengerMarker();
            mCalculationCardView.setVisibility(View.VISIBLE);
            if (googleMap != null) {
                googleMap.getUiSettings().setZoomGesturesEnabled(true);
                googleMap.getUiSettings().setScrollGesturesEnabled(true);
            }

            mPassengerImageView.setVisibility(View.GONE);
            if (encodedRoute != null) {
                restoreRoute();
            }
        } else {
            removeAllMarkers();
            removePassengerMarker();
            mCalculationCardView.setVisibility(View.GONE);
            if (googleMap != null) {
                googleMap.getUiSettings().setAllGesturesEnabled(true);
                if (EasyPermissions.hasPermissions(context, locationPermissions)) {
                    googleMap.setMyLocationEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                }
            }
            clearRoute();

        }
    }

    /**
     * Both arguments are drawable resource ids for the search card's icons. All map gestures are
     * turned off while searching, and with a route the camera centres on the A marker's position
     * at zoom 18.
     */
    @SuppressLint("RestrictedApi")
    public void showSearchingState(int vehicleType, int paymentMethod) {
        if (isAdded()) {
            mCallButton.setVisibility(View.GONE);
            reservationButton.setVisibility(View.GONE);
            mChooserLayout.setVisibility(View.GONE);
            mLocationButton.setVisibility(View.GONE);
            mSearchBarRelativeLayout.setVisibility(View.GONE);
            taxiComingLayout.setVisibility(View.GONE);
            callBottomInfoLinearLayout.setVisibility(View.GONE);
            bottomTaxiTransferLayout.setVisibility(View.GONE);
            taxiLocationButton.setVisibility(View.GONE);
            shareRideCardView.setVisibility(View.GONE);
            mSearchContentFrame.setVisibility(View.VISIBLE);
            mCancelButton.setVisibility(View.VISIBLE);
            mPassengerImageView.setVisibility(View.VISIBLE);
            mPassengerImageView.bringToFront();
            mCancelButton.setClickable(true);
            if (googleMap != null) {
                googleMap.setPadding(0, 0, 0, 0);
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                if (encodedRoute != null && pickupMarkerOptions.getPosition() != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pickupMarkerOptions.getPosition(), 18f));
                }

            }
            mTaxiSearchPaymentMethodImageView.setImageResource(paymentMethod);
            taxiSearchVehicleTypeImageView.setImageResource(vehicleType);
            searchAddressTextView = (TextView) mTaxiSearchLayout.findViewById(R.id.textview_call_taxi_search_address);
            // The address comes from the stream's current value, because the label observer can
            // fill this view only after this lookup.
            searchAddressTextView.setText(callViewModel.getStartAddress().getValue());
            mRippleBackground.startRippleAnimation();
        }
    }


    /**
     * departureLatLng must be non-null by now; it is set by camera idle, a departure search or a
     * searching call state.
     */
    public void showServiceUnavailable() {
        new MaterialDialog.Builder(context)
                .title(R.string.call_service_not_available_title)
                .content(R.string.call_service_not_available_content)
                .positiveText(R.string.all_done)
                .show();

        analyticsTracker.logEvent("EVENT_SERVICE_UNAVAILABLE", departureLatLng.latitude, departureLatLng.longitude);
    }

    /**
     * errorMessageResource is a string resource id. Without a destination, the markers are removed
     * and map gestures turned off as well. The timeout layout replaces anything left in the
     * full-size sheet. Both buttons reset the order state, and retry then requests a taxi again.
     */
    @SuppressLint("RestrictedApi")
    public void showTimeout(int errorMessageResource) {
        if (callViewModel.hasDestination()) {
            removePassengerMarker();
        } else {
            removeAllMarkers();

            if (googleMap != null) {
                googleMap.getUiSettings().setAllGesturesEnabled(false);
            }
        }


        mSearchContentFrame.setVisibility(View.GONE);
        mCancelButton.setVisibility(View.GONE);
        mCallButton.setVisibility(View.GONE);
        reservationButton.setVisibility(View.GONE);
        mChooserLayout.setVisibility(View.GONE);
        mLocationButton.setVisibility(View.GONE);
        mSearchContentFrame.setVisibility(View.GONE);
        mSearchBarRelativeLayout.setVisibility(View.GONE);
        taxiComingLayout.setVisibility(View.GONE);
        bottomTaxiTransferLayout.setVisibility(View.GONE);
        mBottomSheetContentFrame.setVisibility(View.GONE);
        mPassengerImageView.setVisibility(View.GONE);

        shareRideCardView.setVisibility(View.GONE);

        mRippleBackground.stopRippleAnimation();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_call_timeout, null);

        fullSheetContentFrameLayout.removeAllViews();
        fullSheetContentFrameLayout.setVisibility(View.VISIBLE);
        fullSheetContentFrameLayout.addView(view);

        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(5);
        bottomSheetBehavior.setBottomSheetCallback(null);

        Button cancelButton = (Button) view
                .findViewById(R.id.button_call_timeout_discard);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callViewModel.resetOrderState();
            }
        });

        Button retryButton = (Button) view
                .findViewById(R.id.button_call_timeout_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callViewModel.resetOrderState();
                analyticsTracker.logEvent("EVENT_TIMEOUT_RETRY");
                callViewModel.requestTaxi();
            }
        });

        TextView errorTextView = (TextView) view.findViewById(R.id.textview_timeout_message);
        errorTextView.setText(errorMessageResource);
    }

    /**
     * The spinner stays until the next calculation or error arrives from the view model.
     */
    @OnClick
    public void switchPoints() {
        callViewModel.switchPoints();
        showSwitchPointsProgress();
    }

    /**
     * Shows the ETA spinner during any camera move; the next nearby result or error shows the text
     * again.
     */
    @Override
    public void onCameraMove() {
        showEtaLoading();
    }

    /**
     * The caller passes the pickup address as the first argument, and it is used as the key for
     * loadDriverPhoto. color is a background resource for the bottom card. Transfer views are
     * looked up again here, and the leg info stays hidden until the route-estimate observer shows
     * it.
     */
    @SuppressLint("RestrictedApi")
    public void showTransferState(
            String driverId,
            String driverName,
            String plate,
            int color) {
        if (!isAdded()) {
            return;
        }

        clearRoute();

        if (taxiMarker != null) {
            taxiMarker.remove();
        }
        removePassengerMarker();

        if (googleMap != null) {
            googleMap.setPadding(0, 0, 0, 0);
        }

        // currentLatLng is only non-null once the map has been through onMapReady or a location
        // fix; the map itself is not null-checked here.
        if (currentLatLng != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18f));
        }

        taxiComingLayout.setVisibility(View.VISIBLE);
        callBottomInfoLinearLayout.setVisibility(View.VISIBLE);
        bottomTaxiTransferLayout.setVisibility(View.VISIBLE);

        shareRideCardView.setVisibility(View.VISIBLE);

        mSearchContentFrame.setVisibility(View.GONE);
        mCancelButton.setVisibility(View.GONE);
        mCallButton.setVisibility(View.GONE);
        reservationButton.setVisibility(View.GONE);
        mChooserLayout.setVisibility(View.GONE);
        mLocationButton.setVisibility(View.GONE);
        mSearchContentFrame.setVisibility(View.GONE);
        mSearchBarRelativeLayout.setVisibility(View.GONE);
        mPassengerImageView.setVisibility(View.GONE);

        taxiComingLayout.setVisibility(View.GONE);

        transferDriverNameTextView = (TextView) bottomTaxiTransferLayout
                .findViewById(R.id.textview_call_transfer_driver_name);
        transferPlateTextView = (TextView) bottomTaxiTransferLayout
                .findViewById(R.id.textview_call_transfer_taxi_plate);
        transferDriverPhotoView = (CircleImageView) bottomTaxiTransferLayout
                .findViewById(R.id.imageview_call_transfer_driver_image);
        transferAddressTextView = (TextView) bottomTaxiTransferLayout
                .findViewById(R.id.textview_call_transfer_address);
        transferDistanceTextView = (TextView) bottomTaxiTransferLayout
                .findViewById(R.id.textview_call_transfer_distance);
        transferDurationTextView = (TextView) bottomTaxiTransferLayout
                .findViewById(R.id.textview_call_transfer_duration);
        transferRatingBar = (RatingBar) bottomTaxiTransferLayout
                .findViewById(R.id.ratingbar_call_transfer_score);
        transferRatingTextView = (TextView) bottomTaxiTransferLayout
                .findViewById(R.id.textview_call_transfer_rating_score);
        transferInfoLayout = (LinearLayout) bottomTaxiTransferLayout
                .findViewById(R.id.linearlayout_call_transfer_info);
        transferBottomCardLayout = (LinearLayout) bottomTaxiTransferLayout
                .findViewById(R.id.linearLayout_call_transfer_bottom_card);

        destinationLayoutView = bottomTaxiTransferLayout.findViewById(R.id.destinationLayout);
        // Either view may be missing from the layout, in which case the destination list gets no
        // adapter.
        if (destinationLayoutView != null) {
            RecyclerView destinationsRecyclerView = (RecyclerView) destinationLayoutView.findViewById(R.id.destinationsRecyclerView);
            if (destinationsRecyclerView != null) {
                int destinationSpacingDecoration = getResources().getDimensionPixelSize(R.dimen.spacing_small);
                destinationsRecyclerView.addItemDecoration(new SpacingItemDecoration(destinationSpacingDecoration));
                destinationsRecyclerView.setAdapter(destinationAdapter);
            }
        }

        transferInfoLayout.setVisibility(View.GONE);
        transferBottomCardLayout.setBackgroundResource(color);

        dropPassengerButton = (Button) bottomTaxiTransferLayout
                .findViewById(R.id.button_call_transfer_drop_passenger);
        // Ending the ride from here logs a transfer cancel and uses the same cancelCall as the
        // search cancel button.
        dropPassengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsTracker.logEvent("EVENT_TRANSFER_CANCEL");
                callViewModel.cancelCall();
            }
        });

        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(5);

        loadDriverPhoto(transferDriverPhotoView, driverId);

        if (transferDriverNameTextView != null) {
            transferDriverNameTextView.setText(driverName);
        }

        if (transferPlateTextView != null) {
            transferPlateTextView.setText(AmountFormatter.formatPlate(plate));
        }
    }

    /**
     * The minimum zoom of 5 matches the lower bound of drawRoute's clamp, and this fragment
     * receives all four camera callbacks. The A and B templates are built at 0,0 until a route or
     * trip positions them. A saved trip and an argument trip are each drawn if present.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        taxiMarkerOptions = new MarkerOptions();
        taxiMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_taxi_pin_yellow));
        taxiMarkerOptions.zIndex(1.0f);

        passengerMarkerOptions = new MarkerOptions();
        passengerMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_passenger));

        this.googleMap.setMinZoomPreference(5.0F);
        this.googleMap.setOnCameraIdleListener(CallFragment.this);
        this.googleMap.setOnCameraMoveStartedListener(CallFragment.this);
        this.googleMap.setOnCameraMoveListener(this);
        this.googleMap.setOnCameraMoveCanceledListener(this);
        this.googleMap.getUiSettings().setAllGesturesEnabled(true);
        this.googleMap.getUiSettings().setCompassEnabled(false);

        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_maps));

        Bitmap decodedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_point);
        Bitmap preMadedMarker = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth() - 1, decodedBitmap.getHeight() - 1);
        PorterDuffColorFilter colorBlueFilter = new PorterDuffColorFilter
                (getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        Paint scrPaint = new Paint();
        scrPaint.setColor(getResources().getColor(R.color.color_white));
        scrPaint.setStrokeWidth(UiUtils.dpToPx(4.0F));
        scrPaint.setTextSize(UiUtils.dpToPx(13.0F));
        scrPaint.setTextAlign(Paint.Align.CENTER);
        Paint blueFilter = new Paint();
        blueFilter.setColorFilter(colorBlueFilter);
        Canvas canvas = new Canvas(preMadedMarker);
        canvas.drawBitmap(preMadedMarker, 0, 0, blueFilter);
        canvas.drawText("A", canvas.getWidth() / 2, (int) ((canvas.getHeight() / 2) - ((scrPaint.descent() + scrPaint.ascent()) / 2)), scrPaint);
        BitmapDescriptor originPickupMarker = BitmapDescriptorFactory.fromBitmap(preMadedMarker);

        decodedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_point);
        preMadedMarker = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth() - 1, decodedBitmap.getHeight() - 1);
        colorBlueFilter = new PorterDuffColorFilter
                (getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
        blueFilter = new Paint();
        blueFilter.setColorFilter(colorBlueFilter);
        canvas = new Canvas(preMadedMarker);
        canvas.drawBitmap(preMadedMarker, 0, 0, blueFilter);
        canvas.drawText("B", canvas.getWidth() / 2, (int) ((canvas.getHeight() / 2) - ((scrPaint.descent() + scrPaint.ascent()) / 2)), scrPaint);
        BitmapDescriptor destinationPickupMarker = BitmapDescriptorFactory.fromBitmap(preMadedMarker);

        pickupMarkerOptions = new MarkerOptions();
        pickupMarkerOptions.position(new LatLng(0.0, 0.0));
        pickupMarkerOptions.icon(originPickupMarker);

        destinationMarkerOptions = new MarkerOptions();
        destinationMarkerOptions.position(new LatLng(0.0, 0.0));
        destinationMarkerOptions.icon(destinationPickupMarker);


        if (displayableRiderTrip != null) {
            drawTripMarkers(displayableRiderTrip);
        }

        if (arguments != null && arguments.getParcelable("RIDER_TRIP") != null) {
            final TripRoute tripRoute = arguments.getParcelable("RIDER_TRIP");
            if (tripRoute != null) {
                drawTripMarkers(riderTripMapper.convert(tripRoute));
            }
        } else {
            // Without a trip the camera jumps to defaultLatLng at zoom 12 at once. The
            // last-location lookup started just before it completes later and, when it finds a
            // fix, moves the camera to the user at zoom 18.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            googleMap.setPadding(padding, padding, padding, padding);
            if (EasyPermissions.hasPermissions(context, locationPermissions)) {
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(requireActivity(), new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                if (location != null) {
                                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                    if (CallFragment.this.googleMap != null) {
                                        CallFragment.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18f));
                                    }
                                }
                            }
                        });
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            }

            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 12f));
        }
    }

    /**
     * Animates over one second to zoom 18 on the last known position; with no map or no position
     * it only logs an error.
     */
    @SuppressLint("MissingPermission")
    private void moveCameraToLastLocation() {
        if (googleMap != null && currentLatLng != null) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(currentLatLng, 18f);
            googleMap.animateCamera(cu,
                    1000,
                    null);
            return;
        }
        Timber.e("[LAST LOCATION] NULL");
    }

    /**
     * Starts the voice call service with OUTGOING_CALL and the call id as a plain service start;
     * the token argument is not used.
     */
    public void startOutgoingCall(String callId, String twilioAccessToken) {
        Intent fgServiceIntent = new Intent(context, VoipCallService.class);
        fgServiceIntent.setAction("OUTGOING_CALL");
        fgServiceIntent.putExtra("ITAKSI_CALL_ID", callId);
        getActivity().startService(fgServiceIntent);
    }

    /**
     * True only when an active network exists and reports itself connected; no network at all
     * gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Returns the layout resource for this fragment's view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call;
    }
}
