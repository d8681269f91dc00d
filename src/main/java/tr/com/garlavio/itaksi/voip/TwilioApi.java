package tr.com.garlavio.itaksi.voip;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.Path;

/**
 * Represents the api
 * for twilio voip system
 */
public interface TwilioApi {

    /**
     * Gets the token from server
     * to be used in calls
     */
    @retrofit2.http.GET("/v1/voip/token")
    Single<TwilioTokenResponse> getVoiceToken();

    /**
     * Retrieves call info from server side
     * @param callSid the call sid
     * @return the call info
     */

    @retrofit2.http.GET("/v1/voip/call/{sid}")
    Call<TwilioInfoResponse> getCallInfo(@Path("sid") String callSid);
}
