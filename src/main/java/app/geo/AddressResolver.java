/*
 * Turns a coordinate into an address string. It calls the reverse-geocode endpoint on the IO
 * scheduler and maps each response through AddressMapper.
 */
package app.geo;

import io.reactivex.Observable;

import javax.inject.Inject;

import app.location.Location2;

public class AddressResolver {

    private AddressMapper mapper;

    /**
     * Field-injected after construction, so resolveAddress must not run before injection
     * completes.
     */
    @Inject
    GeocodeApi geocodeApi;

    @Inject
    public AddressResolver(AddressMapper mapper) {
        this.mapper = mapper;
    }

    public Observable<String> resolveAddress(Location2 latLng) {
        return geocodeApi.reverseGeocode(latLng.getLatitude(), latLng.getLongitude())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(mapper);
    }
}
