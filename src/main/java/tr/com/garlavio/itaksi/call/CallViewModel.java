package tr.com.garlavio.itaksi.call;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import i.a.q;
import i.a.t;
import i.a.x.e_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.geo.c;
import app.location.a;
import app.network.m_2;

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
     * Holds the [start, end] pair saved by swapPoints. It is null whenever no swap is waiting for
     * its fare.
     */
    private a[] previousPoints;
    private SingleLiveEvent<String> startAddress = new SingleLiveEvent<>();
    private SingleLiveEvent<String> endAddress = new SingleLiveEvent<>();
    private SingleLiveEvent<String> pickupAddressLabel = new SingleLiveEvent<>();
    private s<CallRequest2> callState = new SingleLiveEvent<>();
    private s<CallDetails> driverInfo = new s<>();
    private s<Double> price = new s<>();
    private s<CallStop> driverEstimate = new s<>();
    private s<CallStop> routeEstimate = new s<>();
    private s<List<a>> pointList = new s<>();
    private SingleLiveEvent<CheckoutData> cancelInfo = new SingleLiveEvent<>();
    private SingleLiveEvent<Integer> paymentTypeId = new SingleLiveEvent<>();
    private SingleLiveEvent<String> orderMessage = new SingleLiveEvent<>();
    private SingleLiveEvent<String> orderId = new SingleLiveEvent<>();
    private SingleLiveEvent<PaymentMethod> paymentMethod = new SingleLiveEvent<>();
    private SingleLiveEvent<VehicleType> vehicleType = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> isReady = new SingleLiveEvent<>();
    private SingleLiveEvent<TripSummary> calculation = new SingleLiveEvent<>();
    private SingleLiveEvent<a> pendingStart = new SingleLiveEvent<>();
    private SingleLiveEvent<a> pendingDestination = new SingleLiveEvent<>();
    private SingleLiveEvent<a> searchedPoint = new SingleLiveEvent<>();
    private SingleLiveEvent retryTrigger = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> isLoading = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> isRouteVisible = new SingleLiveEvent<>();

    private s<List<RouteItem>> routeDetails = new s<>();

    private SingleLiveEvent<a> undoPoint = new SingleLiveEvent<>();
    private SingleLiveEvent<Throwable> errorEvents = new SingleLiveEvent<>();
    private a startPoint, endPoint;
    private a lastRoutePoint = null;
    private c geocoderRepository;
    private TaxiIconProvider taxiIconProvider;
    private TaxiStringProvider taxiStringProvider;
    private CallManager repository;
    private TripCalculatorRepository fareCalculator;
    /**
     * Once true, setStartPoint ignores new start coordinates. resetPoints sets it back to false.
     */
    private boolean pointsReady;
    /**
     * One slot, shared by the three estimate and location streams.
     */
    private i.a.w.b activeRequest;
    private PreferenceStorage preferences;
    private static int currentStatus;

    @Inject
    public CallViewModel(CallManager repository,
                         c geocoderRepository,
                         TripCalculatorRepository fareCalculator,
                         TaxiIconProvider taxiIconProvider,
                         TaxiStringProvider taxiStringProvider,
                         PreferenceStorage preferences) {
        this.repository = repository;
        this.geocoderRepository = geocoderRepository;
        this.fareCalculator = fareCalculator;
        this.taxiIconProvider = taxiIconProvider;
        this.taxiStringProvider = taxiStringProvider;
        this.preferences = preferences;
        pointsReady = false;
        // These run after the providers and the repository are assigned, because both init methods
        // read them.
        initPaymentMethod();
        initVehicleType();
        CallState state = new CallState();
        // Status -1 matches none of the status cases in this class. Because of that, the first
        // status seen by syncOrderStatus always counts as a change, and calculateFare and
        // setStartPoint do nothing until a reset sets status 0.
        state.setStatus(-1);
        result.m(state);
    }

    public static int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * The price is requested with the destination address from the same details. result.e() must
     * be non-null.
     */
    private void loadDriverInfo() {
        repository
                .fetchCallHistory(result.e().getDriverId())
                .D(i.a.v.c.a.a())
                .I(new m_2(3000))
                .p(new e_2<CallDetails>() {
                    @Override
                    public void d(CallDetails callDetails) {
                        loadPrice(callDetails.getDestinationAddress());
                    }
                }).f(new q<CallDetails>() {
            @Override
            public void c(i.a.w.b d) {
                disposables.c(d);
            }

            @Override
            public void e(CallDetails callDetails) {
                driverInfo.m(callDetails);
            }

            @Override
            public void b(Throwable e) {
                m.a.a.c(e);
            }

            @Override
            public void a() {
            }
        });
    }

    private void loadFareEstimate() {
        // loadFareEstimate, loadSearchedPoint and loadPointFare all store their subscription in
        // the single activeRequest slot, and none of them registers it with disposables. Starting
        // any one of them cancels whichever of the three is running, and cancelPendingRequest is
        // the only call here that stops them.
        cancelPendingRequest();
        if (result.e() != null && result.e().getDriverId() != null && !result.e().getDriverId().isEmpty()) {
            repository
                    .watchDriverEta(result.e().getPickupPoint(), result.e().getDriverId(), repository.getSessionToken())
                    .F(upstream -> upstream.l(3000, TimeUnit.MILLISECONDS))
                    .I(new m_2(3000))
                    .D(i.a.v.c.a.a())
                    .f(new q<CallStop>() {
                        @Override
                        public void c(i.a.w.b d) {
                            activeRequest = d;
                        }

                        @Override
                        public void e(CallStop callStop) {
                            // The subscription can outlive status 2. Emissions that arrive after
                            // result.e() has moved to another status are dropped instead of being
                            // posted.
                            if (result.e().getStatus() == 2) {
                                driverEstimate.m(callStop);
                            }
                        }

                        @Override
                        public void b(Throwable e) {
                            m.a.a.c(e);
                        }

                        @Override
                        public void a() {
                        }
                    });
        }
    }

    private void loadSearchedPoint(String driverId) {
        cancelPendingRequest();
        if (driverId != null && !driverId.isEmpty()) {
            repository
                    .getDriverLocation(driverId)
                    .F(upstream -> upstream.l(3000, TimeUnit.MILLISECONDS))
                    .I(new m_2(3000))
                    .D(i.a.v.c.a.a())
                    .f(new q<a>() {
                        @Override
                        public void c(i.a.w.b d) {
                            activeRequest = d;
                        }

                        @Override
                        public void e(a point) {
                            // This applies the same rule for status 5: driver locations that
                            // arrive after leaving status 5 are not posted.
                            if (result.e().getStatus() == 5) {
                                searchedPoint.m(point);
                            }
                        }

                        @Override
                        public void b(Throwable e) {
                        }

                        @Override
                        public void a() {

                        }
                    });
        }
    }

    private void loadPointFare(a point) {
        cancelPendingRequest();
        if (result.e() != null && result.e().getDriverId() != null && !result.e().getDriverId().isEmpty()) {
            repository
                    .watchDriverEta(point, result.e().getDriverId(), repository.getSessionToken())
                    .D(i.a.v.c.a.a())
                    .f(new q<CallStop>() {
                        @Override
                        public void c(i.a.w.b d) {
                            activeRequest = d;
                        }

                        @Override
                        public void e(CallStop callStop) {
                            // Estimates are posted only while the status read from result.e() is
                            // 5.
                            if (result.e().getStatus() == 5) {
                                routeEstimate.m(callStop);
                            }
                        }

                        @Override
                        public void b(Throwable e) {
                            m.a.a.c(e);
                        }

                        @Override
                        public void a() {
                        }
                    });
        }
    }

    private void loadUserName() {
        repository
                .fetchVoipToken()
                .p(i.a.c0.a.b())
                .j(response -> response.getToken())
                .f(token -> {
                    repository.saveDriverToken(token);
                })
                .k(i.a.v.c.a.a())
                .m()
                .b(new t<String>() {
                    @Override
                    public void c(i.a.w.b d) {
                        disposables.c(d);
                    }

                    @Override
                    public void d(String username) {
                        userName.m(username);
                    }

                    @Override
                    public void b(Throwable e) {
                        m.a.a.c(e);
                    }
                });
    }

    private void calculateFare() {
        if (endPoint != null && startPoint != null) {
            // Fares are calculated only in statuses 0, 2, 3 and 4. In status -1, 1 or 5 this
            // method does nothing.
            if (result.e() != null &&
                    (result.e().getStatus() == 0 || result.e().getStatus() == 4 || result.e().getStatus() == 3 || result.e().getStatus() == 2))
                fareCalculator
                        .calculateFare(startPoint.e(), startPoint.f(), endPoint.e(), endPoint.f(), repository.getSessionToken())
                        .D(i.a.v.c.a.a())
                        .f(new q<TripSummary>() {
                            @Override
                            public void c(i.a.w.b d) {
                                disposables.c(d);
                            }

                            @Override
                            public void e(TripSummary tripSummary) {
                                calculation.m(tripSummary);
                                // A successful fare accepts the swapped order. The snapshot is
                                // dropped so that a later failure cannot roll back past it.
                                previousPoints = null;
                            }

                            @Override
                            public void b(Throwable e) {
                                m.a.a.c(e);
                                // On failure the swap made by swapPoints is rolled back: the saved
                                // addresses go back into the address fields and both points are
                                // rebuilt from the saved coordinates. This keeps the screen from
                                // showing swapped points that have no fare. Only swapPoints fills
                                // previousPoints, so when any other caller's fare request fails,
                                // nothing is restored.
                                if (previousPoints != null) {
                                    endAddress.m(previousPoints[1].d());
                                    startAddress.m(previousPoints[0].d());
                                    startPoint = a.a(previousPoints[0].e(), previousPoints[0].f());
                                    endPoint = a.a(previousPoints[1].e(), previousPoints[1].f());
                                    previousPoints = null;
                                }
                                errorEvents.m(e);
                            }

                            @Override
                            public void a() {

                            }

                        });
        }
    }

    private void calculateFareWithCode(String code) {
        // Fare calculation with a code runs only in status 0. It never touches the swap snapshot.
        if (endPoint != null && startPoint != null && result.e() != null && result.e().getStatus() == 0) {
            fareCalculator
                    .calculateFare(startPoint.e(), startPoint.f(), endPoint.e(), endPoint.f(), code)
                    .D(i.a.v.c.a.a())
                    .f(new q<TripSummary>() {
                        @Override
                        public void c(i.a.w.b d) {
                            disposables.c(d);
                        }

                        @Override
                        public void e(TripSummary tripSummary) {
                            calculation.m(tripSummary);
                        }

                        @Override
                        public void b(Throwable e) {
                            m.a.a.c(e);
                        }

                        @Override
                        public void a() {

                        }

                    });
        }
    }

    private void submitOrder() {
        disposables.d();
        clearCallSession();
        // Throughout this class, isLoading is posted false when work starts and true when it ends,
        // whether the work succeeded or failed.
        isLoading.m(false);
        TripInfo.Builder builder = new TripInfo.Builder();
        builder.origin(startPoint);
        builder.destination(endPoint);
        // passengerCount is given the value that initPaymentMethod reads as the payment type.
        // originName is given the value that initVehicleType reads as the vehicle key.
        builder.passengerCount(repository.getSessionStatus());
        builder.originName(repository.getSessionToken());

        TripInfo tripInfo = builder.build();

        i.a.m_2 request = repository.createCall(tripInfo);
        // With a destination set, the call is created through createCallWithRoute; otherwise
        // createCall is used.
        if (endPoint != null) {
            request = repository.createCallWithRoute(tripInfo);
        }

        request
                .D(i.a.v.c.a.a())
                .p(value -> syncOrderStatus())
                .f(new q<String>() {
                    @Override
                    public void c(i.a.w.b d) {
                        disposables.c(d);
                    }

                    @Override
                    public void e(String sessionId) {
                        // An all-zero id means no call was created
                        if (sessionId.equals("00000000-0000-0000-0000-000000000000")) {
                            // orderId receives an empty string as the signal, and result is left
                            // unchanged.
                            orderId.m("");
                        } else {
                            // The session id is saved before result changes, because
                            // syncOrderStatus reads it back from the repository.
                            repository.saveSessionId(sessionId);
                            CallState state = new CallState();
                            state.setCallId(sessionId);
                            result.m(state);
                        }
                    }

                    @Override
                    public void b(Throwable e) {
                        m.a.a.c(e);
                        isLoading.m(true);
                    }

                    @Override
                    public void a() {

                    }
                });
    }

    private void syncOrderStatus() {
        isLoading.m(false);
        String sessionId = repository.getSessionId();
        // Without a session id no state polling starts. A non-zero status is reset to 0, and
        // loading ends.
        if (sessionId != null && !sessionId.isEmpty()) {
            repository
                    .watchCallState(sessionId)
                    .D(i.a.v.c.a.a())
                    .F(upstream -> upstream.l(3000, TimeUnit.MILLISECONDS))
                    .I(new m_2(3000))
                    .f(new q<CallState>() {
                        @Override
                        public void c(i.a.w.b d) {
                            disposables.c(d);
                        }

                        @Override
                        public void e(CallState callState) {
                            isReady.m(false);
                            // The switch runs once per status transition. Repeated emissions with
                            // an unchanged status only post isReady false.
                            if (result.e().getStatus() != callState.getStatus()) {
                                result.m(callState);
                                // currentStatus is static, so every instance shares one value. It
                                // is written here, in handleOrderStatus and in both resets.
                                currentStatus = callState.getStatus();
                                switch (callState.getStatus()) {
                                    case 1: {
                                        // Points that are already set are kept. Resolving is asked
                                        // not to update the address fields, so typed text is left
                                        // alone.
                                        if (startPoint == null) {
                                            resolveStartPoint(callState.getPickupPoint().e(), callState.getPickupPoint().f(), false);
                                        }

                                        if (endPoint == null) {
                                            resolveEndPoint(callState.getDestination().e(), callState.getDestination().f(), false);
                                        }
                                        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
                                        // Every builder here receives the current status through
                                        // setSeatCount. resetOrderState and resetState send 0 the
                                        // same way.
                                        builder.setSeatCount(callState.getStatus());
                                        builder.setPayTypeIcon(taxiIconProvider.getPayTypeIcon(callState.getPassengerCount()));
                                        builder.setRequestNote(callState.getRequestNote());
                                        builder.setPickupPoint(callState.getPickupPoint());
                                        builder.setDestination(callState.getDestination());
                                        CallViewModel.this.callState.m(builder.build());
                                        break;
                                    }
                                    case 2: {
                                        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
                                        builder.setSeatCount(callState.getStatus());
                                        builder.setPickupPoint(callState.getPickupPoint());
                                        builder.setRequestNote(callState.getRequestNote());
                                        CallViewModel.this.callState.m(builder.build());

                                        if (callState.getDestination() != null) {
                                            double lat = callState.getDestination().e();
                                            double lng = callState.getDestination().f();
                                            // A destination with either coordinate at exactly 0 is
                                            // treated as unset and is not geocoded.
                                            if (lat != 0.0 && lng != 0) {
                                                resolveAndShowEndPoint(callState.getDestination().e(), callState.getDestination().f());
                                            }
                                        }
                                        loadDriverInfo();
                                        loadFareEstimate();
                                        isRouteVisible.m(true);
                                        loadUserName();
                                        break;
                                    }
                                    case 3: {
                                        // The session id is reset and nothing new is started after
                                        // this call.
                                        disposables.d();
                                        repository.resetSessionId();
                                        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
                                        builder.setSeatCount(callState.getStatus());
                                        builder.setTimeoutMessage(taxiStringProvider.getTimeoutMessageId(
                                                callState.getRequestNote()));
                                        CallViewModel.this.callState.m(builder.build());
                                        break;
                                    }
                                    case 4: {
                                        // disposables.d() runs before resetOrderState, so the
                                        // subscriptions resetOrderState starts, such as geocoding
                                        // and the fare calculation, are registered after it.
                                        disposables.d();
                                        repository.resetSessionId();
                                        resetOrderState();

                                        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
                                        builder.setSeatCount(callState.getStatus());
                                        builder.setDriverName(callState.getDriverName());
                                        builder.setTaxiId(callState.getTaxiId());
                                        CallViewModel.this.callState.m(builder.build());
                                        break;
                                    }
                                    case 5: {
                                        disposables.d();

                                        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
                                        builder.setSeatCount(callState.getStatus());
                                        builder.setEndTime(callState.getEndTime());
                                        builder.setPickupAddress(callState.getPickupAddress());
                                        builder.setDriverId(callState.getDriverId());
                                        builder.setDropoffPoint(callState.getDropoffPoint());
                                        builder.setDestination(callState.getDestination());
                                        builder.setRequestNote(callState.getRequestNote());
                                        CallViewModel.this.callState.m(builder.build());
                                        loadDriverInfo();
                                        loadSearchedPoint(callState.getDriverId());
                                        loadOrderDetails();
                                        isRouteVisible.m(false);
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void b(Throwable e) {
                            m.a.a.c(e);
                        }

                        @Override
                        public void a() {

                        }
                    });
        } else {
            if (result.e() != null) {
                // On startup with no saved session, the constructor's status -1 differs from 0, so
                // resetOrderState runs here.
                if (result.e().getStatus() != 0) {
                    resetOrderState();
                }
            }

            isLoading.m(true);
        }
    }

    private void cancelPendingRequest() {
        if (activeRequest != null && !activeRequest.h()) {
            activeRequest.f();
        }
    }

    @SuppressLint("SwitchIntDef")
    private void initPaymentMethod() {
        PaymentMethod.Builder builder = new PaymentMethod.Builder();

        int paymentType = repository.getSessionStatus();

        // Only 1 and 2 select non-default options. Every other value, including 0 and negatives,
        // gets the default branch.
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

        paymentMethod.m(builder.build());
    }

    private void initVehicleType() {
        VehicleType.VehicleTypeBuilder builder = new VehicleType.VehicleTypeBuilder();

        String driverCategory = repository.getSessionToken();

        // A null token throws NullPointerException from the switch. Any unrecognised key gets the
        // default titles.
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

        // The icon and the key use the raw token, not the default branch's choice.
        builder.setIconRes(taxiIconProvider.getSmallTaxiIcon(repository.getSessionToken()));
        builder.setTypeKey(repository.getSessionToken());
        vehicleType.m(builder.build());
    }

    /**
     * The outcome is reported through paymentSuccess: true on completion and false on error.
     */
    private void submitOrderWithNote(String note) {

        disposables.d();
        clearCallSession();
        isLoading.m(false);
        TripInfo.Builder builder = new TripInfo.Builder();
        builder.origin(startPoint);
        builder.destination(endPoint);
        builder.passengerCount(repository.getSessionStatus());
        builder.originName(repository.getSessionToken());
        builder.notes(note);

        TripInfo tripInfo = builder.build();

        repository
                .submitCall(tripInfo)
                .g(i.a.c0.a.b())
                .d(i.a.v.c.a.a())
                .b(new i.a.c() {
                    @Override
                    public void c(i.a.w.b d) {
                        disposables.c(d);
                    }

                    @Override
                    public void a() {
                        isLoading.m(true);
                        paymentSuccess.m(true);
                    }

                    @Override
                    public void b(Throwable e) {
                        m.a.a.c(e);
                        isLoading.m(true);
                        paymentSuccess.m(false);
                    }
                });
    }

    private void postPendingStart(a point) {
        if (point != null) {
            pendingStart.m(point);
        }
    }

    private void loadPrice(String address) {
        repository.getFareEstimate(address)
                .D(i.a.v.c.a.a())
                .I(new m_2(3000))
                .f(new q<Double>() {
                    @Override
                    public void c(i.a.w.b d) {
                        disposables.c(d);
                    }

                    @Override
                    public void e(Double aDouble) {
                        price.m(aDouble);
                    }

                    @Override
                    public void b(Throwable e) {
                        m.a.a.c(e);
                    }

                    @Override
                    public void a() {

                    }
                });
    }

    public SingleLiveEvent<String> getOrderNote() {
        return orderNote;
    }

    public void retrySync() {
        syncOrderStatus();
    }

    /**
     * Moves to status 0 with the current session id. The points are not touched.
     */
    public void startNewOrder() {
        disposables.d();
        if (activeRequest != null && !activeRequest.h()) {
            activeRequest.f();
        }

        CallState state = new CallState();
        state.setStatus(0);
        state.setCallId(repository.getSessionId());
        result.m(state);
    }

    public SingleLiveEvent getRetryTrigger() {
        return retryTrigger;
    }


    public void swapPoints() {
        if (endPoint != null && startPoint != null && endAddress != null && startAddress != null) {

            // The snapshot must be taken before the swap below. It stores [start, end] with their
            // current address text, which is what the failure branch in calculateFare reads back.
            previousPoints = new a[]{a.b(startPoint.e(), startPoint.f(), this.startAddress.e()),
                    a.b(endPoint.e(), endPoint.f(), this.endAddress.e())};

            a tempPoint = endPoint;
            endPoint = startPoint;
            startPoint = tempPoint;


            String tempAddress = endAddress.e();
            // This local shares the field's name, so inside this block the field is reached only
            // through this.startAddress.
            String startAddress = this.startAddress.e();

            this.startAddress.m(tempAddress);
            endAddress.m(startAddress);

            calculateFare();
        }
    }

    public s<CallDetails> getDriverInfo() {
        return driverInfo;
    }

    public s<CallStop> getDriverEstimate() {
        return driverEstimate;
    }

    public s<CallStop> getRouteEstimate() {
        return routeEstimate;
    }

    public SingleLiveEvent<Boolean> getReady() {
        return isReady;
    }

    public SingleLiveEvent<a> getUndoPoint() {
        return undoPoint;
    }

    public SingleLiveEvent<CheckoutData> getCancelInfo() {
        return cancelInfo;
    }

    /**
     * Replaces the last waypoint with the new point. For example, [A, B, C] plus D is sent as [A,
     * B, D], and an empty list plus D is sent as [D], since the loop runs zero times. Only status
     * 5 allows this.
     */
    public void addDestination(a severPoint) {
        if (result.e().getStatus() == 5) {
            List<a> locations = result.e().getWaypoints();
            if (locations != null) {

                List<a> points = new ArrayList<>();
                for (int i = 0; i < locations.size() - 1; i++) {
                    points.add(locations.get(i));
                }

                points.add(severPoint);

                m.a.a.a("New Destinations: %s", points);

                repository
                        .submitRoutePoints(result.e().getPassengerName(), points)
                        .b(new i.a.c() {
                            @Override
                            public void c(i.a.w.b d) {

                            }

                            @Override
                            public void a() {
                                // After the route is accepted, order details are loaded again so
                                // the new waypoints reach the observers.
                                disposables.d();
                                loadOrderDetails();
                                m.a.a.a("onComplete");
                            }

                            @Override
                            public void b(Throwable e) {
                                m.a.a.c(e);
                            }
                        });
            }
        }
    }

    public SingleLiveEvent<VehicleType> getVehicleType() {
        return vehicleType;
    }

    /**
     * Puts the new point in front of all existing waypoints, so [A, B] becomes [P, A, B]. Only
     * status 5 allows this.
     */
    public void prependDestination(a point) {
        if (result.e().getStatus() == 5) {
            List<a> locations = result.e().getWaypoints();
            if (locations != null) {

                List<a> points = new ArrayList<>();
                points.add(point);
                points.addAll(locations);

                m.a.a.a("New Destinations: %s", points);

                repository
                        .submitRoutePoints(result.e().getPassengerName(), points)
                        .b(new i.a.c() {
                            @Override
                            public void c(i.a.w.b d) {

                            }

                            @Override
                            public void a() {
                                disposables.d();
                                loadOrderDetails();
                                m.a.a.a("onComplete");
                            }

                            @Override
                            public void b(Throwable e) {
                                m.a.a.c(e);
                            }
                        });
            }
        }
    }

    public SingleLiveEvent<String> getDriverName() {
        return driverName;
    }

    /**
     * The start point is posted to pendingDestination, not to pendingStart.
     */
    public void selectStartPoint() {
        if (startPoint != null) {
            pendingDestination.m(startPoint);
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

    public boolean hasLastRoutePoint() {
        return lastRoutePoint != null;
    }

    /**
     * Only a successful response clears the session and resets the order. driverCode receives an
     * empty string as the signal.
     */
    public void cancelOrderReason(String reason) {
        if (result.e() != null) {
            repository
                    .fetchCallDetails(result.e().getCallId(), reason)
                    .k(i.a.v.c.a.a())
                    .b(new t<j.h0>() {
                        @Override
                        public void c(i.a.w.b d) {
                            disposables.c(d);
                        }

                        @Override
                        public void d(j.h0 body) {
                            driverCode.m("");
                            repository.resetSessionId();
                            resetOrderState();
                        }

                        @Override
                        public void b(Throwable e) {
                            m.a.a.c(e);
                        }
                    });
        }

    }

    /**
     * Status 1 cancels with an empty reason. Statuses 2 and 5 post the status to paymentTypeId,
     * and any other status does nothing. currentStatus is updated even when nothing else happens.
     */
    public void handleOrderStatus() {
        if (result.e() != null) {
            currentStatus = result.e().getStatus();
            switch (result.e().getStatus()) {
                case 1:
                    cancelOrderReason("");
                    break;
                case 2:
                case 5:
                    paymentTypeId.m(result.e().getStatus());
                    break;
            }
        }
    }

    /**
     * The order id is read from getPassengerName. A null value throws NullPointerException at
     * isEmpty.
     */
    public void loadOrderDetails() {
        if (result.e() != null) {
            String orderId = result.e().getPassengerName();
            if (!orderId.isEmpty()) {
                repository
                        .watchCallUpdates(orderId)
                        .D(i.a.v.c.a.a())
                        .F(upstream -> upstream.l(3000, TimeUnit.MILLISECONDS))
                        .I(new m_2(3000))
                        .f(new q<CallState>() {
                            @Override
                            public void c(i.a.w.b d) {
                                disposables.c(d);
                            }

                            @Override
                            public void e(CallState callState) {
                                result.m(callState);

                                CallDetails.Builder detailsBuilder = new CallDetails.Builder();
                                detailsBuilder.destinationAddress(callState.getPickupAddress());
                                detailsBuilder.pickupAddress(callState.getDriverId());
                                detailsBuilder.notes(callState.getEndTime());

                                driverInfo.m(detailsBuilder.build());

                                routeDetails.m(callState.getMarkers());

                                // This is a fixed two-element list of drop-off and destination.
                                pointList.m(Arrays.asList(callState.getDropoffPoint(), callState.getDestination()));

                                // loadPointFare cancels activeRequest. That slot still holds the
                                // loadSearchedPoint subscription started for status 5, so an
                                // update with waypoints replaces the driver-location stream with
                                // the estimate stream. The estimate stream is restarted on every
                                // such update.
                                if (callState.hasWaypoints()) {
                                    loadPointFare(callState.getDestination());
                                }

                                // Status 4 clears the saved session id by storing an empty string.
                                // It then resets to status 0 and offers the current start point
                                // again.
                                if (callState.getStatus() == 4) {
                                    repository.saveSessionId("");
                                    disposables.d();
                                    resetState();
                                    orderMessage.m("");
                                    if (startPoint != null) {
                                        postPendingStart(startPoint);
                                    }
                                }

                                // cancelInfo receives the model before resetState replaces result.
                                if (callState.getStatus() == 6) {
                                    disposables.d();
                                    cancelPendingRequest();
                                    cancelInfo.m(callState.toRequestModel());
                                    resetState();
                                }
                            }

                            @Override
                            public void b(Throwable e) {
                                m.a.a.c(e);
                            }

                            @Override
                            public void a() {

                            }
                        });
            }
        }
    }

    /**
     * No status-change check is made here, so every status-5 emission restarts the driver,
     * location and detail loaders.
     */
    public void handleOrderStatusById(String orderId) {
        if (!orderId.isEmpty()) {
            repository
                    .watchCallUpdates(orderId)
                    .D(i.a.v.c.a.a())
                    .f(new q<CallState>() {
                        @Override
                        public void c(i.a.w.b d) {
                            disposables.c(d);
                        }

                        @Override
                        public void e(CallState callState) {
                            if (callState.getStatus() == 4) {
                                repository.saveSessionId("");
                                disposables.d();
                                resetState();
                                orderMessage.m("");
                                if (startPoint != null) {
                                    postPendingStart(startPoint);
                                }
                            }

                            // This repeats the status-5 branch of syncOrderStatus, but also stores
                            // the state in result.
                            if (callState.getStatus() == 5) {
                                disposables.d();

                                result.m(callState);

                                CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
                                builder.setSeatCount(callState.getStatus());
                                builder.setEndTime(callState.getEndTime());
                                builder.setPickupAddress(callState.getPickupAddress());
                                builder.setDriverId(callState.getDriverId());
                                builder.setDropoffPoint(callState.getDropoffPoint());
                                builder.setDestination(callState.getDestination());
                                builder.setRequestNote(callState.getRequestNote());
                                CallViewModel.this.callState.m(builder.build());
                                loadDriverInfo();
                                loadSearchedPoint(callState.getDriverId());
                                loadOrderDetails();
                                isRouteVisible.m(false);
                            }

                            if (callState.getStatus() == 6) {
                                disposables.d();
                                cancelPendingRequest();
                                cancelInfo.m(callState.toRequestModel());
                                resetState();
                            }
                        }

                        @Override
                        public void b(Throwable e) {
                            m.a.a.c(e);
                        }

                        @Override
                        public void a() {

                        }
                    });
        }
    }

    /**
     * Only the destination side is cleared. startPoint and startAddress are kept.
     */
    public void resetPoints() {
        lastRoutePoint = null;
        endPoint = null;
        endAddress.m("");
        pointsReady = false;
    }

    public void cancelSearch() {
        repository.resetSessionId();
    }

    /**
     * A count above 0 submits the order, but only when a start point exists. A count of 0 or
     * below, or an error, fires retryTrigger instead. Every path that does not submit ends loading
     * here.
     */
    public void checkBalance() {
        isLoading.m(false);
        repository
                .countHistoryRides()
                .f(new q<Integer>() {
                    @Override
                    public void c(i.a.w.b d) {
                        disposables.c(d);
                    }

                    @Override
                    public void e(Integer integer) {
                        if (integer > 0) {
                            if (startPoint != null) {
                                submitOrder();
                            } else {
                                isLoading.m(true);
                            }
                        } else {
                            retryTrigger.sendEmpty();
                            isLoading.m(true);
                        }
                    }

                    @Override
                    public void b(Throwable e) {
                        m.a.a.c(e);
                        retryTrigger.sendEmpty();
                        isLoading.m(true);
                    }

                    @Override
                    public void a() {

                    }
                });
    }

    /**
     * Only status 5 can be cancelled here. Success clears the session id and resets to status 0.
     */
    public void cancelOrder() {
        if (result.e() != null) {
            if (result.e().getStatus() == 5) {
                repository.fetchRoute(result.e().getPassengerName()).k(i.a.v.c.a.a()).b(new t<j.h0>() {
                    @Override
                    public void c(i.a.w.b d) {
                        disposables.c(d);
                    }

                    @Override
                    public void d(j.h0 body) {
                        repository.saveSessionId("");
                        disposables.d();
                        resetState();
                        orderMessage.m("");
                        if (startPoint != null) {
                            postPendingStart(startPoint);
                        }
                    }

                    @Override
                    public void b(Throwable e) {
                        m.a.a.c(e);
                    }

                });
            }
        }
    }

    /**
     * This follows the same rules as checkBalance, but submits through submitOrderWithNote.
     */
    public void checkBalanceAndSubmit(String note) {
        isLoading.m(false);
        repository
                .countHistoryRides()
                .f(new q<Integer>() {
                    @Override
                    public void c(i.a.w.b d) {
                        disposables.c(d);
                    }

                    @Override
                    public void e(Integer integer) {
                        if (integer > 0) {
                            if (startPoint != null) {
                                submitOrderWithNote(note);
                            } else {
                                isLoading.m(true);
                            }
                        } else {
                            retryTrigger.sendEmpty();
                            isLoading.m(true);
                        }
                    }

                    @Override
                    public void b(Throwable e) {
                        m.a.a.c(e);
                        retryTrigger.sendEmpty();
                        isLoading.m(true);
                    }

                    @Override
                    public void a() {

                    }
                });
    }

    public SingleLiveEvent<String> getPromoMessage() {
        return promoMessage;
    }


    public SingleLiveEvent<String> getCouponMessage() {
        return couponMessage;
    }

    public SingleLiveEvent<a> getPendingDestination() {
        return pendingDestination;
    }

    /**
     * The value is posted only in status 2.
     */
    public void showDriverName() {
        if (result.e() != null && result.e().getStatus() == 2)
            driverName.m(result.e().getCallId());
    }

    public SingleLiveEvent<String> getEndAddress() {
        return endAddress;
    }

    /**
     * endPoint changes at once, whatever the status. In status 5, pointsReady and promoMessage
     * change only after the server accepts the update.
     */
    public void setEndPoint(final double latitude, final double longitude, final String address) {
        endPoint = a.b(latitude, longitude, address);

        if (result.e() != null) {
            if (result.e().getStatus() == 5) {
                String name = result.e().getPassengerName();

                if (name != null && !name.isEmpty()) {
                    repository
                            .updatePickupLocation(name, a.a(latitude, longitude))
                            .d(i.a.v.c.a.a())
                            .b(new i.a.c() {

                                @Override
                                public void c(i.a.w.b d) {

                                }

                                @Override
                                public void a() {
                                    pointsReady = true;
                                    promoMessage.m(address);
                                }

                                @Override
                                public void b(Throwable e) {
                                    m.a.a.c(e);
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
     * endPoint already holds the new point even if the server update fails. couponMessage and the
     * fare follow only after the update completes in status 2.
     */
    public void setEndPointWithName(a point, String address) {
        endPoint = a.b(point.e(), point.f(), address);
        if (result.e() != null) {
            if (result.e().getStatus() == 2) {

                String orderId = result.e().getCallId();

                endPoint = a.b(point.e(), point.f(), address);
                if (orderId != null && !orderId.isEmpty()) {
                    repository
                            .updateDropLocation(orderId, point)
                            .d(i.a.v.c.a.a())
                            .b(new i.a.c() {

                                @Override
                                public void c(i.a.w.b d) {

                                }

                                @Override
                                public void a() {
                                    pointsReady = true;
                                    couponMessage.m(address);
                                    calculateFare();
                                }

                                @Override
                                public void b(Throwable e) {
                                }
                            });
                }
            }
        }
    }

    public SingleLiveEvent<TripSummary> getCalculation() {
        return calculation;
    }

    public void reloadPaymentMethod() {
        initPaymentMethod();
    }

    public SingleLiveEvent<Boolean> getLoading() {
        return isLoading;
    }

    public void reloadVehicleTypes() {
        initVehicleType();
        calculateFare();
    }

    public SingleLiveEvent<Integer> getPaymentTypeId() {
        return paymentTypeId;
    }

    public void removeDestination(a severPoint) {
        if (result.e().getStatus() == 5) {

            List<a> locations = result.e().getWaypoints();

            if (locations != null) {
                List<a> points = new ArrayList<>();
                for (int i = 0; i < locations.size(); i++) {
                    a point = locations.get(i);
                    if (severPoint.e() != point.e() && severPoint.f() != point.f()) {
                        points.add(locations.get(i));
                    }
                }

                m.a.a.a("New Destinations: %s", points);

                repository
                        .submitRoutePoints(result.e().getPassengerName(), points)
                        .b(new i.a.c() {
                            @Override
                            public void c(i.a.w.b d) {

                            }

                            @Override
                            public void a() {
                                disposables.d();
                                loadOrderDetails();
                                m.a.a.a("onComplete");
                            }

                            @Override
                            public void b(Throwable e) {
                                m.a.a.c(e);
                            }

                        });
            }

        }
    }


    public SingleLiveEvent<String> getDriverCode() {
        return driverCode;
    }

    /**
     * endPoint keeps its previous value until an address comes back. With updateAddressField
     * false, the text field is left unchanged.
     */
    public void resolveEndPoint(final double latitude, final double longitude, final boolean updateAddressField) {
        geocoderRepository
                .a(a.a(latitude, longitude))
                .D(i.a.v.c.a.a())
                .f(new q<String>() {
                    @Override
                    public void c(i.a.w.b d) {
                        disposables.c(d);
                    }

                    @Override
                    public void e(String address) {

                        if (updateAddressField)
                            endAddress.m(address);

                        endPoint = a.b(latitude, longitude, address);
                    }

                    @Override
                    public void b(Throwable e) {
                        m.a.a.c(e);
                    }

                    @Override
                    public void a() {

                    }
                });
    }

    public SingleLiveEvent<String> getStartAddress() {
        return startAddress;
    }

    /**
     * The resolved address goes to both endAddress and couponMessage.
     */
    public void resolveAndShowEndPoint(final double latitude, final double longitude) {
        geocoderRepository
                .a(a.a(latitude, longitude))
                .D(i.a.v.c.a.a())
                .f(new q<String>() {
                    @Override
                    public void c(i.a.w.b d) {
                        disposables.c(d);
                    }

                    @Override
                    public void e(String address) {
                        endAddress.m(address);
                        couponMessage.m(address);
                        endPoint = a.b(latitude, longitude, address);
                    }

                    @Override
                    public void b(Throwable e) {
                        m.a.a.c(e);
                    }

                    @Override
                    public void a() {

                    }
                });
    }

    public LiveData<List<RouteItem>> getRouteDetails() {
        return routeDetails;
    }

    /**
     * The fare is recalculated only when calculate is true.
     */
    public void setEndPointSilently(final double latitude, final double longitude, final String address, final boolean calculate) {

        endAddress.m(address);
        endPoint = a.a(latitude, longitude);
        pointsReady = true;
        if (calculate)
            calculateFare();
    }

    public s<CallRequest2> getCallState() {
        return callState;
    }

    /**
     * The start follows map moves only in status 0 and only before a destination marks
     * pointsReady. The fare is requested before the address arrives.
     */
    public void setStartPoint(final double latitude, final double longitude) {

        if (!pointsReady && result.e().getStatus() == 0) {
            startPoint = a.a(latitude, longitude);
            calculateFare();

            geocoderRepository
                    .a(a.a(latitude, longitude))
                    .D(i.a.v.c.a.a())
                    .f(new q<String>() {
                        @Override
                        public void c(i.a.w.b d) {
                            disposables.c(d);
                        }

                        @Override
                        public void e(String address) {
                            startAddress.m(address);
                        }

                        @Override
                        public void b(Throwable e) {
                            m.a.a.c(e);
                        }

                        @Override
                        public void a() {

                        }
                    });
        }
    }

    public SingleLiveEvent<String> getOrderMessage() {
        return orderMessage;
    }

    /**
     * pickupAddressLabel always receives the address, whatever updateStartAddress says.
     */
    public void resolveStartPoint(final double latitude, final double longitude, final boolean updateStartAddress) {
        geocoderRepository
                .a(a.a(latitude, longitude))
                .D(i.a.v.c.a.a())
                .f(new q<String>() {
                    @Override
                    public void c(i.a.w.b d) {
                        disposables.c(d);
                    }

                    @Override
                    public void e(String address) {
                        if (updateStartAddress)
                            startAddress.m(address);

                        startPoint = a.b(latitude, longitude, address);
                        pickupAddressLabel.m(address);
                    }

                    @Override
                    public void b(Throwable e) {
                        m.a.a.c(e);
                    }

                    @Override
                    public void a() {

                    }
                });
    }

    public SingleLiveEvent<a> getSearchedPoint() {
        return searchedPoint;
    }

    /**
     * The start is offered as pending only while no destination is set.
     */
    public void setStartPointWithAddress(double latitude, double longitude, String address) {
        startPoint = a.a(latitude, longitude);

        startAddress.m(address);
        calculateFare();

        if (endPoint == null)
            postPendingStart(startPoint);
    }

    public s<List<a>> getPointList() {
        return pointList;
    }

    /**
     * Returns to status 0 while keeping the previous order's pickup, and its destination when that
     * destination has non-zero coordinates. The existing address text is reused when present;
     * geocoding runs only when that text is empty.
     */
    public void resetOrderState() {
        cancelPendingRequest();
        if (result != null)
            if (result.e() != null)
                if (result.e().getPickupPoint() != null) {
                    startPoint = a.a(result.e().getPickupPoint().e(), result.e().getPickupPoint().f());
                    if (startAddress.e() != null && !startAddress.e().isEmpty())
                        startAddress.o();
                    else
                        resolveStartPoint(result.e().getPickupPoint().e(), result.e().getPickupPoint().f(), true);
                }

        if (result != null && result.e() != null
                && result.e().getDestination() != null && result.e().getDestination().e() != 0 && result.e().getDestination().f() != 0) {

            // Keep a copy of the last point for usage during a new order.
            lastRoutePoint = result.e().getDestination();
            // endPoint and lastRoutePoint refer to the same object taken from the finished order.
            endPoint = result.e().getDestination();

            if (endAddress.e() != null && !endAddress.e().isEmpty())
                endAddress.o();
            else
                resolveEndPoint(result.e().getDestination().e(), result.e().getDestination().f(), true);

            // calculateFare checks the status that result.e() held on entry, since the reset to 0
            // happens below. When this is reached from status 4, a fare is computed. When it is
            // entered with status 1 or 5, calculateFare returns without computing.
            if (calculation.e() != null)
                calculation.o();
            else
                calculateFare();

        } else {
            if (result != null)
                if (result.e() != null)
                    if (result.e().getPickupPoint() != null)
                        postPendingStart(result.e().getPickupPoint());
            lastRoutePoint = null;
        }
        CallState state = new CallState();
        state.setStatus(0);
        // The new state replaces result only after every read of result.e() above. It carries no
        // pickup or destination, so moving this earlier would skip both the start and the
        // destination restoration.
        result.m(state);
        currentStatus = 0;
        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
        builder.setSeatCount(0);
        callState.m(builder.build());

        isReady.m(true);
        isLoading.m(true);

        // The destination is kept only when both of its coordinates are non-zero. In that case
        // pointsReady stays true, so setStartPoint ignores map moves. Otherwise resetPoints clears
        // the end point and the end address.
        if (lastRoutePoint != null && lastRoutePoint.f() != 0 && lastRoutePoint.e() != 0) {
            pointsReady = true;
        } else {
            pointsReady = false;
            resetPoints();
        }
    }

    public SingleLiveEvent<a> getPendingStart() {
        return pendingStart;
    }

    /**
     * If either coordinate is exactly 0, the whole call is ignored.
     */
    public void setEndPointWithCode(final double latitude, final double longitude, final String address, String code) {

        if (latitude != 0 && longitude != 0) {
            if (address != null && !address.isEmpty())
                endAddress.m(address);
            else
                resolveEndPoint(latitude, longitude, true);

            endPoint = a.a(latitude, longitude);
            pointsReady = true;

            calculateFareWithCode(code);
        }
    }

    public SingleLiveEvent<PaymentMethod> getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * A null or empty address is geocoded instead. The start point is set before the geocoding
     * result arrives.
     */
    public void setStartPointWithCode(double latitude, double longitude, String address, String code) {

        if (address != null && !address.isEmpty())
            startAddress.m(address);
        else
            resolveStartPoint(latitude, longitude, true);

        startPoint = a.a(latitude, longitude);


        calculateFareWithCode(code);

        if (endPoint == null)
            postPendingStart(startPoint);
    }

    /**
     * Values other than 1 and 2 are persisted as 0, so 7 is stored as 0.
     */
    public void selectPaymentType(int paymentType) {
        m.a.a.e("PAYMENT TYPE IN VM: %d", paymentType);
        PaymentMethod.Builder builder = new PaymentMethod.Builder();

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

        paymentMethod.m(builder.build());
    }


    public s<Double> getPrice() {
        return price;
    }

    /**
     * An unknown key is stored in preferences as "yellow-taxi", but the icon and the type key
     * still use the raw value. For example, "green" is saved as "yellow-taxi" while its typeKey
     * stays "green". A null type throws NullPointerException from the switch.
     */
    public void selectVehicleType(String type) {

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
        vehicleType.m(builder.build());
        // The vehicle key is passed where calculateFare passes repository.getSessionToken(), the
        // same value that initVehicleType reads as the vehicle key.
        calculateFareWithCode(type);
    }

    public SingleLiveEvent<Boolean> getPaymentSuccess() {
        return paymentSuccess;
    }

    /**
     * Only in status 0. A null startPoint is posted as it is.
     */
    public void storeUndoPoint() {
        if (result.e().getStatus() == 0)
            undoPoint.m(startPoint);
    }

    public SingleLiveEvent<String> getPickupAddressLabel() {
        return pickupAddressLabel;
    }

    /**
     * Unlike resetOrderState, this always drops the destination and leaves pointsReady false. Only
     * the pickup point is re-posted as the pending start.
     */
    public void resetState() {
        lastRoutePoint = null;

        cancelPendingRequest();
        if (result != null)
            if (result.e() != null)
                if (result.e().getPickupPoint() != null)
                    postPendingStart(result.e().getPickupPoint());

        CallState state = new CallState();
        state.setStatus(0);
        result.m(state);
        currentStatus = 0;
        CallRequest2.CallRequestBuilder builder = new CallRequest2.CallRequestBuilder();
        builder.setSeatCount(0);
        callState.m(builder.build());

        isReady.m(true);
        isLoading.m(true);
        pointsReady = false;
        resetPoints();
    }

    public SingleLiveEvent<String> getOrderId() {
        return orderId;
    }

    /**
     * Status 2 posts the call id, and status 5 posts getPassengerName. Other statuses post
     * nothing.
     */
    public void refreshOrderNote() {
        if (result.e() != null) {
            if (result.e().getStatus() == 2)
                orderNote.m(result.e().getCallId());
            if (result.e().getStatus() == 5)
                orderNote.m(result.e().getPassengerName());
        }
    }
}
