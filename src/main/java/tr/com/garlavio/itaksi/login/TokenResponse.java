/*
 * Holds the token pair read by Gson, with JSON key "refresh" mapped to refreshToken and "access"
 * to accessToken.
 */
package tr.com.garlavio.itaksi.login;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("refresh")
    String refreshToken;

    @SerializedName("access")
    String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
