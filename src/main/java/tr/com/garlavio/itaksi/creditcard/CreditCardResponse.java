package tr.com.garlavio.itaksi.creditcard;

import com.google.gson.annotations.SerializedName;

/**
 * getResultCode and getResultMessage throw NullPointerException when the JSON had no
 * responseHeader.
 */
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

    public static abstract class ResponseHeader {

        public abstract String getResultCode();

        public abstract String getResultMessage();
    }
}
