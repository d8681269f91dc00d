/*
 * Holds when a block ends, read by Gson from the JSON field "until".
 */
package tr.com.garlavio.itaksi.login;

import com.google.gson.annotations.SerializedName;

public class BlockInfo {

    @SerializedName("until")
    private String blockedUntil;

    public String getBlockedUntil() {
        return blockedUntil;
    }
}
