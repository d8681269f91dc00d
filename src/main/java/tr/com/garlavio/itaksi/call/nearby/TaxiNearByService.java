/*
 * Retrofit endpoint that posts a caller-encoded JSON body to /v2/coord/search and emits the parsed
 * TaxiNearByResponse.
 */
package tr.com.garlavio.itaksi.call.nearby;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TaxiNearByService {

  @Headers("Content-Type: application/json")
  @POST("/v2/coord/search")
  Observable<TaxiNearByResponse> searchNearby(@Body RequestBody body);

}
