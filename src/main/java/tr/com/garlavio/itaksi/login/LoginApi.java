/*
 * Declares the Retrofit endpoints of SMS sign-in: requesting a code, verifying it under the
 * returned id, refreshing tokens and updating the rider profile. Each takes a JSON body built by
 * the caller and asks for JSON back. Each returns an Rx Single, except one refresh variant that
 * returns a Call for synchronous or callback use.
 */
package tr.com.garlavio.itaksi.login;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

import tr.com.garlavio.itaksi.login.register.UserProfile;
import tr.com.garlavio.itaksi.login.sms.AuthTokens;
import tr.com.garlavio.itaksi.login.sms.SmsIdResponse;

public interface LoginApi {

    @Headers({"Accept: application/json"})
    @retrofit2.http.POST("/v1/auth/sms/")
    io.reactivex.Single<SmsIdResponse> requestSmsCode(@Body RequestBody body);

    /**
     * The id path segment identifies the earlier SMS request; LoginService passes it as smsId.
     */
    @Headers({"Accept: application/json"})
    @retrofit2.http.POST("/v1/auth/sms/{id}")
    io.reactivex.Single<AuthTokens> verifySmsCode(@Path("id") String id, @Body RequestBody body);

    @Headers({"Accept: application/json"})
    @retrofit2.http.POST("/v1/auth/sms/refresh")
    io.reactivex.Single<TokenResponse> refreshTokenSingle(@Body RequestBody body);

    @Headers({"Accept: application/json"})
    @retrofit2.http.POST("/v1/auth/sms/refresh")
    Call<TokenResponse> refreshTokenCall(@Body RequestBody body);

    /**
     * Sends a PUT with the given body. The Authorization value must already contain its scheme, as
     * in "Bearer" followed by the token.
     */
    @Headers({"Accept: application/json"})
    @retrofit2.http.PUT("/v1/rider/me")
    io.reactivex.Single<UserProfile> getProfile(@Body RequestBody payLoad,
                                  @Header("Authorization") String authHeaderValue);
}
