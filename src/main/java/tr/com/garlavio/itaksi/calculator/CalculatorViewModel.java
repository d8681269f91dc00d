/*
 * Holds the state of a fare calculator screen: a departure point, an arrival point and a vehicle
 * type. Each point is kept twice, as a plain field and as a live event the screen observes. Each
 * setter updates that state and then calls requestFare, which asks the repository for a fare only
 * when both points are present and publishes the TripSummary or the error on the main thread. An
 * empty address triggers a geocoder lookup first. swapLocations saves the old points so that a
 * failed fare request can put them back, and getCalculationRequest packs the current fields into a
 * TripRoute.
 */
package tr.com.garlavio.itaksi.calculator;

import app.geo.AddressResolver;

import app.location.Location2;

import io.reactivex.Observer;

import javax.inject.Inject;

import retrofit2.HttpException;

import tr.com.garlavio.itaksi.app.viewmodel.BaseViewModel;
import tr.com.garlavio.itaksi.app.viewmodel.SingleLiveEvent;

public class CalculatorViewModel extends BaseViewModel<TripSummary> {

    private TripCalculatorRepository fareRepository;
    private AddressResolver geocoder;
    /**
     * Starts as a route from an empty builder and is overwritten on every getCalculationRequest
     * call.
     */
    private TripRoute calculationRequest = new TripRoute.TripRouteBuilder().build();
    /**
     * swapLocations and getCalculationRequest read these two fields, while requestFare reads the
     * live events, so every setter keeps both copies in step.
     */
    private Location2 departureLocation;
    private Location2 arrivalLocation;
    private SingleLiveEvent<Location2> arrivalData = new SingleLiveEvent<>();
    private SingleLiveEvent<Location2> departureData = new SingleLiveEvent<>();
    private SingleLiveEvent<String> vehicleTypeData = new SingleLiveEvent<>();
    /**
     * Non-null only between swapLocations and the outcome of its fare request: index 0 is the
     * pre-swap arrival and index 1 the pre-swap departure.
     */
    private Location2[] savedLocations;
    /**
     * Stays null until setVehicleType changes the type, while vehicleTypeData starts at
     * "yellow-taxi"; getCalculationRequest maps null back to that same label.
     */
    private String vehicleType;

    /**
     * Set by field injection after the constructor returns, so it is null inside the constructor;
     * only the fare error path reads it.
     */
    @Inject
    RouteNotFoundError resourceHelper;

    @Inject
    public CalculatorViewModel(TripCalculatorRepository fareRepository, AddressResolver geocoder) {
        this.fareRepository = fareRepository;
        this.geocoder = geocoder;
        // Seeding the event with the default makes setVehicleType("yellow-taxi") a no-op until
        // another type has been chosen.
        vehicleTypeData.setValue("yellow-taxi");
    }

    /**
     * Returns without a request if either point is missing. Each success replaces the inherited
     * result and each failure sets the inherited error. The subscription is added to the inherited
     * disposables so that it is cleared with the others.
     */
    private void requestFare() {
        if (departureData.getValue() == null || arrivalData.getValue() == null) {
            return;
        }

        // The argument order is departure coordinates first, then arrival coordinates, then the
        // vehicle type.
        fareRepository.calculateFare(
                departureData.getValue().getLatitude(),
                departureData.getValue().getLongitude(),
                arrivalData.getValue().getLatitude(),
                arrivalData.getValue().getLongitude(),
                vehicleTypeData.getValue()
        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<TripSummary>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);
                        // Every error is logged, but only an HTTP 500 also posts resourceHelper's
                        // message id as a one-off event; other codes and non-HTTP errors reach the
                        // screen only through error.
                        if(e instanceof HttpException) {
                            if(((HttpException) e).code() == 500) {
                                postIntEvent(resourceHelper.getMessageResId());
                            }
                        }
                        // undo a failed swap of the two points
                        if (savedLocations != null) {
                            // Index 0 holds the pre-swap arrival, so this restores the original
                            // order; clearing savedLocations keeps a later, unrelated failure from
                            // reverting anything.
                            arrivalLocation = savedLocations[0];
                            arrivalData.setValue(savedLocations[0]);
                            departureLocation = savedLocations[1];
                            departureData.setValue(savedLocations[1]);
                            savedLocations = null;
                        }
                        error.setValue(e);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(TripSummary tripSummary) {
                        // A successful fare keeps the swap, so the saved points are dropped.
                        savedLocations = null;
                        result.setValue(tripSummary);
                    }
                });
    }

    public SingleLiveEvent<Location2> getDepartureData() {
        return departureData;
    }

    public SingleLiveEvent<Location2> getArrivalData() {
        return arrivalData;
    }

    public TripRoute getCalculationRequest() {
        // Rebuilt on every call from the current fields. departureLocation becomes the origin
        // and arrivalLocation the destination, and a null vehicleType uses the default label.
        if (getVehicleType() == null) {
            calculationRequest = new TripRoute.TripRouteBuilder()
                    .setDestination(arrivalLocation)
                    .setOrigin(departureLocation)
                    .setLabel("yellow-taxi")
                    .build();
        } else {
            calculationRequest = new TripRoute.TripRouteBuilder()
                    .setDestination(arrivalLocation)
                    .setOrigin(departureLocation)
                    .setLabel(getVehicleType())
                    .build();
        }
        return calculationRequest;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    /**
     * Publishes the point at once and requests a fare with whatever address was passed. When that
     * address is empty, a geocoder lookup later refreshes the departure with the resolved text but
     * does not request a new fare. address must not be null, because isEmpty is called on it.
     */
    public void setDeparture(double latitude, double longitude, String address) {
        departureLocation = new Location2.Builder()
                .setAddress(address)
                .setLatitude(latitude)
                .setLongitude(longitude)
                .build();
        departureData.setValue(new Location2.Builder()
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setAddress(address)
                .build());
        requestFare();
        if (address.isEmpty()) {
            // no address given, look it up from the coordinates
            disposables.add(geocoder.resolveAddress(Location2.of(latitude, longitude))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        // Runs on the main thread; a lookup error is only logged, which leaves the
                        // empty-address point in place.
                        departureLocation = new Location2.Builder().setAddress(s).setLatitude(latitude).setLongitude(longitude).build();
                        departureData.setValue(departureLocation);
                    }, timber.log.Timber::e));
        }
    }

    /**
     * Unlike setDeparture, an empty address sets nothing until the geocoder answers, so the old
     * arrival and fare stay until then. If the lookup fails, the error is only logged and the new
     * point is dropped. address must not be null.
     */
    public void setArrival(double latitude, double longitude, String address) {
        if (address.isEmpty()) {
            // no address given, look it up from the coordinates
            geocoder.resolveAddress(Location2.of(latitude, longitude))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            timber.log.Timber.e(e);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(String s) {
                            // Setting the resolved address then asks for a new fare.
                            arrivalData.setValue(new Location2.Builder()
                                    .setLatitude(latitude)
                                    .setLongitude(longitude)
                                    .setAddress(s)
                                    .build());
                            arrivalLocation = new Location2.Builder()
                                    .setAddress(s)
                                    .setLatitude(latitude)
                                    .setLongitude(longitude)
                                    .build();
                            requestFare();
                        }
                    });
        } else {
            arrivalLocation = new Location2.Builder()
                    .setAddress(address)
                    .setLatitude(latitude)
                    .setLongitude(longitude)
                    .build();
            arrivalData.setValue(new Location2.Builder()
                    .setLatitude(latitude)
                    .setLongitude(longitude)
                    .setAddress(address)
                    .build());
            requestFare();
        }
    }

    /**
     * Compares against the live event rather than the field, so a first call with "yellow-taxi"
     * changes nothing; any other type updates both copies and requests a new fare.
     */
    public void setVehicleType(String vehicleType) {
        if (!vehicleTypeData.getValue().equals(vehicleType)) {
            this.vehicleType = vehicleType;
            vehicleTypeData.setValue(vehicleType);
            requestFare();
        }
    }

    /**
     * Does nothing unless both points are set.
     */
    public void swapLocations() {
        if (departureLocation == null || arrivalLocation == null) {
            return;
        }

        // Copies are taken before either field is overwritten, so the swap reads the old values.
        // For departure A and arrival B the result is departure B and arrival A, with
        // savedLocations = {B, A}.
        Location2 departure = new Location2.Builder()
                .setAddress(departureLocation.getAddress())
                .setLatitude(departureLocation.getLatitude())
                .setLongitude(departureLocation.getLongitude())
                .build();

        Location2 arrival = new Location2.Builder()
                .setAddress(arrivalLocation.getAddress())
                .setLatitude(arrivalLocation.getLatitude())
                .setLongitude(arrivalLocation.getLongitude())
                .build();

        savedLocations = new Location2[]{arrival, departure};

        arrivalLocation = new Location2.Builder()
                .setAddress(departure.getAddress())
                .setLatitude(departure.getLatitude())
                .setLongitude(departure.getLongitude())
                .build();
        arrivalData.setValue(arrivalLocation);

        departureLocation = new Location2.Builder()
                .setAddress(arrival.getAddress())
                .setLatitude(arrival.getLatitude())
                .setLongitude(arrival.getLongitude())
                .build();
        departureData.setValue(departureLocation);

        // The swap stays only if this request succeeds; an error puts both points back from
        // savedLocations.
        requestFare();
    }

}
