/*
 * A Retrofit declaration that GETs /v1/rider/me as JSON, parsed into UserProfile.
 */
package tr.com.garlavio.itaksi.main;

import retrofit2.Call;

public interface RiderApi {
	@retrofit2.http.GET("/v1/rider/me")
	@retrofit2.http.Headers("Accept: application/json")
	Call<UserProfile> getRiderProfile();
}
