/*
 * Gives screens one entry point to the taxi-call backend and to locally stored session values.
 * Network methods wrap CallApi calls, most of them set to subscribe on the io scheduler, and
 * reshape the replies. Call and transfer streams pass through the two injected mappers into
 * CallState, and taxi and location replies become CallDetails, Location2 or CallStop. New calls
 * emit only their id. Session methods read and write PreferenceStorage directly and synchronously,
 * and the two formatters are used only when a driver's route is turned into distance and duration
 * text.
 */
package tr.com.garlavio.itaksi.call;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import timber.log.Timber;

import app.location.Location2;
import app.util.DateUtils;
import app.util.DurationFormatter;
import app.util.KilometerFormatter;

import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.history.HistoryResponse;
import tr.com.garlavio.itaksi.voip.TwilioApi;
import tr.com.garlavio.itaksi.voip.TwilioTokenResponse;

public class CallManager {

    /**
     * Source of all server calls here except the voice token. Its raw call and transfer replies
     * are mapped into CallState by the two mappers.
     */
    private final CallApi repository;
    private final CallStateMapper stateMapper;
    private TwilioApi voipService;
    private PreferenceStorage appSession;
    /**
     * Maps transfer replies for watchCallUpdates, while stateMapper handles call replies for
     * watchCallState.
     */
    private CallStatusMapper routeProvider;
    /**
     * Duration and kilometre formatters that watchDriverEta applies to a route's totals.
     */
    private DurationFormatter preferences;
    private KilometerFormatter connectionState;

    @Inject
    public CallManager(CallApi repository,
                       TwilioApi voipService,
                       PreferenceStorage appSession,
                       CallStateMapper stateMapper,
                       CallStatusMapper routeProvider,
                       DurationFormatter preferences,
                       KilometerFormatter connectionState) {

        this.repository = repository;
        this.voipService = voipService;
        this.appSession = appSession;
        this.stateMapper = stateMapper;
        this.routeProvider = routeProvider;
        this.preferences = preferences;
        this.connectionState = connectionState;
    }

    /**
     * Returns the voice token request unchanged. No scheduler is set, so the subscriber picks the
     * thread.
     */
    public Single<TwilioTokenResponse> observeVoipState() {
        return voipService.getVoiceToken();
    }

    /**
     * Splits the points into two parallel lists, so index i of lats and lngs is point i. For
     * example, points (41.0, 29.0) and (41.1, 29.1) give lats [41.0, 41.1] and lngs [29.0, 29.1].
     * An empty list still sends the request, with two empty lists.
     */
    public Completable submitRoutePoints(String transferId, List<Location2> points) {
        List<Double> lats = new ArrayList<>();
        List<Double> lngs = new ArrayList<>();
        for (Location2 item : points) {
            lats.add(item.getLatitude());
            lngs.add(item.getLongitude());
        }
        Timber.d("LATS: %s", lats);
        Timber.d("LNGS: %s", lngs);
        return repository.enterTransferDestinations(transferId, lats, lngs).subscribeOn(Schedulers.io());
    }

    /**
     * Only the stored taxi call count is reset; the stored call id is left as it is.
     */
    public void clearSession() {
        appSession.resetTaxiCallCount();
    }

    public Completable updatePickupLocation(String transferId, Location2 point) {
        return repository.enterTransferDestination(transferId, point.getLatitude(), point.getLongitude()).subscribeOn(Schedulers.io());
    }

    public Completable updateDropLocation(String transferId, Location2 destination) {
        return repository.enterCallDestination(transferId, destination.getLatitude(), destination.getLongitude()).subscribeOn(Schedulers.io());
    }

    /**
     * Sends a cancel request for callId with the given note and emits the raw response body.
     */
    public Single<ResponseBody> fetchCallDetails(String callId, String note) {
        return repository.cancelCall(callId, note).subscribeOn(Schedulers.io());
    }

    /**
     * Each reply from getCall becomes a CallState through CallStateMapper, which sets the status
     * codes.
     */
    public Observable<CallState> watchCallState(String callId) {
        return repository.getCall(callId).subscribeOn(Schedulers.io()).map(stateMapper);
    }

    public void saveDriverToken(String token) {
        appSession.setTwilioToken(token);
    }

    /**
     * Works like watchCallState but takes a transfer id and maps each reply through
     * CallStatusMapper instead.
     */
    public Observable<CallState> watchCallUpdates(String transferId) {
        return repository.getTransfer(transferId).subscribeOn(Schedulers.io()).map(routeProvider);
    }

    /**
     * Clears the stored call id by writing an empty string through saveSessionId.
     */
    public void resetSessionId() {
        saveSessionId("");
    }

    /**
     * Requests a call from the origin only, sending the origin name and passenger count, and emits
     * just the new call's id.
     */
    public Observable<String> createCall(TripInfo info) {
        return repository.createCallWithoutDestination(info.getOrigin().getLatitude(), info.getOrigin().getLongitude(), info.getOriginName(), info.getPassengerCount()).subscribeOn(Schedulers.io()).map(response -> response.getId());
    }

    /**
     * Works like createCall but also sends a destination from getDestinationOrDefault, so a trip
     * without a chosen destination still sends one.
     */
    public Observable<String> createCallWithRoute(TripInfo info) {
        return repository.createCall(info.getOrigin().getLatitude(),
                info.getOrigin().getLongitude(),
                info.getDestinationOrDefault().getLatitude(),
                info.getDestinationOrDefault().getLongitude(),
                info.getOriginName(),
                info.getPassengerCount()).subscribeOn(Schedulers.io()).map(
                response -> response.getId());
    }

    /**
     * Returns the stored vehicle type.
     */
    public String getSessionToken() {
        return appSession.getVehicleType();
    }

    /**
     * Sends the drop-passenger request for the transfer and emits the raw response body.
     */
    public Single<ResponseBody> fetchRoute(String transferId) {
        return repository.dropTransferPassenger(transferId).subscribeOn(Schedulers.io());
    }

    public void saveSessionId(String id) {
        appSession.setCallId(id);
    }

    /**
     * Asks for the driver average rating for the given string and emits it on the io scheduler.
     */
    public Observable<Double> getFareEstimate(String destination) {
        return repository.getDriverAverageRating(destination).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the stored payment method as an int.
     */
    public int getSessionStatus() {
        return appSession.getPaymentMethod();
    }

    /**
     * Emits how many past rides exist. Any cached value from 0 up is used as is, so a stored 0
     * also skips the request; a value of -1 or lower sends a history query from the current Unix
     * second.
     */
    public Observable<Integer> countHistoryRides() {
        // A cached count is used when present, otherwise it is asked from the server
        int count = appSession.getTaxiCallCount();
        if (count > -1) {
            return Observable.just(count);
        }
        // The mapping runs on the main thread because observeOn comes before map. A null or failed
        // response and a 204 both emit 0, while a success with content emits the size of its
        // transfers list, so 5 transfers emit 5. The result is not written back to the cache here.
        return repository.getTransferHistory(DateUtils.currentUnixSeconds(), 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(response -> {
            Integer noRides = 0;
            if (response != null && response.isSuccessful()) {
                // 204: no content
                if (response.code() == 204) {
                    return noRides;
                }
                return ((HistoryResponse) response.body()).getTransfers().size();
            }
            return noRides;
        }).toObservable();
    }

    public String getSessionId() {
        return appSession.getCallId();
    }

    /**
     * Looks up the taxi by plate and keeps only its destination address, notes and pickup address
     * in a CallDetails.
     */
    public Observable<CallDetails> fetchCallHistory(final String plate) {
        return repository.getTaxiByPlate(plate).subscribeOn(Schedulers.io()).map(new Function<TaxiResponse, CallDetails>() {
            @Override
            public CallDetails apply(TaxiResponse response) {
                CallDetails.Builder builder = new CallDetails.Builder();
                builder.destinationAddress(response.getDestinationAddress());
                builder.notes(response.getNotes());
                builder.pickupAddress(response.getPickupAddress());
                return builder.build();
            }
        });
    }

    /**
     * Emits the plate's current coordinate as a Location2, one value per reply.
     */
    public Observable<Location2> getDriverLocation(String plate) {
        return repository.getPlateLocation(plate).subscribeOn(Schedulers.io()).map(
                coordinate -> Location2.of(coordinate.getCoord().getLat(), coordinate.getCoord().getLng()));
    }

    /**
     * For each location reply for the plate, asks for directions from that coordinate to point for
     * the call, then pairs the coordinate with the route. The location slot holds the taxi
     * position, the plate slot the whole-kilometre distance text, and the driverName slot the
     * duration text formatted from seconds. If several location replies arrive, flatMap can run
     * their direction requests at the same time.
     */
    public Observable<CallStop> watchDriverEta(final Location2 point, String plate, String callId) {
        return repository.getPlateLocation(plate).subscribeOn(Schedulers.io()).flatMap(
                coordinate -> repository.getDirections(coordinate.getCoord().getLat(), coordinate.getCoord().getLng(), point.getLatitude(), point.getLongitude(), callId),
                (coordinate, route) -> {
                    CallStop.Builder builder = new CallStop.Builder();
                    builder.location(Location2.of(coordinate.getCoord().getLat(), coordinate.getCoord().getLng()));
                    builder.plate(connectionState.formatWholeKilometers(route.getTotalMeter()));
                    builder.driverName(preferences.formatDuration(route.getTotalTimeInSec(), TimeUnit.SECONDS));
                    return builder.build();
                });
    }

    public Completable submitCall(TripInfo info) {
        // Packs notes, passenger count, origin name, origin and destination into one reservation
        // request; the destination comes from getDestinationOrDefault.
        ReservationRequest request = new ReservationRequest(info.getNotes(), info.getPassengerCount(), info.getOriginName(), new ReservationRequest.Origin(info.getOrigin().getLatitude(), info.getOrigin().getLongitude()), new ReservationRequest.Destination(info.getDestinationOrDefault().getLatitude(), info.getDestinationOrDefault().getLongitude()));
        // No scheduler is set here, so the request subscribes on whatever thread the caller uses.
        return repository.createReservation(request);
    }
}
