/*
 * Gson model whose JSON id field is exposed as the SMS id.
 */
package tr.com.garlavio.itaksi.login.sms;

import com.google.gson.annotations.SerializedName;

public class SmsIdResponse {
    public String getSmsId() {
        return id;
    }

    @SerializedName("id")
    private String id;
}
