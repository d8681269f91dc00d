/*
 * Reply to the verify-result GET: the inherited header plus a nested threeDOperationResult whose
 * resultCode Gson fills from the key of the same name. The getter returns null when that object is
 * absent.
 */
package tr.com.garlavio.itaksi.creditcard;

import com.google.gson.annotations.SerializedName;

public class CardVerifyResultResponse extends CreditCardResponse {

    @SerializedName("threeDOperationResult")
    private ThreeDOperationResult threeDOperationResult;

    public ThreeDOperationResult getThreeDOperationResult() {
        return this.threeDOperationResult;
    }

    public static class ThreeDOperationResult {

        private String resultCode;

        public String getResultCode() { return resultCode; }
    }
}
