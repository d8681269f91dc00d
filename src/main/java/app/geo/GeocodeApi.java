package app.geo;

import i.a.m_2;

import retrofit2.z.r;

public interface GeocodeApi {

    /**
     * Parameter order is latitude, then longitude, bound to "lat" and "lng".
     */
    @retrofit2.z.f_2("/v1/geo/reverseGeocode")
    m_2<ReverseGeocodeResponse> reverseGeocode(
            @r("lat") double latitude,
            @r("lng") double longitude
    );
}
