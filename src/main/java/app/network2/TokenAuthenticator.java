/*
 * Handles 401 responses from the authenticated client by exchanging the stored refresh token for
 * new tokens and retrying the failed request. On success the new tokens go to Preferences and the
 * shared AuthSession. On failure it may start the authorization service with an unauthorized or
 * blocked action, then gives up. The refresh runs synchronously on OkHttp's calling thread through
 * the plain client, which has no authenticator, so a failing refresh cannot recurse into this
 * class.
 */
package app.network2;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;
import java.util.Map;

import app.network.AuthSession;
import app.util.DateUtils;
import app.util.JsonMapper;
import app.util.Preferences;

import org.json.JSONObject;


import tr.com.garlavio.itaksi.auth.AuthorizationService;
import tr.com.garlavio.itaksi.login.BlockInfo;
import tr.com.garlavio.itaksi.login.LoginApi;
import tr.com.garlavio.itaksi.login.TokenResponse;

public class TokenAuthenticator implements okhttp3.Authenticator {
    private Context context;
    private LoginApi loginService;
    private AuthSession session;

    public TokenAuthenticator(Context context, AuthSession session) {
        this.context = context;
        this.session = session;
    }

    private void broadcastBlocked(String blockedUntil) {
        sendActionWithExtra("ACTION_BLOCKED", blockedUntil);
    }

    private void broadcastUnauthorized() {
        sendAction("ACTION_UNAUTHORIZED");
    }

    private void sendAction(String action) {
        Intent intent = new Intent(this.context, AuthorizationService.class);
        intent.setAction(action);
        AuthorizationService.startWork(this.context, intent);
    }

    /**
     * The extra UNTIL_BLOCK carries the formatted end of the block, or an empty string when the
     * server sent no error body.
     */
    private void sendActionWithExtra(String action, String blockedUntil) {
        Intent intent = new Intent(this.context, AuthorizationService.class);
        intent.setAction(action);
        intent.putExtra("UNTIL_BLOCK", blockedUntil);
        AuthorizationService.startWork(this.context, intent);
    }

    /** Refreshes the tokens and retries the request with the new authorization header. */
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        ApiClient.resetClients();
        // The request body is a JSON object with a single token field. A stored refresh token r
        // gives {"token":"r"}.
        Map arrayMap = new ArrayMap();
        arrayMap.put("token", Preferences.getRefreshToken(this.context));
        RequestBody create = RequestBody.create(MediaType.get("application/json; charset=utf-8"), new JSONObject(arrayMap).toString());
        this.loginService = ApiClient.createUnauthenticatedService(LoginApi.class, this.context);
        // execute blocks until the refresh finishes. A non-2xx reply leaves body() null and falls
        // through to the status checks below.
        retrofit2.Response<TokenResponse> refreshResponse = this.loginService.refreshTokenCall(create).execute();
        TokenResponse tokenResponse = (TokenResponse) refreshResponse.body();
        if (tokenResponse != null) {
            Preferences.setAccessToken(this.context, tokenResponse.getAccessToken());
            Preferences.setRefreshToken(this.context, tokenResponse.getRefreshToken());
            this.session.setToken(tokenResponse.getAccessToken());
            this.session.onSessionChanged(tokenResponse.getRefreshToken());
            // The retry copies the original request and replaces, rather than adds, its
            // Authorization header with the new bearer token.
            Request.Builder builder = response.request().newBuilder();
            builder.header("Authorization", this.session.getBearerToken());
            return builder.build();
        }
        // Every path from here returns null, so OkHttp stops retrying and hands the original 401
        // response to the caller. Only 401 and 403 on the refresh notify the authorization
        // service; other codes fail without a broadcast.
        if (refreshResponse.code() == 401) {
            broadcastUnauthorized();
        }
        if (refreshResponse.code() == 403) {
            if (refreshResponse.errorBody() != null) {
                // The error body is parsed as BlockInfo, and its blocked-until value is formatted
                // with DateUtils. string() consumes the body, so it can be read only once.
                broadcastBlocked(DateUtils.formatDateLong(JsonMapper.fromJson(refreshResponse.errorBody().string(), BlockInfo.class).getBlockedUntil()));
                return null;
            }
            broadcastBlocked("");
        }
        return null;
    }
}
