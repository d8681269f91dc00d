/*
 * Gson target for the card-token POST; verifyNewCard stores its cardToken in the repository for
 * the later addCard call.
 */
package tr.com.garlavio.itaksi.creditcard;

import com.google.gson.annotations.SerializedName;

public class CardTokenResponse {

    @SerializedName("cardToken")
    private String cardToken;

    public String getCardToken() {
        return this.cardToken;
    }
}
