/*
 * Verify-call reply: the inherited header plus threeDSessionId, the kind of value getVerifyResult
 * sends as its threeDSessionId query.
 */
package tr.com.garlavio.itaksi.creditcard;

import com.google.gson.annotations.SerializedName;

public class CardVerifyResponse extends CreditCardResponse {

    @SerializedName("threeDSessionId")
    private String threeDSessionId;

    public String getThreeDSessionId() {
        return this.threeDSessionId;
    }
}
