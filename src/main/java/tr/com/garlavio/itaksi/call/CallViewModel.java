/*
 * Holds the state of a call screen: the chosen start and end points, fare summaries from the trip
 * calculator, and the call's progress as reported by CallManager. Submitting goes through
 * submitOrder, whose first emitted id leads into syncOrderStatus; that method polls the call state
 * every 3 seconds and reacts only when the polled status differs from the inherited result value.
 * Each reaction can start further polls for driver details, driver estimates, driver location or
 * call updates. Most subscriptions are added to the inherited disposables container, so a handler
 * that clears it also ends the polls started earlier, including the one that triggered it.
 * resetOrderState and resetState bring everything back to status 0; the first restores the last
 * pickup and destination, the second drops the end side.
 */
package tr.com.garlavio.itaksi.call;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import timber.log.Timber;

import app.geo.AddressResolver;
import app.location.Location2;
import app.network.RetryDelayFunction;

import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.app.viewmodel.BaseViewModel;
import tr.com.garlavio.itaksi.app.viewmodel.SingleLiveEvent;
import tr.com.garlavio.itaksi.calculator.TripCalculatorRepository;
import tr.com.garlavio.itaksi.calculator.TripSummary;
import tr.com.garlavio.itaksi.call.paymentmethod.PaymentMethod;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleType;

public class CallViewModel extends BaseViewModel<CallState> {
    private SingleLiveEvent<String> userName = new SingleLiveEvent<>();
    private SingleLiveEvent<String> driverName = new SingleLiveEvent<>();
    private SingleLiveEvent<String> promoMessage = new SingleLiveEvent<>();
    private SingleLiveEvent<String> couponMessage = new SingleLiveEvent<>();
    private SingleLiveEvent<String> driverCode = new SingleLiveEvent<>();
    private SingleLiveEvent<String> orderNote = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> paymentSuccess = new SingleLiveEvent<>();
    /**
     * Snapshot taken by switchPoints before swapping: index 0 is the old start and index 1 the old
     * end, each with its displayed address. calculateFare uses it to undo the swap when the fare
     * request fails and nulls it after either outcome, so it stays set until a later calculation
     * succeeds or fails.
     */
    private Location2[] previousPoints;
    private SingleLiveEvent<String> startAddress = new SingleLiveEvent<>();
    private SingleLiveEvent<String> endAddress = new SingleLiveEvent<>();
    private SingleLiveEvent<String> pickupAddressLabel = new SingleLiveEvent<>();
    /**
     * Declared as MutableLiveData but built as a SingleLiveEvent. Every status handler and both
     * resets post a CallRequest2 whose seat count field is filled with the status number, so that
     * field carries the status in each posted value.
     */
    private MutableLiveData<CallRequest2> callState = new SingleLiveEvent<>();
    private MutableLiveData<CallDetails> driverInfo = new MutableLiveData<>();
    private MutableLiveData<Double> price = new MutableLiveData<>();
    private MutableLiveData<CallStop> driverEstimate = new MutableLiveData<>();
    private MutableLiveData<CallStop> routeEstimate = new MutableLiveData<>();
    private MutableLiveData<List<Location2>> pointList = new MutableLiveData<>();
    private SingleLiveEvent<CheckoutData> cancelInfo = new SingleLiveEvent<>();
    private SingleLiveEvent<Integer> paymentTypeId = new SingleLiveEvent<>();
    private SingleLiveEvent<String> orderMessage = new SingleLiveEvent<>();
    private SingleLiveEvent<String> orderId = new SingleLiveEvent<>();
    private SingleLiveEvent<PaymentMethod> paymentMethod = new SingleLiveEvent<>();
    private SingleLiveEvent<VehicleType> vehicleType = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> isReady = new SingleLiveEvent<>();
    private SingleLiveEvent<TripSummary> calculation = new SingleLiveEvent<>();
    private SingleLiveEvent<Location2> pendingStart = new SingleLiveEvent<>();
    private SingleLiveEvent<Location2> pendingDestination = new SingleLiveEvent<>();
    private SingleLiveEvent<Location2> searchedPoint = new SingleLiveEvent<>();
    /**
     * Raw SingleLiveEvent: requestTaxi fires it with sendEmpty and makeReservation with the note
     * String, so observers get different payloads depending on which path fired it.
     */
    private SingleLiveEvent retryTrigger = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> isLoading = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> isRouteVisible = new SingleLiveEvent<>();

    private MutableLiveData<List<RouteItem>> routeDetails = new MutableLiveData<>();

    private SingleLiveEvent<Location2> undoPoint = new SingleLiveEvent<>();
    private SingleLiveEvent<Throwable> errorEvents = new SingleLiveEvent<>();
    /**
     * Current trip endpoints read by calculateFare, submitOrder and submitOrderWithNote. Some
     * paths store them with an address attached (the resolve callbacks, setEndPoint,
     * addDestination) and others with coordinates only (setStartPoint, setTripArrival,
     * setEndPointSilently, resetOrderState's start side).
     */
    private Location2 startPoint, endPoint;
    /**
     * Destination kept by resetOrderState when the finished call had one with both coordinates
     * non-zero. hasDestination reports whether it is set; resetPoints and resetState clear it.
     */
    private Location2 lastRoutePoint = null;
    private AddressResolver geocoderRepository;
    private TaxiIconProvider taxiIconProvider;
    private TaxiStringProvider taxiStringProvider;
    private CallManager repository;
    private TripCalculatorRepository fareCalculator;
    /**
     * Set once an end point has been chosen or restored. While it is true, setStartPoint ignores
     * new coordinates; resetPoints and resetState clear it.
     */
    private boolean pointsReady;
    /**
     * Only the latest of the driver poll subscriptions is referenced: assigning a new one drops
     * the reference to the previous, which is why each starter disposes the old one first.
     */
    private Disposable activeRequest;
    private PreferenceStorage preferences;
    /**
     * Static, so it is shared by every CallViewModel instance and readable without one through
     * getCurrentStatus. syncOrderStatus sets it to each new status, cancelCall to the status being
     * cancelled, and both resets to 0; loadOrderDetails and joinRide replace result without
     * updating it.
     */
    private static int currentStatus;

    @Inject
    public CallViewModel(CallManager repository,
                         AddressResolver geocoderRepository,
                         TripCalculatorRepository fareCalculator,
                         TaxiIconProvider taxiIconProvider,
                         TaxiStringProvider taxiStringProvider,
                         PreferenceStorage preferences) {
        // The dependencies must be assigned before initPaymentMethod and initVehicleType run,
        // since both read the repository and the two providers.
        this.repository = repository;
        this.geocoderRepository = geocoderRepository;
        this.fareCalculator = fareCalculator;
        this.taxiIconProvider = taxiIconProvider;
        this.taxiStringProvider = taxiStringProvider;
        this.preferences = preferences;
        pointsReady = false;
        initPaymentMethod();
        initVehicleType();
        // The initial status -1 matches none of the status checks in this class, so setStartPoint,
        // calculateFare and the status-gated actions do nothing until a status arrives or a reset
        // runs. For example, start() with no stored session id finds -1 != 0 and calls
        // resetOrderState, which sets status 0.
        CallState state = new CallState();
        state.setStatus(-1);
        result.setValue(state);
    }

    public static int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * The price is requested with the destination address from the same details. result.getValue() must
     * be non-null.
     */
    private void loadDriverInfo() {
        // Each CallDetails emission first runs loadPrice in doOnNext and is then posted to
        // driverInfo, so a new price subscription starts for every emission. Errors are handed to
        // RetryDelayFunction(3000) through retryWhen, and onError only logs whatever that lets
        // through.
        repository
                .fetchCallHistory(result.getValue().getDriverId())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryDelayFunction(3000))
                .doOnNext(new Consumer<CallDetails>() {
                    @Override
                    public void accept(CallDetails callDetails) {
                        loadPrice(callDetails.getDestinationAddress());
                    }
                }).subscribe(new Observer<CallDetails>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(CallDetails callDetails) {
                driverInfo.setValue(callDetails);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void loadFareEstimate() {
        // loadFareEstimate, loadSearchedPoint and loadPointFare all store their subscription in
        // the single activeRequest slot; only loadFareEstimate also registers it with disposables. Starting
        // any one of them cancels whichever of the three is running, and cancelPendingRequest is
        // the only call here that stops the other two.
        cancelPendingRequest();
        // Without an assigned driver id no poll starts, though the previous activeRequest has
        // already been disposed above. The pickup point and session token are read once when
        // watchDriverEta is called, so every resubscription by repeatWhen reuses those values.
        if (result.getValue() != null && result.getValue().getDriverId() != null && !result.getValue().getDriverId().isEmpty()) {
            // repeatWhen resubscribes 3000 ms after each completion, turning this into a poll
            // roughly every 3 seconds for as long as the subscription lives.
            repository
                    .watchDriverEta(result.getValue().getPickupPoint(), result.getValue().getDriverId(), repository.getSessionToken())
                    .repeatWhen(upstream -> upstream.delay(3000, TimeUnit.MILLISECONDS))
                    .retryWhen(new RetryDelayFunction(3000))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CallStop>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            activeRequest = d;
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(CallStop callStop) {
                            // The subscription can outlive status 2. Emissions that arrive after
                            // result.getValue() has moved to another status are dropped instead of being
                            // posted.
                            if (result.getValue().getStatus() == 2) {
                                driverEstimate.setValue(callStop);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void loadSearchedPoint(String driverId) {
        cancelPendingRequest();
        // The driver id comes from the caller, not from result. This subscription is not added to
        // disposables, so disposables.clear() leaves it running; only cancelPendingRequest or
        // stopTracking disposes it. onError is empty, so an error let through by the retry
        // function ends the poll without a log entry.
        if (driverId != null && !driverId.isEmpty()) {
            repository
                    .getDriverLocation(driverId)
                    .repeatWhen(upstream -> upstream.delay(3000, TimeUnit.MILLISECONDS))
                    .retryWhen(new RetryDelayFunction(3000))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Location2>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            activeRequest = d;
                        }

                        @Override
                        public void onNext(Location2 point) {
                            // result.getValue() must be non-null at each emission; locations are
                            // posted only while it holds status 5.
                            if (result.getValue().getStatus() == 5) {
                                searchedPoint.setValue(point);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void loadPointFare(Location2 point) {
        cancelPendingRequest();
        // Unlike loadFareEstimate, this asks for a single estimate for the given point rather than
        // the pickup, with no repeat or retry. loadOrderDetails calls it again on every call
        // update that has waypoints, and it is not registered with disposables.
        if (result.getValue() != null && result.getValue().getDriverId() != null && !result.getValue().getDriverId().isEmpty()) {
            repository
                    .watchDriverEta(point, result.getValue().getDriverId(), repository.getSessionToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CallStop>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            activeRequest = d;
                        }

                        @Override
                        public void onNext(CallStop callStop) {
                            // Estimates are posted only while the status read from result.getValue() is
                            // 5.
                            if (result.getValue().getStatus() == 5) {
                                routeEstimate.setValue(callStop);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void loadUserName() {
        // The Single runs on the io scheduler. The token taken from the response is saved through
        // saveDriverToken before switching to the main thread, and the same token is then posted
        // to userName. retry() without arguments resubscribes on every error, with no limit and no
        // delay.
        repository
                .observeVoipState()
                .subscribeOn(Schedulers.io())
                .map(response -> response.getToken())
                .doOnSuccess(token -> {
                    repository.saveDriverToken(token);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .retry()
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(String username) {
                        userName.setValue(username);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                    }
                });
    }

    private void calculateFare() {
        // Both points must be set, and the request is made only while result holds status 0, 2, 3
        // or 4; calls in status 1 or 5, or before the first status arrives, return without a
        // request. The session token is passed to the calculator as its last argument.
        if (endPoint != null && startPoint != null) {
            if (result.getValue() != null &&
                    (result.getValue().getStatus() == 0 || result.getValue().getStatus() == 4 || result.getValue().getStatus() == 3 || result.getValue().getStatus() == 2))
                fareCalculator
                        .calculateFare(startPoint.getLatitude(), startPoint.getLongitude(), endPoint.getLatitude(), endPoint.getLongitude(), repository.getSessionToken())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TripSummary>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(TripSummary tripSummary) {
                                calculation.setValue(tripSummary);
                                // Clearing the snapshot here means a later failed calculation
                                // cannot undo a swap whose fare already succeeded.
                                previousPoints = null;
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e);
                                // Worked swap: start A and end B become start B and end A in
                                // switchPoints; if that fare request fails, both address fields
                                // and both points go back to A and B. The restored points carry
                                // coordinates only, while the addresses come back through the
                                // LiveData fields. errorEvents is posted whether or not a swap is
                                // undone.
                                if (previousPoints != null) {
                                    endAddress.setValue(previousPoints[1].getAddress());
                                    startAddress.setValue(previousPoints[0].getAddress());
                                    startPoint = Location2.of(previousPoints[0].getLatitude(), previousPoints[0].getLongitude());
                                    endPoint = Location2.of(previousPoints[1].getLatitude(), previousPoints[1].getLongitude());
                                    previousPoints = null;
                                }
                                errorEvents.setValue(e);
                            }

                            @Override
                            public void onComplete() {

                            }

                        });
        }
    }

    private void calculateFareWithCode(String code) {
        // Same request as calculateFare, but limited to status 0 and with the caller's code passed
        // where calculateFare passes the session token. A failure only logs: there is no swap
        // rollback and no error event.
        if (endPoint != null && startPoint != null && result.getValue() != null && result.getValue().getStatus() == 0) {
            fareCalculator
                    .calculateFare(startPoint.getLatitude(), startPoint.getLongitude(), endPoint.getLatitude(), endPoint.getLongitude(), code)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TripSummary>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(TripSummary tripSummary) {
                            calculation.setValue(tripSummary);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);
                        }

                        @Override
                        public void onComplete() {

                        }

                    });
        }
    }

    private void submitOrder() {
        // Clearing disposables first stops running polls and pending geocoding before a new call
        // is created; clearCallSession then clears the repository session.
        disposables.clear();
        clearCallSession();
        isLoading.setValue(false);
        TripInfo.Builder builder = new TripInfo.Builder();
        builder.origin(startPoint);
        builder.destination(endPoint);
        // passengerCount receives the repository's session status and originName its session
        // token, the same values initPaymentMethod and initVehicleType switch on.
        builder.passengerCount(repository.getSessionStatus());
        builder.originName(repository.getSessionToken());

        TripInfo tripInfo = builder.build();

        // createCall is always invoked to build an Observable; when an end point exists it is
        // replaced by createCallWithRoute before anything subscribes.
        Observable request = repository.createCall(tripInfo);
        if (endPoint != null) {
            request = repository.createCallWithRoute(tripInfo);
        }

        request
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterNext(value -> syncOrderStatus())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String sessionId) {
                        // An all-zero id means no call was created
                        if (sessionId.equals("00000000-0000-0000-0000-000000000000")) {
                            orderId.setValue("");
                        } else {
                            repository.saveSessionId(sessionId);
                            // The fresh CallState carries only the call id; its status is whatever
                            // CallState's constructor leaves, and the first polled status is
                            // compared against that.
                            CallState state = new CallState();
                            state.setCallId(sessionId);
                            result.setValue(state);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        isLoading.setValue(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void syncOrderStatus() {
        // With no stored session id there is nothing to poll: the else branch brings any state
        // other than 0 back to 0 through resetOrderState and sets isLoading true.
        isLoading.setValue(false);
        String sessionId = repository.getSessionId();
        if (sessionId != null && !sessionId.isEmpty()) {
            // The poll is added to disposables, so the handlers below that call
            // disposables.clear() (status 3, 4 and 5) end this poll as well. From status 5 on,
            // loadOrderDetails takes over polling.
            repository
                    .watchCallState(sessionId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .repeatWhen(upstream -> upstream.delay(3000, TimeUnit.MILLISECONDS))
                    .retryWhen(new RetryDelayFunction(3000))
                    .subscribe(new Observer<CallState>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(CallState callState) {
                            // isReady is set false on every poll, even when the status is
                            // unchanged and nothing else happens.
                            isReady.setValue(false);
                            // Only a change of status is acted on; repeated polls with the same
                            // status leave result untouched. result.getValue() must be non-null
                            // here, and because result is replaced before the switch, every branch
                            // reads the new state.
                            if (result.getValue().getStatus() != callState.getStatus()) {
                                result.setValue(callState);
                                currentStatus = callState.getStatus();
                                switch (callState.getStatus()) {
                                    case 1: {
                                        // Points that are already set are kept. Resolving is asked
                                        // not to update the address fields, so typed text is left
                                        // alone. A call without stops has no end point (its
                                        // destination reads 0,0).
                                        if (startPoint == null) {
                                            resolveStartPoint(callState.getPickupPoint().getLatitude(), callState.getPickupPoint().getLongitude(), false);
                                        }

                                        if (endPoint == null && callState.hasWaypoints()) {
                                            resolveEndPoint(callState.getDestination().getLatitude(), callState.getDestination().getLongitude(), false);
                                        }
                                        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
                                        // setSeatCount receives the status number here as in every
                                        // other branch.
                                        builder.setSeatCount(callState.getStatus());
                                        // The pay type icon is chosen from the state's passenger
                                        // count.
                                        builder.setPayTypeIcon(taxiIconProvider.getPayTypeIcon(callState.getPassengerCount()));
                                        builder.setRequestNote(callState.getRequestNote());
                                        builder.setPickupPoint(callState.getPickupPoint());
                                        builder.setDestination(callState.getDestination());
                                        CallViewModel.this.callState.setValue(builder.build());
                                        break;
                                    }
                                    case 2: {
                                        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
                                        builder.setSeatCount(callState.getStatus());
                                        builder.setPickupPoint(callState.getPickupPoint());
                                        builder.setRequestNote(callState.getRequestNote());
                                        CallViewModel.this.callState.setValue(builder.build());

                                        // The destination is geocoded and shown only when both
                                        // coordinates are non-zero; (0, 0) or (0, 2.5) are
                                        // skipped.
                                        if (callState.getDestination() != null) {
                                            double lat = callState.getDestination().getLatitude();
                                            double lng = callState.getDestination().getLongitude();
                                            if (lat != 0.0 && lng != 0) {
                                                resolveAndShowEndPoint(callState.getDestination().getLatitude(), callState.getDestination().getLongitude());
                                            }
                                        }
                                        // Four pieces of work start here: driver details with
                                        // their price, the repeating driver estimate, the route
                                        // visibility flag, and the token fetch that fills
                                        // userName.
                                        loadDriverInfo();
                                        loadFareEstimate();
                                        isRouteVisible.setValue(true);
                                        loadUserName();
                                        break;
                                    }
                                    case 3: {
                                        // Status 3 ends all registered work, including this poll,
                                        // and calls resetSessionId before posting the timeout
                                        // message id chosen from the state's request note.
                                        disposables.clear();
                                        repository.resetSessionId();
                                        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
                                        builder.setSeatCount(callState.getStatus());
                                        builder.setTimeoutMessage(taxiStringProvider.getTimeoutMessageId(
                                                callState.getRequestNote()));
                                        CallViewModel.this.callState.setValue(builder.build());
                                        break;
                                    }
                                    case 4: {
                                        // disposables.clear() runs before resetOrderState, so the
                                        // subscriptions resetOrderState starts, such as geocoding
                                        // and the fare calculation, are registered after it.
                                        disposables.clear();
                                        repository.resetSessionId();
                                        resetOrderState();

                                        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
                                        builder.setSeatCount(callState.getStatus());
                                        builder.setDriverName(callState.getDriverName());
                                        builder.setTaxiId(callState.getTaxiId());
                                        CallViewModel.this.callState.setValue(builder.build());
                                        break;
                                    }
                                    case 5: {
                                        // This clear ends this poll; loadOrderDetails below starts
                                        // the replacement poll on call updates, and
                                        // loadSearchedPoint the location poll that
                                        // disposables.clear() does not reach.
                                        disposables.clear();

                                        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
                                        builder.setSeatCount(callState.getStatus());
                                        builder.setEndTime(callState.getEndTime());
                                        builder.setPickupAddress(callState.getPickupAddress());
                                        builder.setDriverId(callState.getDriverId());
                                        builder.setDropoffPoint(callState.getDropoffPoint());
                                        builder.setDestination(callState.getDestination());
                                        builder.setRequestNote(callState.getRequestNote());
                                        CallViewModel.this.callState.setValue(builder.build());
                                        loadDriverInfo();
                                        loadSearchedPoint(callState.getDriverId());
                                        loadOrderDetails();
                                        isRouteVisible.setValue(false);
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            if (result.getValue() != null) {
                if (result.getValue().getStatus() != 0) {
                    resetOrderState();
                }
            }

            isLoading.setValue(true);
        }
    }

    private void cancelPendingRequest() {
        // activeRequest keeps its reference after disposal, so the isDisposed check keeps repeated
        // calls from disposing it twice.
        if (activeRequest != null && !activeRequest.isDisposed()) {
            activeRequest.dispose();
        }
    }

    @SuppressLint("SwitchIntDef")
    private void initPaymentMethod() {
        PaymentMethod.Builder builder = new PaymentMethod.Builder();

        int paymentType = repository.getSessionStatus();

        switch (paymentType) {
            case 1:
                builder.setTitle(taxiStringProvider.getAllIstanbulCardId());
                builder.setIconRes(taxiIconProvider.getIstanbulCardIcon());
                builder.setDescription(taxiStringProvider.getAllIstanbulCardDescriptionId());
                break;

            case 2:
                builder.setTitle(taxiStringProvider.getAllCreditCardId());
                builder.setIconRes(taxiIconProvider.getCreditCardIcon());
                builder.setDescription(taxiStringProvider.getAllCreditCardDescriptionId());
                break;

            default:
                builder.setTitle(taxiStringProvider.getAllCashId());
                builder.setIconRes(taxiIconProvider.getCashIcon());
                builder.setDescription(taxiStringProvider.getAllCashDescriptionId());
        }

        paymentMethod.setValue(builder.build());
    }

    private void initVehicleType() {
        VehicleType.VehicleTypeBuilder builder = new VehicleType.VehicleTypeBuilder();

        // getSessionToken() must be non-null, since a switch on a null String throws
        // NullPointerException. Unknown keys get the yellow title and description, while the icon
        // and type key still use the raw token.
        String driverCategory = repository.getSessionToken();

        switch (driverCategory) {
            case "turquoise-taxi":
                builder.setTitleRes(taxiStringProvider.getAllTurquoiseTaxiId());
                builder.setDescriptionRes(taxiStringProvider.getAllTurquoiseTaxiDescriptionId());
                break;

            case "black-taxi":
                builder.setTitleRes(taxiStringProvider.getAllBlackTaxiId());
                builder.setDescriptionRes(taxiStringProvider.getAllBlackTaxiDescriptionId());
                break;

            default:
                builder.setTitleRes(taxiStringProvider.getAllYellowTaxiId());
                builder.setDescriptionRes(taxiStringProvider.getAllYellowTaxiDescriptionId());
        }

        builder.setIconRes(taxiIconProvider.getSmallTaxiIcon(repository.getSessionToken()));
        builder.setTypeKey(repository.getSessionToken());
        vehicleType.setValue(builder.build());
    }

    private void submitOrderWithNote(String note) {

        // Same preparation as submitOrder plus the note, but sent as a Completable on the io
        // scheduler. No call id comes back and no status polling starts; the outcome is reported
        // only through isLoading and paymentSuccess.
        disposables.clear();
        clearCallSession();
        isLoading.setValue(false);
        TripInfo.Builder builder = new TripInfo.Builder();
        builder.origin(startPoint);
        builder.destination(endPoint);
        builder.passengerCount(repository.getSessionStatus());
        builder.originName(repository.getSessionToken());
        builder.notes(note);

        TripInfo tripInfo = builder.build();

        repository
                .submitCall(tripInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(true);
                        paymentSuccess.setValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        isLoading.setValue(true);
                        paymentSuccess.setValue(false);
                    }
                });
    }

    private void postPendingStart(Location2 point) {
        // Null points are dropped, so this path never posts null to pendingStart.
        if (point != null) {
            pendingStart.setValue(point);
        }
    }

    private void loadPrice(String address) {
        // The address passed in is the destination address from the driver details; every emitted
        // value is posted to price.
        repository.getFareEstimate(address)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryDelayFunction(3000))
                .subscribe(new Observer<Double>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Double aDouble) {
                        price.setValue(aDouble);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public SingleLiveEvent<String> getOrderNote() {
        return orderNote;
    }

    public void start() {
        // Either starts polling the stored session or, when there is none, returns to status 0.
        syncOrderStatus();
    }

    public void stopTracking() {
        // activeRequest is disposed separately because the location and point-fare polls are not
        // in disposables. The session id stays in the repository, so a later start() polls the
        // same session again; the new status-0 state carries it as call id.
        disposables.clear();
        if (activeRequest != null && !activeRequest.isDisposed()) {
            activeRequest.dispose();
        }

        CallState state = new CallState();
        state.setStatus(0);
        state.setCallId(repository.getSessionId());
        result.setValue(state);
    }

    public SingleLiveEvent getRetryTrigger() {
        return retryTrigger;
    }


    public void switchPoints() {
        // The swap needs both points to be set.
        if (endPoint != null && startPoint != null && endAddress != null && startAddress != null) {

            // previousPoints is written before the swap so calculateFare can restore the original
            // order if the new fare request fails.
            previousPoints = new Location2[]{Location2.of(startPoint.getLatitude(), startPoint.getLongitude(), this.startAddress.getValue()),
                    Location2.of(endPoint.getLatitude(), endPoint.getLongitude(), this.endAddress.getValue())};

            Location2 tempPoint = endPoint;
            endPoint = startPoint;
            startPoint = tempPoint;


            // The local startAddress shadows the field, hence the this. prefix on the field reads
            // and writes.
            String tempAddress = endAddress.getValue();
            String startAddress = this.startAddress.getValue();

            this.startAddress.setValue(tempAddress);
            endAddress.setValue(startAddress);

            calculateFare();
        }
    }

    public MutableLiveData<CallDetails> getDriverInfo() {
        return driverInfo;
    }

    public MutableLiveData<CallStop> getDriverEstimate() {
        return driverEstimate;
    }

    public MutableLiveData<CallStop> getRouteEstimate() {
        return routeEstimate;
    }

    public SingleLiveEvent<Boolean> getReady() {
        return isReady;
    }

    public SingleLiveEvent<Location2> getUndoPoint() {
        return undoPoint;
    }

    public SingleLiveEvent<CheckoutData> getCancelInfo() {
        return cancelInfo;
    }

    public void addAdditionalDestination(Location2 severPoint) {
        // Only in status 5, and result.getValue() must be non-null. The last waypoint is replaced
        // by severPoint: [A, B, C] becomes [A, B, severPoint], and an empty list becomes
        // [severPoint] because the copy loop stops at size - 1.
        if (result.getValue().getStatus() == 5) {
            List<Location2> locations = result.getValue().getWaypoints();
            if (locations != null) {

                List<Location2> points = new ArrayList<>();
                for (int i = 0; i < locations.size() - 1; i++) {
                    points.add(locations.get(i));
                }

                points.add(severPoint);

                Timber.d("New Destinations: %s", points);

                // The list is sent under the current state's passenger name. There is no observeOn
                // and the Disposable is not kept, so onComplete runs on the thread the Completable
                // completes on and disposables.clear() does not cancel the request. On completion
                // the update poll is cleared and restarted so the new waypoints are read.
                repository
                        .submitRoutePoints(result.getValue().getPassengerName(), points)
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onComplete() {
                                disposables.clear();
                                loadOrderDetails();
                                Timber.d("onComplete");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e);
                            }
                        });
            }
        }
    }

    public SingleLiveEvent<VehicleType> getVehicleType() {
        return vehicleType;
    }

    public void addViaPoint(Location2 point) {
        // The new point goes first: waypoints [A, B] become [point, A, B]. The submit and reload
        // steps match addAdditionalDestination.
        if (result.getValue().getStatus() == 5) {
            List<Location2> locations = result.getValue().getWaypoints();
            if (locations != null) {

                List<Location2> points = new ArrayList<>();
                points.add(point);
                points.addAll(locations);

                Timber.d("New Destinations: %s", points);

                repository
                        .submitRoutePoints(result.getValue().getPassengerName(), points)
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onComplete() {
                                disposables.clear();
                                loadOrderDetails();
                                Timber.d("onComplete");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e);
                            }
                        });
            }
        }
    }

    public SingleLiveEvent<String> getDriverName() {
        return driverName;
    }

    public void resetCallButton() {
        // Posts the current start point to pendingDestination; nothing is posted while the start
        // point is unset.
        if (startPoint != null) {
            pendingDestination.setValue(startPoint);
        }
    }

    public SingleLiveEvent<Boolean> getIsRouteVisible() {
        return isRouteVisible;
    }

    public SingleLiveEvent<String> getUserNameField() {
        return userName;
    }

    public void clearCallSession() {
        repository.clearSession();
    }

    public boolean hasDestination() {
        return lastRoutePoint != null;
    }

    public void cancelOrderReason(String reason) {
        // A failed request only logs and leaves the state as it was. On success driverCode is
        // cleared, the session id is reset and resetOrderState restores status 0 with the previous
        // pickup and destination.
        if (result.getValue() != null) {
            repository
                    .fetchCallDetails(result.getValue().getCallId(), reason)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(ResponseBody body) {
                            driverCode.setValue("");
                            repository.resetSessionId();
                            resetOrderState();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);
                        }
                    });
        }

    }

    public void cancelCall() {
        if (result.getValue() != null) {
            // currentStatus records the status being cancelled before branching. Status 1 is
            // cancelled at once with an empty reason; for 2 and 5 the status is posted to
            // paymentTypeId and no request is made here; other statuses are ignored.
            currentStatus = result.getValue().getStatus();
            switch (result.getValue().getStatus()) {
                case 1:
                    cancelOrderReason("");
                    break;
                case 2:
                case 5:
                    paymentTypeId.setValue(result.getValue().getStatus());
                    break;
            }
        }
    }

    public void loadOrderDetails() {
        if (result.getValue() != null) {
            // The passenger name of the current state keys the update poll and must be non-null,
            // since isEmpty is called on it. The poll repeats every 3 seconds and, unlike
            // syncOrderStatus, replaces result on every update whether or not the status changed.
            String orderId = result.getValue().getPassengerName();
            if (!orderId.isEmpty()) {
                repository
                        .watchCallUpdates(orderId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .repeatWhen(upstream -> upstream.delay(3000, TimeUnit.MILLISECONDS))
                        .retryWhen(new RetryDelayFunction(3000))
                        .subscribe(new Observer<CallState>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(CallState callState) {
                                result.setValue(callState);

                                // driverInfo is rebuilt from the update: destinationAddress from
                                // getPickupAddress, pickupAddress from getDriverId and notes from
                                // getEndTime.
                                CallDetails.Builder detailsBuilder = new CallDetails.Builder();
                                detailsBuilder.destinationAddress(callState.getPickupAddress());
                                detailsBuilder.pickupAddress(callState.getDriverId());
                                detailsBuilder.notes(callState.getEndTime());

                                driverInfo.setValue(detailsBuilder.build());

                                routeDetails.setValue(callState.getMarkers());

                                // pointList always holds two entries, dropoff then destination, in
                                // a fixed-size list from Arrays.asList that may contain nulls.
                                pointList.setValue(Arrays.asList(callState.getDropoffPoint(), callState.getDestination()));

                                // Every update with waypoints asks again for the estimate to its
                                // destination through loadPointFare, which first disposes whatever
                                // activeRequest holds.
                                if (callState.hasWaypoints()) {
                                    loadPointFare(callState.getDestination());
                                }

                                // resetState runs after result was set to this update, so it reads
                                // the update's pickup point before replacing result with status 0.
                                // Status 4 also empties the stored session id and offers the start
                                // point again; status 6 posts the cancellation data instead.
                                if (callState.getStatus() == 4) {
                                    repository.saveSessionId("");
                                    disposables.clear();
                                    resetState();
                                    orderMessage.setValue("");
                                    if (startPoint != null) {
                                        postPendingStart(startPoint);
                                    }
                                }

                                if (callState.getStatus() == 6) {
                                    disposables.clear();
                                    cancelPendingRequest();
                                    cancelInfo.setValue(callState.toRequestModel());
                                    resetState();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    public void joinRide(String orderId) {
        // A single subscription with no repeat or retry, so it follows only what the repository
        // emits for this id; orderId must be non-null. Status 5 adopts the call as syncOrderStatus
        // does, and 4 and 6 end it as loadOrderDetails does.
        if (!orderId.isEmpty()) {
            repository
                    .watchCallUpdates(orderId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CallState>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(CallState callState) {
                            if (callState.getStatus() == 4) {
                                repository.saveSessionId("");
                                disposables.clear();
                                resetState();
                                orderMessage.setValue("");
                                if (startPoint != null) {
                                    postPendingStart(startPoint);
                                }
                            }

                            if (callState.getStatus() == 5) {
                                // This clear also disposes joinRide's own subscription, which was
                                // added to disposables; loadOrderDetails below takes over. result
                                // is set before the loaders, which read the driver id and
                                // passenger name from it.
                                disposables.clear();

                                result.setValue(callState);

                                CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
                                builder.setSeatCount(callState.getStatus());
                                builder.setEndTime(callState.getEndTime());
                                builder.setPickupAddress(callState.getPickupAddress());
                                builder.setDriverId(callState.getDriverId());
                                builder.setDropoffPoint(callState.getDropoffPoint());
                                builder.setDestination(callState.getDestination());
                                builder.setRequestNote(callState.getRequestNote());
                                CallViewModel.this.callState.setValue(builder.build());
                                loadDriverInfo();
                                loadSearchedPoint(callState.getDriverId());
                                loadOrderDetails();
                                isRouteVisible.setValue(false);
                            }

                            if (callState.getStatus() == 6) {
                                disposables.clear();
                                cancelPendingRequest();
                                cancelInfo.setValue(callState.toRequestModel());
                                resetState();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public void resetPoints() {
        // Clears only the end side; the start point and its address stay.
        lastRoutePoint = null;
        endPoint = null;
        endAddress.setValue("");
        pointsReady = false;
    }

    public void onCheckoutCompleted() {
        repository.resetSessionId();
    }

    public void requestTaxi() {
        // isLoading is set false while the ride count is fetched. A positive count with a start
        // point submits the call, a positive count without one only ends loading, and a count of 0
        // or an error fires retryTrigger without a payload. There is no observeOn, so these
        // callbacks run on the thread countHistoryRides emits on.
        isLoading.setValue(false);
        repository
                .countHistoryRides()
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (integer > 0) {
                            if (startPoint != null) {
                                submitOrder();
                            } else {
                                isLoading.setValue(true);
                            }
                        } else {
                            retryTrigger.sendEmpty();
                            isLoading.setValue(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        retryTrigger.sendEmpty();
                        isLoading.setValue(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void dropPassenger() {
        if (result.getValue() != null) {
            // Only in status 5, keyed by the passenger name. A successful fetchRoute ends the call
            // the same way a status 4 update does in loadOrderDetails.
            if (result.getValue().getStatus() == 5) {
                repository.fetchRoute(result.getValue().getPassengerName()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(ResponseBody body) {
                        repository.saveSessionId("");
                        disposables.clear();
                        resetState();
                        orderMessage.setValue("");
                        if (startPoint != null) {
                            postPendingStart(startPoint);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                    }

                });
            }
        }
    }

    /**
     * This follows the same rules as checkBalance, but submits through submitOrderWithNote. The
     * retryTrigger it fires carries the note, so a confirmed warning reserves instead of calling.
     */
    public void makeReservation(String note) {
        // Every path except the submission sets isLoading back to true here; submitOrderWithNote
        // sets it false again and true once its Completable ends.
        isLoading.setValue(false);
        repository
                .countHistoryRides()
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (integer > 0) {
                            if (startPoint != null) {
                                submitOrderWithNote(note);
                            } else {
                                isLoading.setValue(true);
                            }
                        } else {
                            retryTrigger.setValue(note);
                            isLoading.setValue(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        retryTrigger.setValue(note);
                        isLoading.setValue(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public SingleLiveEvent<String> getPromoMessage() {
        return promoMessage;
    }


    public SingleLiveEvent<String> getCouponMessage() {
        return couponMessage;
    }

    public SingleLiveEvent<Location2> getPendingDestination() {
        return pendingDestination;
    }

    public void callDriver() {
        // In status 2 the current call id is posted to driverName.
        if (result.getValue() != null && result.getValue().getStatus() == 2)
            driverName.setValue(result.getValue().getCallId());
    }

    public SingleLiveEvent<String> getEndAddress() {
        return endAddress;
    }

    public void setEndPoint(final double latitude, final double longitude, final String address) {
        // endPoint is replaced in every status. Only in status 5 with a non-empty passenger name
        // is the server told, through updatePickupLocation with these coordinates; on completion
        // pointsReady is set and the address is posted to promoMessage. A failure only logs and
        // keeps the new endPoint.
        endPoint = Location2.of(latitude, longitude, address);

        if (result.getValue() != null) {
            if (result.getValue().getStatus() == 5) {
                String name = result.getValue().getPassengerName();

                if (name != null && !name.isEmpty()) {
                    repository
                            .updatePickupLocation(name, Location2.of(latitude, longitude))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CompletableObserver() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onComplete() {
                                    pointsReady = true;
                                    promoMessage.setValue(address);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Timber.e(e);
                                }
                            });
                }
            }
        }

    }

    public SingleLiveEvent<Throwable> getErrorEvents() {
        return errorEvents;
    }

    /**
     * endPoint holds the new point at once and goes back to its previous value if the server update fails. couponMessage and the
     * fare follow only after the update completes in status 2.
     */
    public void addDestination(Location2 point, String address) {
        final Location2 previousEnd = endPoint;
        endPoint = Location2.of(point.getLatitude(), point.getLongitude(), address);
        if (result.getValue() != null) {
            // Outside status 2 the point changes locally, with no server call, no couponMessage
            // and no fare update.
            if (result.getValue().getStatus() == 2) {

                String orderId = result.getValue().getCallId();

                endPoint = Location2.of(point.getLatitude(), point.getLongitude(), address);
                if (orderId != null && !orderId.isEmpty()) {
                    repository
                            .updateDropLocation(orderId, point)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CompletableObserver() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onComplete() {
                                    pointsReady = true;
                                    couponMessage.setValue(address);
                                    calculateFare();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Timber.e(e);
                                    // previousEnd may be null, in which case the end point is
                                    // cleared again.
                                    endPoint = previousEnd;
                                    errorEvents.setValue(e);
                                }
                            });
                }
            }
        }
    }

    public SingleLiveEvent<TripSummary> getCalculation() {
        return calculation;
    }

    public void onPaymentMethodSelected() {
        initPaymentMethod();
    }

    public SingleLiveEvent<Boolean> getLoading() {
        return isLoading;
    }

    public void onVehicleTypeSelected() {
        // Both steps read repository.getSessionToken(), so the presentation and the fare use the
        // same stored type.
        initVehicleType();
        calculateFare();
    }

    public SingleLiveEvent<Integer> getPaymentTypeId() {
        return paymentTypeId;
    }

    public void removeDestination(Location2 severPoint) {
        // result.getValue() must be non-null. Every waypoint whose latitude and longitude both
        // equal severPoint's exactly is dropped, duplicates included; one that differs in either
        // coordinate is kept. Removing (1.0, 2.0) from [(1.0, 2.0), (3.0, 4.0), (1.0, 2.0)] leaves
        // [(3.0, 4.0)]. The submit and reload steps match addAdditionalDestination.
        if (result.getValue().getStatus() == 5) {

            List<Location2> locations = result.getValue().getWaypoints();

            if (locations != null) {
                List<Location2> points = new ArrayList<>();
                for (int i = 0; i < locations.size(); i++) {
                    Location2 point = locations.get(i);
                    if (severPoint.getLatitude() != point.getLatitude() || severPoint.getLongitude() != point.getLongitude()) {
                        points.add(locations.get(i));
                    }
                }

                Timber.d("New Destinations: %s", points);

                repository
                        .submitRoutePoints(result.getValue().getPassengerName(), points)
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onComplete() {
                                disposables.clear();
                                loadOrderDetails();
                                Timber.d("onComplete");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e);
                            }

                        });
            }

        }
    }


    public SingleLiveEvent<String> getDriverCode() {
        return driverCode;
    }

    public void resolveEndPoint(final double latitude, final double longitude, final boolean updateAddressField) {
        // endPoint is replaced by an address-bearing point for each address the geocoder emits;
        // with updateAddressField false the text field keeps what it shows.
        geocoderRepository
                .resolveAddress(Location2.of(latitude, longitude))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String address) {

                        if (updateAddressField)
                            endAddress.setValue(address);

                        endPoint = Location2.of(latitude, longitude, address);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public SingleLiveEvent<String> getStartAddress() {
        return startAddress;
    }

    public void resolveAndShowEndPoint(final double latitude, final double longitude) {
        // Works like resolveEndPoint with the field update forced, and also posts the address to
        // couponMessage, as addDestination does after a server update.
        geocoderRepository
                .resolveAddress(Location2.of(latitude, longitude))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String address) {
                        endAddress.setValue(address);
                        couponMessage.setValue(address);
                        endPoint = Location2.of(latitude, longitude, address);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public LiveData<List<RouteItem>> getRouteDetails() {
        return routeDetails;
    }

    public void setEndPointSilently(final double latitude, final double longitude, final String address, final boolean calculate) {

        // The end point is stored without an address, and pointsReady is set so setStartPoint
        // stops moving the start; the fare is requested only when calculate is true.
        endAddress.setValue(address);
        endPoint = Location2.of(latitude, longitude);
        pointsReady = true;
        if (calculate)
            calculateFare();
    }

    public MutableLiveData<CallRequest2> getCallState() {
        return callState;
    }

    public void setStartPoint(final double latitude, final double longitude) {

        // Ignored once pointsReady is set or outside status 0; result.getValue() must be non-null.
        // The fare is requested before geocoding, with a coordinate-only point, and the resolved
        // address only fills startAddress, so startPoint stays without an address, unlike in
        // resolveStartPoint.
        if (!pointsReady && result.getValue().getStatus() == 0) {
            startPoint = Location2.of(latitude, longitude);
            calculateFare();

            geocoderRepository
                    .resolveAddress(Location2.of(latitude, longitude))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(String address) {
                            startAddress.setValue(address);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public SingleLiveEvent<String> getOrderMessage() {
        return orderMessage;
    }

    public void resolveStartPoint(final double latitude, final double longitude, final boolean updateStartAddress) {
        // pickupAddressLabel receives every resolved address regardless of updateStartAddress;
        // only startAddress depends on the flag.
        geocoderRepository
                .resolveAddress(Location2.of(latitude, longitude))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String address) {
                        if (updateStartAddress)
                            startAddress.setValue(address);

                        startPoint = Location2.of(latitude, longitude, address);
                        pickupAddressLabel.setValue(address);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public SingleLiveEvent<Location2> getSearchedPoint() {
        return searchedPoint;
    }

    public void setStartPointWithAddress(double latitude, double longitude, String address) {
        // There is no status or pointsReady guard here, unlike setStartPoint, though calculateFare
        // still checks the status. pendingStart gets the start point only when no end point is
        // set.
        startPoint = Location2.of(latitude, longitude);

        startAddress.setValue(address);
        calculateFare();

        if (endPoint == null)
            postPendingStart(startPoint);
    }

    public MutableLiveData<List<Location2>> getPointList() {
        return pointList;
    }

    public void resetOrderState() {
        // The start side is rebuilt from the current pickup: the point is set at once, and the
        // address is geocoded only when startAddress is empty; otherwise markPending is called on
        // the existing value.
        cancelPendingRequest();
        if (result != null)
            if (result.getValue() != null)
                if (result.getValue().getPickupPoint() != null) {
                    startPoint = Location2.of(result.getValue().getPickupPoint().getLatitude(), result.getValue().getPickupPoint().getLongitude());
                    if (startAddress.getValue() != null && !startAddress.getValue().isEmpty())
                        startAddress.markPending();
                    else
                        resolveStartPoint(result.getValue().getPickupPoint().getLatitude(), result.getValue().getPickupPoint().getLongitude(), true);
                }

        // A destination counts only when both coordinates are non-zero, so (0, 2.5) is treated as
        // no destination.
        if (result != null && result.getValue() != null
                && result.getValue().getDestination() != null && result.getValue().getDestination().getLatitude() != 0 && result.getValue().getDestination().getLongitude() != 0) {

            // Keep a copy of the last point for usage during a new order.
            lastRoutePoint = result.getValue().getDestination();
            endPoint = result.getValue().getDestination();

            if (endAddress.getValue() != null && !endAddress.getValue().isEmpty())
                endAddress.markPending();
            else
                resolveEndPoint(result.getValue().getDestination().getLatitude(), result.getValue().getDestination().getLongitude(), true);

            // calculateFare checks the status that result.getValue() held on entry, since the reset to 0
            // happens below. When this is reached from status 4, a fare is computed. When it is
            // entered with status 1 or 5, calculateFare returns without computing.
            if (calculation.getValue() != null)
                calculation.markPending();
            else
                calculateFare();

        } else {
            // Without a destination the pickup is offered again through pendingStart.
            if (result != null)
                if (result.getValue() != null)
                    if (result.getValue().getPickupPoint() != null)
                        postPendingStart(result.getValue().getPickupPoint());
            lastRoutePoint = null;
        }
        CallState state = new CallState();
        state.setStatus(0);
        // The new state replaces result only after every read of result.getValue() above. It carries no
        // pickup or destination, so moving this earlier would skip both the start and the
        // destination restoration.
        result.setValue(state);
        currentStatus = 0;
        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
        builder.setSeatCount(0);
        callState.setValue(builder.build());

        isReady.setValue(true);
        isLoading.setValue(true);

        // Worked case: a finished call with destination (1.5, 2.5) leaves lastRoutePoint set and
        // pointsReady true, so setStartPoint ignores new coordinates; with destination (0, 0) the
        // end side is cleared through resetPoints and setStartPoint can move the start again.
        if (lastRoutePoint != null && lastRoutePoint.getLongitude() != 0 && lastRoutePoint.getLatitude() != 0) {
            pointsReady = true;
        } else {
            pointsReady = false;
            resetPoints();
        }
    }

    public SingleLiveEvent<Location2> getPendingStart() {
        return pendingStart;
    }

    public void setTripArrival(final double latitude, final double longitude, final String address, String code) {

        // Skipped entirely when either coordinate is 0. The coordinate-only endPoint stored below
        // is replaced by an address-bearing one if the geocoding branch runs and returns an
        // address. The fare uses the given code and runs only in status 0.
        if (latitude != 0 && longitude != 0) {
            if (address != null && !address.isEmpty())
                endAddress.setValue(address);
            else
                resolveEndPoint(latitude, longitude, true);

            endPoint = Location2.of(latitude, longitude);
            pointsReady = true;

            calculateFareWithCode(code);
        }
    }

    public SingleLiveEvent<PaymentMethod> getPaymentMethod() {
        return paymentMethod;
    }

    public void setTripDeparture(double latitude, double longitude, String address, String code) {

        // There is no zero-coordinate guard here, unlike setTripArrival; pendingStart gets the
        // start point only when no end point is set.
        if (address != null && !address.isEmpty())
            startAddress.setValue(address);
        else
            resolveStartPoint(latitude, longitude, true);

        startPoint = Location2.of(latitude, longitude);


        calculateFareWithCode(code);

        if (endPoint == null)
            postPendingStart(startPoint);
    }

    public void setPaymentType(int paymentType) {
        Timber.i("PAYMENT TYPE IN VM: %d", paymentType);
        PaymentMethod.Builder builder = new PaymentMethod.Builder();

        // Values 1 and 2 are stored as given; anything else, such as 7, shows cash and stores 0,
        // so the stored value is always 0, 1 or 2.
        switch (paymentType) {
            case 1:
                builder.setTitle(taxiStringProvider.getAllIstanbulCardId());
                builder.setIconRes(taxiIconProvider.getIstanbulCardIcon());
                builder.setDescription(taxiStringProvider.getAllIstanbulCardDescriptionId());

                preferences.setPaymentMethod(1);
                break;

            case 2:
                builder.setTitle(taxiStringProvider.getAllCreditCardId());
                builder.setIconRes(taxiIconProvider.getCreditCardIcon());
                builder.setDescription(taxiStringProvider.getAllCreditCardDescriptionId());

                preferences.setPaymentMethod(2);
                break;

            default:
                builder.setTitle(taxiStringProvider.getAllCashId());
                builder.setIconRes(taxiIconProvider.getCashIcon());
                builder.setDescription(taxiStringProvider.getAllCashDescriptionId());

                preferences.setPaymentMethod(0);
        }

        paymentMethod.setValue(builder.build());
    }


    public MutableLiveData<Double> getPrice() {
        return price;
    }

    public void setVehicleType(String type) {

        // type must be non-null for the String switch. An unknown type such as green shows the
        // yellow presentation and stores yellow-taxi, while the icon and type key keep green. The
        // type itself is passed as the code to calculateFareWithCode.
        VehicleType.VehicleTypeBuilder builder = new VehicleType.VehicleTypeBuilder();

        switch (type) {
            case "turquoise-taxi":
                builder.setTitleRes(taxiStringProvider.getAllTurquoiseTaxiId());
                builder.setDescriptionRes(taxiStringProvider.getAllTurquoiseTaxiDescriptionId());
                preferences.setVehicleType("turquoise-taxi");
                break;

            case "black-taxi":
                builder.setTitleRes(taxiStringProvider.getAllBlackTaxiId());
                builder.setDescriptionRes(taxiStringProvider.getAllBlackTaxiDescriptionId());
                preferences.setVehicleType("black-taxi");
                break;

            default:
                builder.setTitleRes(taxiStringProvider.getAllYellowTaxiId());
                builder.setDescriptionRes(taxiStringProvider.getAllYellowTaxiDescriptionId());
                preferences.setVehicleType("yellow-taxi");
        }

        builder.setIconRes(taxiIconProvider.getSmallTaxiIcon(type));
        builder.setTypeKey(type);
        vehicleType.setValue(builder.build());
        calculateFareWithCode(type);
    }

    public SingleLiveEvent<Boolean> getPaymentSuccess() {
        return paymentSuccess;
    }

    public void refreshDeparture() {
        // result.getValue() must be non-null; in status 0 the current start point, possibly null,
        // is posted to undoPoint.
        if (result.getValue().getStatus() == 0)
            undoPoint.setValue(startPoint);
    }

    public SingleLiveEvent<String> getPickupAddressLabel() {
        return pickupAddressLabel;
    }

    public void resetState() {
        // Unlike resetOrderState, nothing is restored: the pickup is only offered through
        // pendingStart, the end side is cleared through resetPoints, and lastRoutePoint is dropped
        // so hasDestination returns false afterwards. The pickup has to be read before result is
        // replaced with the empty status-0 state.
        lastRoutePoint = null;

        cancelPendingRequest();
        if (result != null)
            if (result.getValue() != null)
                if (result.getValue().getPickupPoint() != null)
                    postPendingStart(result.getValue().getPickupPoint());

        CallState state = new CallState();
        state.setStatus(0);
        result.setValue(state);
        currentStatus = 0;
        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
        builder.setSeatCount(0);
        callState.setValue(builder.build());

        isReady.setValue(true);
        isLoading.setValue(true);
        pointsReady = false;
        resetPoints();
    }

    public SingleLiveEvent<String> getOrderId() {
        return orderId;
    }

    public void shareRide() {
        // Status 2 shares the call id and status 5 the passenger name; any other status posts
        // nothing.
        if (result.getValue() != null) {
            if (result.getValue().getStatus() == 2)
                orderNote.setValue(result.getValue().getCallId());
            if (result.getValue().getStatus() == 5)
                orderNote.setValue(result.getValue().getPassengerName());
        }
    }
}
