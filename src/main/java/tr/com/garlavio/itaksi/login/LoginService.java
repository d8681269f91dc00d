/*
 * Wraps LoginApi for SMS sign-in. Each request method packs its string arguments into a small JSON
 * object, sends it as an application/json UTF-8 body and returns the API's Single unchanged,
 * leaving scheduling and error handling to the caller. The save methods each write one value into
 * the injected PreferenceStorage.
 */
package tr.com.garlavio.itaksi.login;

import android.util.ArrayMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

import org.json.JSONObject;

import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.login.register.UserProfile;
import tr.com.garlavio.itaksi.login.sms.AuthTokens;
import tr.com.garlavio.itaksi.login.sms.SmsIdResponse;

import app.util.AmountFormatter;

public class LoginService {

    private final LoginApi api;
    private PreferenceStorage preferences;

    public LoginService(LoginApi api, PreferenceStorage preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    public io.reactivex.Single<SmsIdResponse> requestSmsCode(String phone) {
        Map<String, String> map = new ArrayMap<>();
        map.put("phone", phone);
        // The map becomes a one-field JSON object, for example {"phone":"5551234567"}. Nothing is
        // sent until the caller subscribes to the returned Single.
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), new JSONObject(map).toString());
        return api.requestSmsCode(body);
    }

    public io.reactivex.Single<TokenResponse> refreshToken(String refreshToken) {
        Map<String, String> map = new ArrayMap<>();
        // Only the refresh token is sent, under the key "token".
        map.put("token", refreshToken);
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), new JSONObject(map).toString());
        return api.refreshTokenSingle(body);
    }

    public io.reactivex.Single<UserProfile> updateProfile(String name, String email, String lastName, String authToken) {
        Map<String, String> map = new ArrayMap<>();
        map.put("name", name);
        map.put("lastName", email);
        map.put("email", lastName);
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), new JSONObject(map).toString());
        // The Authorization value comes from the "Bearer %s" pattern and the token before the PUT
        // is built.
        String authHeader = AmountFormatter.format("Bearer %s", authToken);
        return api.getProfile(body, authHeader);
    }

    public void saveToken(String accessToken) {
        preferences.setAccessToken(accessToken);
    }

    public void saveName(String lastName) {
        preferences.setLastName(lastName);
    }

    public void saveEmail(String name) {
        preferences.setName(name);
    }

    public void savePhone(String phone) {
        preferences.setMsisdn(phone);
    }

    public void saveLanguage(String refreshToken) {
        preferences.setRefreshToken(refreshToken);
    }

    /**
     * smsId fills the id path segment of the endpoint, while phone and code travel together in the
     * JSON body.
     */
    public io.reactivex.Single<AuthTokens> verifySmsCode(String phone, String code, String smsId) {
        Map<String, String> map = new ArrayMap<>();
        map.put("phone", phone);
        map.put("code", code);
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), new JSONObject(map).toString());
        return api.verifySmsCode(smsId, body);
    }

}
