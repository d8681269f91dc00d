/*
 * Declares the Retrofit endpoints for taxi calls and transfers: placing a call with or without a
 * destination, adding destinations later, cancelling, and reading call, transfer, taxi, location,
 * rating and route data. Each method maps to one HTTP request: form-encoded methods send their
 * @Field values in the body, and GET methods put values in the path or query string. The return
 * type sets what a caller gets: Completable drops the body, Single<ResponseBody> gives the raw
 * body, and Observable or Maybe give parsed models.
 */
package tr.com.garlavio.itaksi.call;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.List;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tr.com.garlavio.itaksi.calculator.DirectionResponse;
import tr.com.garlavio.itaksi.history.HistoryResponse;

public interface CallApi {
    @FormUrlEncoded
    @POST("/v1/journey/call")
    Observable<CallResponse> createCall(@Field("from_lat") double fromLat, @Field("from_lng") double fromLng, @Field("to_lat") double toLat, @Field("to_lng") double toLng, @Field("type") String callKind, @Field("paymentMethod") int isCcPayment);

    /**
     * Posts to the same endpoint as createCall but leaves out to_lat and to_lng;
     * enterCallDestination can later send a destination for the resulting call id.
     */
    @FormUrlEncoded
    @POST("/v1/journey/call")
    Observable<CallResponse> createCallWithoutDestination(@Field("from_lat") double fromLat, @Field("from_lng") double fromLng, @Field("type") String callKind, @Field("paymentMethod") int isCcPayment);

    @FormUrlEncoded
    @POST("/v1/journey/call/{id}/enterdestination")
    Completable enterCallDestination(@Path("id") String id, @Field("to_lat") double toLat, @Field("to_lng") double toLng);

    @POST("/v1/journey/transfer/{transferId}/droppassenger")
    Single<ResponseBody> dropTransferPassenger(@Path("transferId") String transferId);

    @FormUrlEncoded
    @POST("/v1/journey/transfer/{transferId}/enterdestination")
    Completable enterTransferDestination(@Path("transferId") String transferId, @Field("dest_lat") double destLat, @Field("dest_lng") double destLng);

    /**
     * Retrofit sends each list element as its own field under the repeated name, in list order, so
     * two points become dest_lat=a&dest_lat=b; encoded = true sends the dest_lat values without
     * escaping them.
     */
    @FormUrlEncoded
    @POST("/v1/journey/transfer/{transferId}/enterdestination")
    Completable enterTransferDestinations(@Path("transferId") String transferId, @Field(value = "dest_lat", encoded = true) List<Double> destLat, @Field("dest_lng") List<Double> destLng);

    @GET("/v1/journey/call/{id}")
    Observable<CallDetail> getCall(@Path("id") String id);

    /**
     * Because the model is wrapped in Response, a non-2xx reply arrives as a value with its status
     * code instead of as an error, so callers must check isSuccessful themselves.
     */
    @GET("/v1/journey/transfer/history")
    Maybe<Response<HistoryResponse>> getTransferHistory(@Query("before") long before, @Query("limit") int limit);

    @GET("/v1/journey/taxi/{plate}")
    Observable<TaxiResponse> getTaxiByPlate(@Path("plate") String plate);

    @FormUrlEncoded
    @POST("/v1/journey/call/{id}/cancel")
    Single<ResponseBody> cancelCall(@Path("id") String id, @Field("cause") String cause);

    @GET("/v1/journey/transfer/{id}")
    Observable<CallDto> getTransfer(@Path("id") String id);

    @POST("/v1/reservations")
    Completable createReservation(@Body ReservationRequest request);

    @GET("/v2/coord/plate/{plate}")
    Observable<LocationRaw> getPlateLocation(@Path("plate") String plate);

    @GET("/v1/ratings/average/driver/{driverId}")
    Observable<Double> getDriverAverageRating(@Path("driverId") String driverId);

    /**
     * Every request sends the fixed lat_lng=false query together with the four coordinates and
     * type.
     */
    @GET("/v1/geo/direction?lat_lng=false")
    Observable<DirectionResponse> getDirections(
            @Query("from-lat") double fromLat,
            @Query("from-lng") double fromLng,
            @Query("to-lat") double toLat,
            @Query("to-lng") double toLng,
            @Query("type") String type
    );
}
