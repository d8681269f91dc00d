/*
 * Base Gson target for card API replies, holding the responseHeader object with the result code
 * and message. getResultCode and getResultMessage read through that header and throw
 * NullPointerException when the reply has none; getResponseHeader may return null.
 */
package tr.com.garlavio.itaksi.creditcard;

import com.google.gson.annotations.SerializedName;

public class CreditCardResponse {

    @SerializedName("responseHeader")
    private ResponseHeader responseHeader;

    public String getResultCode() {
        return responseHeader.getResultCode();
    }

    public String getResultMessage() {
        return responseHeader.getResultMessage();
    }

    public ResponseHeader getResponseHeader() {
        return this.responseHeader;
    }

    public static class ResponseHeader {

        private String resultCode, resultMessage;

        public String getResultCode() { return resultCode; }

        public String getResultMessage() { return resultMessage; }
    }
}
