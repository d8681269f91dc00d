/*
 * Retrofit endpoint that posts a prebuilt JSON body to the provider's card-token path.
 * CreditCardRepository.getCardToken binds it to its own Retrofit instance with a separate host.
 */
package tr.com.garlavio.itaksi.creditcard;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public interface CardTokenService {

    @retrofit2.http.Headers("Accept: application/json")
    @retrofit2.http.POST("/paymentmanagement/rest/getCardToken")
    Single<CardTokenResponse> getCardToken(
            @Body RequestBody body
    );
}
