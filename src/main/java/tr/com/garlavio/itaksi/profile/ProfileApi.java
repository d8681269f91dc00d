/*
 * Declares the Retrofit call that PUTs a JSON request body to the rider profile endpoint.
 */
package tr.com.garlavio.itaksi.profile;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

public interface ProfileApi {

  @Headers({"Accept: application/json"})
  @PUT("/v1/rider/me")
  Call<ProfileResponse> fetchProfile(@Body RequestBody body);
}
