package app.geo;

import i.a.m_2;

import javax.inject.Inject;

import app.location.Location2;

public class AddressResolver {

    private AddressMapper mapper;

    /**
     * Set by field injection after the constructor runs. resolveAddress must not be called before
     * that happens.
     */
    @Inject
    GeocodeApi geocodeApi;

    @Inject
    public AddressResolver(AddressMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * latLng must be non-null. Latitude goes first and longitude second, matching reverseGeocode's
     * order.
     */
    public m_2<String> resolveAddress(Location2 latLng) {
        return geocodeApi.reverseGeocode(latLng.getLatitude(), latLng.getLongitude())
                .O(i.a.c0.a.b())
                .C(mapper);
    }
}
