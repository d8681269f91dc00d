/*
 * Retrofit interface for the card API paths that CreditCardRepository calls through ApiClient.
 * Request bodies arrive as prebuilt JSON RequestBody objects, so no converter serialises them
 * here; replies are parsed into the response classes. Most methods return a Single for RxJava,
 * while payCredit returns a Call so the repository can enqueue it with callbacks.
 */
package tr.com.garlavio.itaksi.creditcard;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;

import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddBase;

public interface CreditCardService {

    @retrofit2.http.Headers("Accept: application/json")
    @retrofit2.http.POST("/v1/finance/card/add")
    Single<CreditCardAddBase> addCard(
            @Body RequestBody body
    );

    /**
     * Takes no parameters; its reply feeds the provider token request in verifyNewCard.
     */
    @retrofit2.http.GET("/v1/finance/card/hash")
    Single<CardHashResponse> getCardHash();

    @retrofit2.http.GET("/v1/finance/card/list")
    Single<CardListResponse> getCardList(
            @retrofit2.http.Query("msisdn") String msisdn
    );

    /**
     * All three values go into the query string, so the session id and msisdn appear in the
     * request URL.
     */
    @retrofit2.http.GET("/v1/finance/card/verify/result")
    Single<CardVerifyResultResponse> getVerifyResult(
            @retrofit2.http.Query("threeDSessionId") String threeDSessionId,
            @retrofit2.http.Query("msisdn") String msisdn,
            @retrofit2.http.Query("isPayment") boolean isPayment
            );

    @retrofit2.http.Headers("Accept: application/json")
    @retrofit2.http.POST("/v1/finance/card/verify")
    Single<CardVerifyResponse> verifyCard(
            @Body RequestBody body
    );

    @retrofit2.http.Headers("Accept: application/json")
    @retrofit2.http.POST("/v1/finance/payment/credit")
    retrofit2.Call<PaymentResponse> payCredit(
            @Body RequestBody body
    );

    @retrofit2.http.Headers("Accept: application/json")
    @retrofit2.http.POST("/v1/finance/card/update/alias")
    Single<CreditCardResponse> updateCardAlias(
            @Body RequestBody body
    );

    @retrofit2.http.Headers("Accept: application/json")
    @retrofit2.http.POST("/v1/finance/card/update/isdefault")
    Single<CreditCardResponse> setDefaultCard(
            @Body RequestBody body
    );

    /**
     * Retrofit's DELETE annotation does not allow a body, so the generic HTTP annotation with
     * hasBody is used to send the card id payload.
     */
    @retrofit2.http.HTTP(hasBody = true, method = "DELETE", path = "/v1/finance/card/delete")
    @retrofit2.http.Headers("Accept: application/json")
    Single<CreditCardResponse> deleteCard(
            @Body RequestBody body
    );
}
