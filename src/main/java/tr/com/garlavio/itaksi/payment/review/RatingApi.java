/*
 * Retrofit interface that posts a JSON request body to /v1/ratings and ignores any response body.
 */
package tr.com.garlavio.itaksi.payment.review;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RatingApi {

  @Headers("Content-Type: application/json")
  @POST("/v1/ratings")
  Call<Void> submitRating(@Body RequestBody body);
}
