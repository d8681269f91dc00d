package tr.com.garlavio.itaksi.main;

import retrofit2.Call;

/**
 * Fetches the signed-in rider's profile; RiderPreferences.fetchProfile runs this call.
 */
public interface RiderApi {
	@retrofit2.z.f_2("/v1/rider/me")
	@retrofit2.z.j_2("Accept: application/json")
	Call<UserProfile> getRiderProfile();
}
