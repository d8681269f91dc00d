/*
 * Retrofit endpoint that sends two coordinate pairs and a taxi type as query parameters and emits
 * the decoded DirectionResponse.
 */
package tr.com.garlavio.itaksi.calculator;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TripCalculatorApi {

  @GET("/v1/geo/direction")
  io.reactivex.Observable<DirectionResponse> getDirection(@Query("from-lat") double pFromLat, @Query("from-lng") double pFromLng, @Query("to-lat") double pToLat, @Query("to-lng") double pToLng, @Query("type") String pType);
}
