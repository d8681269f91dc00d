/*
 * Wraps the app's credit-card network calls: listing, adding, verifying, 3-D result lookup, alias
 * and default updates, deletion and payment. Most methods read the msisdn from Preferences,
 * serialise a request object to JSON and send it through a Retrofit service from ApiClient. They
 * mostly return a Single subscribed on the io scheduler; the payment methods use callbacks
 * instead. Adding a card keeps state: verifyNewCard gets a hash, trades the card data for a token
 * and keeps it in cardToken, which addCard later sends with the OTP. So addCard must follow a
 * successful token step on the same instance.
 */
package tr.com.garlavio.itaksi.creditcard;

import android.content.Context;

import app.network2.ApiClient;
import app.network2.ServerSetting;
import app.network2.ResponseCallback;
import app.util.AmountFormatter;
import app.util.JsonMapper;
import app.util.Preferences;

import com.google.gson.GsonBuilder;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddBase;
import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddData;
import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddRequest;
import tr.com.garlavio.itaksi.creditcard.detail.CardDetailParams;
import tr.com.garlavio.itaksi.creditcard.detail.CardIdentifierParams;
import tr.com.garlavio.itaksi.creditcard.detail.CardSecureParams;
import tr.gov.ibb.itaksi.R;

public class CreditCardRepository {

    /**
     * Token from the last successful token step of verifyNewCard. It is null until then and
     * overwritten by each new verification, so addCard sends whichever token arrived last.
     */
    private String cardToken;
    /**
     * Used to read the msisdn from Preferences and to build services through ApiClient; Dagger
     * supplies it through the injected constructor.
     */
    private Context context;

    @Inject
    public CreditCardRepository(Context context) {
        this.context = context;
    }

    /**
     * Unlike the other calls, this one uses ApiClient.createDefaultService rather than
     * createService. The request runs on the io scheduler once subscribed.
     */
    private Single<CreditCardAddBase> postAddCard(CreditCardAddData request) {
        String json = JsonMapper.toJson(request);
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);

        return ApiClient.createDefaultService(CreditCardService.class, context).addCard(body).subscribeOn(Schedulers.io());
    }

    /**
     * Completes a card addition with the OTP the user received. It relies on cardToken having been
     * set by verifyNewCard and passes null in its place otherwise.
     */
    public Single<CreditCardAddBase> addCard(String otp, String cardId) {
        String msisdn = Preferences.getMsisdn(context);
        return postAddCard(new CreditCardAddData(cardToken, otp, msisdn, cardId));
    }

    /**
     * Chains three calls: a GET for the card hash, then a POST to the provider for a token built
     * from the hash reply and the user's entry, then a POST to verify with that token. A failure
     * in any step ends the chain with that error and skips the steps after it.
     */
    public Single<CardVerifyResponse> verifyNewCard(CreditCardAddRequest creditCardAddRequest) {
        CreditCardService service = ApiClient.createService(CreditCardService.class, context);
        String msisdn = Preferences.getMsisdn(context);

        return service.getCardHash()
                      .subscribeOn(Schedulers.io())
                      .flatMap(response -> {
                          // The hash reply's info supplies the holder card data; if info is
                          // missing, this throws inside the mapper and the chain fails with that
                          // exception.
                          String cardNo = response.getInfo().getNumber();
                          String expireDate = response.getInfo().getExpiry();
                          String nameOnTheCard = response.getInfo().getOwner();

                          return getCardToken(creditCardAddRequest, cardNo, expireDate, nameOnTheCard, response.getHash());
                      })
                      .flatMap(new io.reactivex.functions.Function<CardTokenResponse, Single<CardVerifyResponse>>() {
                          @Override
                          public Single<CardVerifyResponse> apply(CardTokenResponse response) {
                              // Stored before the verify call, so the token survives for addCard
                              // even when that call then fails.
                              cardToken = response.getCardToken();
                              // Uses the token constructor with card type "1", leaving cardId and
                              // sessionId null.
                              String json = JsonMapper.toJson(new CardVerifyRequest(response.getCardToken(), msisdn, "1"));
                              RequestBody body = RequestBody.create(MediaType.get("application/json"), json);
                              return service.verifyCard(body);
                          }
                      });
    }

    /**
     * Sends the card id and msisdn as the body of a DELETE, which the service allows by declaring
     * the path with hasBody.
     */
    public Single<CreditCardResponse> deleteCard(String cardId) {
        String msisdn = Preferences.getMsisdn(context);
        String json = JsonMapper.toJson(new CardIdentifierParams(cardId, msisdn));
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);

        return ApiClient.createService(CreditCardService.class, context).deleteCard(body).subscribeOn(Schedulers.io());
    }

    /**
     * This getter and the other message getters only return string resource ids for the detail
     * screen; none of them makes a network call.
     */
    public Integer getAliasUpdateFailureMessage() {
        return R.string.credit_card_detail_alias_update_failure;
    }

    public Integer getAliasUpdateSuccessMessage() {
        return R.string.credit_card_detail_alias_update_confirmed;
    }

    /**
     * Fails fast with an error Single when the stored msisdn is empty, without touching the
     * network. If getMsisdn returned null, isEmpty would throw before any Single exists.
     */
    public Single<CardListResponse> getCardList() {
        String msisdn = Preferences.getMsisdn(context);

        if (msisdn.isEmpty())
            return Single.error(new Exception("phone is empty"));

        return ApiClient.createService(CreditCardService.class, context).getCardList(msisdn).subscribeOn(Schedulers.io());
    }

    /**
     * Builds a one-off OkHttp client and Retrofit instance for the provider host instead of using
     * ApiClient, then posts the add-card body to the token endpoint. No subscribeOn is applied, so
     * the call runs on whichever thread subscribes.
     */
    public Single<CardTokenResponse> getCardToken(CreditCardAddRequest request, String cardNo, String expireAt, String name, String hash) {
        AddCardRequest.CardHolderInfo holderInfo = new AddCardRequest.CardHolderInfo(cardNo, expireAt, name);
        AddCardRequest addCardRequest = new AddCardRequest(holderInfo, request.getNumber(), request.getAlias(), request.getOwnerName(), hash);
        // With HTML escaping off, Gson writes characters such as = and & in the hash literally
        // rather than as unicode escapes; pretty printing only adds whitespace.
        String json = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(addCardRequest);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // A fresh interceptor keeps its default level, which logs nothing until a level is set.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        if (!clientBuilder.interceptors().contains(logging)) {
            clientBuilder.addInterceptor(logging);
        }
        // A read that takes longer than 15 seconds, or a connection longer than 20, fails the
        // Single with a timeout IOException.
        clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(20L, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = clientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base host goes through ServerSetting.host, as does the 3-D Secure page address in
        // SecureDialogFragment.
        retrofitBuilder.baseUrl(ServerSetting.host("https://epayment.turkcell.com.tr"));
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        Retrofit retrofit = retrofitBuilder.build();

        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);
        return retrofit.create(CardTokenService.class).getCardToken(body);
    }

    public Integer getDefaultUpdateFailureMessage() {
        return R.string.credit_card_detail_default_update_failure;
    }

    public Integer getDefaultUpdateSuccessMessage() {
        return R.string.credit_card_detail_default_update_confirmed;
    }

    public Integer getDeleteFailureMessage() {
        return R.string.credit_card_detail_delete_failure;
    }

    public Integer getDeleteSuccessMessage() {
        return R.string.credit_card_detail_delete_confirmed;
    }

    public Integer getSecureFailureMessage() {
        return R.string.credit_card_detail_secure_failure;
    }

    public Integer getSecureSuccessMessage() {
        return R.string.credit_card_detail_secure_confirmed;
    }

    /**
     * Verifies an existing card by id and carries the 3-D session id; cardToken and cardType stay
     * null in the body.
     */
    public Single<CardVerifyResponse> verifyCard(String cardId, String sessionId) {
        String msisdn = Preferences.getMsisdn(context);
        CardVerifyRequest request = new CardVerifyRequest(msisdn, cardId);
        request.setSessionId(sessionId);
        String json = JsonMapper.toJson(request);
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);

        return ApiClient.createService(CreditCardService.class, context).verifyCard(body).subscribeOn(Schedulers.io());
    }

    /**
     * Builds a payment body with a fresh 20-character reference from AmountFormatter.randomString
     * and enqueues it, so the call runs asynchronously and each attempt carries a different
     * reference. onSuccess receives the raw Retrofit response for any HTTP status, error codes
     * included; only transport failures reach onError.
     */
    public void payCredit(String cardId, String tripId, int amount, int paymentTimeOut, int maxInstallment, final ResponseCallback callback) {
        final String reference = AmountFormatter.randomString(20);
        final String msisdn = Preferences.getMsisdn(context);

        String json = JsonMapper.toJson(new PaymentRequest(tripId, msisdn, reference, amount, cardId, maxInstallment, paymentTimeOut));
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);


        CreditCardService service = ApiClient.createService(CreditCardService.class, context);
        service.payCredit(body).enqueue(new retrofit2.Callback<PaymentResponse>() {
            @Override
            public void onResponse(retrofit2.Call<PaymentResponse> call, retrofit2.Response<PaymentResponse> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(retrofit2.Call<PaymentResponse> call, Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    /**
     * Same flow as payCredit, but it uses the PaymentRequest constructor that also sets cardToken.
     */
    public void payCreditWithCardToken(String cardId, String tripId, String cardToken, int amount, int paymentTimeOut, int maxInstallment, final ResponseCallback callback) {
        final String msisdn = Preferences.getMsisdn(context);
        final String reference = AmountFormatter.randomString(20);
        String json = JsonMapper.toJson(new PaymentRequest(cardToken, cardId, msisdn, reference, amount, tripId, maxInstallment, paymentTimeOut));
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);

        CreditCardService service = ApiClient.createService(CreditCardService.class, context);
        service.payCredit(body).enqueue(new retrofit2.Callback<PaymentResponse>() {
            @Override
            public void onResponse(retrofit2.Call<PaymentResponse> call, retrofit2.Response<PaymentResponse> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(retrofit2.Call<PaymentResponse> call, Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    /**
     * Sends the card id, msisdn, the literal "8" and the new alias in a CardDetailParams body;
     * setDefaultCard passes the same literal to CardSecureParams.
     */
    public Single<CreditCardResponse> updateCardAlias(String cardId, String alias) {
        String msisdn = Preferences.getMsisdn(context);
        String json = JsonMapper.toJson(new CardDetailParams(cardId, msisdn, "8", alias));
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);

        return ApiClient.createService(CreditCardService.class, context).updateCardAlias(body).subscribeOn(Schedulers.io());
    }

    /**
     * Always asks to make the card default by passing true; this class has no call that unsets it.
     */
    public Single<CreditCardResponse> setDefaultCard(String cardId) {
        String msisdn = Preferences.getMsisdn(context);
        CreditCardService service = ApiClient.createService(CreditCardService.class, context);

        String json = JsonMapper.toJson(new CardSecureParams(cardId, msisdn, "8", true));
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);

        return service.setDefaultCard(body).subscribeOn(Schedulers.io());
    }

    /**
     * Builds the verify body from the msisdn and the 3-D operation's session id and posts it to
     * the same verify endpoint as verifyCard.
     */
    public Single<CardVerifyResponse> completeCardVerification(String threeDOperationResultSessionId) {
        CreditCardService service = ApiClient.createService(CreditCardService.class, context);
        String msisdn = Preferences.getMsisdn(context);
        CardVerifyRequest request = new CardVerifyRequest(msisdn, "1");
        request.setSessionId(threeDOperationResultSessionId);
        String json = JsonMapper.toJson(request);

        return service.verifyCard(RequestBody.create(MediaType.get("application/json"), json)).subscribeOn(Schedulers.io());
    }

    /**
     * Looks up a 3-D outcome with the session id, msisdn and isPayment all sent as GET query
     * parameters.
     */
    public Single<CardVerifyResultResponse> getVerifyResult(String threeDSessionId, boolean isPayment) {
        String msisdn = Preferences.getMsisdn(context);
        CreditCardService service = ApiClient.createService(CreditCardService.class, context);
        return service.getVerifyResult(threeDSessionId, msisdn, isPayment).subscribeOn(Schedulers.io());
    }
}
