/*
 * Retrofit description of a GET to /v1/geo/reverseGeocode, sending latitude and longitude as the
 * lat and lng query parameters.
 */
package app.geo;

import io.reactivex.Observable;

import retrofit2.http.Query;

public interface GeocodeApi {

    @retrofit2.http.GET("/v1/geo/reverseGeocode")
    Observable<ReverseGeocodeResponse> reverseGeocode(
            @Query("lat") double latitude,
            @Query("lng") double longitude
    );
}
