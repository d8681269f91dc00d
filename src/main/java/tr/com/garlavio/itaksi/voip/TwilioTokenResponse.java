package tr.com.garlavio.itaksi.voip;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the token
 * response from twilio server
 */
public class TwilioTokenResponse {

    /**
     * Filled by Gson from the "token" JSON key; null if the key is absent.
     */
    @SerializedName("token")
    public String token;

    /**
     * Accesses the token
     * @return token
     */
    public String getToken(){
        return token;
    }
}
