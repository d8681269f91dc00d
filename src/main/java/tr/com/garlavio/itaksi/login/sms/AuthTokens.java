/*
 * Holds the tokens that Gson reads from the JSON keys access, refresh and register; the register
 * value is returned as the verification token.
 */
package tr.com.garlavio.itaksi.login.sms;

import com.google.gson.annotations.SerializedName;

public class AuthTokens {
    @SerializedName("access")
    String access;

    @SerializedName("refresh")
    String refresh;

    @SerializedName("register")
    String register;

    //region Getter
    public String getAccessToken() {
        return access;
    }

    public String getRefreshToken() {
        return refresh;
    }

    public String getVerificationToken() {
        return register;
    }
    //endregion
}
