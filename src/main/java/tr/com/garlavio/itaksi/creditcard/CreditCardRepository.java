package tr.com.garlavio.itaksi.creditcard;

import android.content.Context;

import app.network2.ApiClient;
import app.network2.ResponseCallback;
import app.util.AmountFormatter;
import app.util.JsonMapper;
import app.util.Preferences;

import com.google.gson.GsonBuilder;

import i.a.c0.a;
import i.a.s;

import j.a0;
import j.c0;
import j.f0;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.t;

import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddBase;
import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddData;
import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddRequest;
import tr.com.garlavio.itaksi.creditcard.detail.CardDetailParams;
import tr.com.garlavio.itaksi.creditcard.detail.CardIdentifierParams;
import tr.com.garlavio.itaksi.creditcard.detail.CardSecureParams;
import tr.gov.ibb.itaksi.R;

/**
 * Builds and sends the card and payment calls. Each call reads msisdn from Preferences at the
 * moment it runs.
 */
public class CreditCardRepository {

    /**
     * Set only by verifyNewCard and read by addCard. addCard must follow a verifyNewCard on this
     * same instance, otherwise the token is null.
     */
    private String cardToken;
    private Context context;

    @Inject
    public CreditCardRepository(Context context) {
        this.context = context;
    }

    private s<CreditCardAddBase> postAddCard(CreditCardAddData request) {
        String json = JsonMapper.toJson(request);
        f0 body = f0.c(a0.g("application/json"), json);

        return ApiClient.createDefaultService(CreditCardService.class, context).addCard(body).p(a.b());
    }

    public s<CreditCardAddBase> addCard(String otp, String cardId) {
        String msisdn = Preferences.getMsisdn(context);
        return postAddCard(new CreditCardAddData(cardToken, otp, msisdn, cardId));
    }

    /**
     * Three steps in order: fetch the hash and holder info, exchange them for a card token at the
     * payment host, then start verification with that token. msisdn is read once, before the chain
     * runs.
     */
    public s<CardVerifyResponse> verifyNewCard(CreditCardAddRequest creditCardAddRequest) {
        CreditCardService service = ApiClient.createService(CreditCardService.class, context);
        String msisdn = Preferences.getMsisdn(context);

        return service.getCardHash()
                      .p(a.b())
                      .i(response -> {
                          String cardNo = response.getInfo().getNumber();
                          String expireDate = response.getInfo().getExpiry();
                          String nameOnTheCard = response.getInfo().getOwner();

                          return getCardToken(creditCardAddRequest, cardNo, expireDate, nameOnTheCard, response.getHash());
                      })
                      .i(new i.a.x.f_2<CardTokenResponse, s<CardVerifyResponse>>() {
                          @Override
                          public s<CardVerifyResponse> apply(CardTokenResponse response) {
                              // The token is stored before verifyCard is sent, so addCard sees it
                              // even if verification then fails.
                              cardToken = response.getCardToken();
                              String json = JsonMapper.toJson(new CardVerifyRequest(response.getCardToken(), msisdn, "1"));
                              f0 body = f0.c(a0.g("application/json"), json);
                              return service.verifyCard(body);
                          }
                      });
    }

    public s<CreditCardResponse> deleteCard(String cardId) {
        String msisdn = Preferences.getMsisdn(context);
        String json = JsonMapper.toJson(new CardIdentifierParams(cardId, msisdn));
        f0 body = f0.c(a0.g("application/json"), json);

        return ApiClient.createService(CreditCardService.class, context).deleteCard(body).p(a.b());
    }

    public Integer getAliasUpdateFailureMessage() {
        return R.string.credit_card_detail_alias_update_failure;
    }

    public Integer getAliasUpdateSuccessMessage() {
        return R.string.credit_card_detail_alias_update_confirmed;
    }

    public s<CardListResponse> getCardList() {
        String msisdn = Preferences.getMsisdn(context);

        // An empty msisdn yields an error without any network call.
        if (msisdn.isEmpty())
            return s.g(new Exception("phone is empty"));

        return ApiClient.createService(CreditCardService.class, context).getCardList(msisdn).p(a.b());
    }

    /**
     * Uses its own HTTP client aimed at the payment host instead of ApiClient, with 15- and
     * 20-second timeouts. A new client is built on every call.
     */
    public s<CardTokenResponse> getCardToken(CreditCardAddRequest request, String cardNo, String expireAt, String name, String hash) {
        AddCardRequest.CardHolderInfo holderInfo = new AddCardRequest.CardHolderInfo(cardNo, expireAt, name);
        AddCardRequest addCardRequest = new AddCardRequest(holderInfo, request.getNumber(), request.getAlias(), request.getOwnerName(), hash);
        String json = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(addCardRequest);

        c0.a clientBuilder = new c0.a();
        j.l0.a logging = new j.l0.a();
        if (!clientBuilder.I().contains(logging)) {
            clientBuilder.a(logging);
        }
        clientBuilder.J(15L, TimeUnit.SECONDS);
        clientBuilder.d(20L, TimeUnit.SECONDS);
        c0 okHttpClient = clientBuilder.c();

        t.b retrofitBuilder = new t.b();
        retrofitBuilder.c("https://epayment.turkcell.com.tr");
        retrofitBuilder.a(retrofit2.adapter.rxjava2.g_2.d());
        retrofitBuilder.b(retrofit2.y.a.a.f());
        retrofitBuilder.g(okHttpClient);
        t retrofit = retrofitBuilder.e();

        f0 body = f0.c(a0.g("application/json"), json);
        return retrofit.b(CardTokenService.class).getCardToken(body);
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

    public s<CardVerifyResponse> verifyCard(String cardId, String sessionId) {
        String msisdn = Preferences.getMsisdn(context);
        CardVerifyRequest request = new CardVerifyRequest(msisdn, cardId);
        request.setSessionId(sessionId);
        String json = JsonMapper.toJson(request);
        f0 body = f0.c(a0.g("application/json"), json);

        return ApiClient.createService(CreditCardService.class, context).verifyCard(body).p(a.b());
    }

    public void payCredit(String cardId, String tripId, int amount, int paymentTimeOut, int maxInstallment, final ResponseCallback callback) {
        // Each call sends a new reference, even when the trip and amount repeat.
        final String reference = AmountFormatter.randomString(20);
        final String msisdn = Preferences.getMsisdn(context);

        String json = JsonMapper.toJson(new PaymentRequest(tripId, msisdn, reference, amount, cardId, maxInstallment, paymentTimeOut));
        f0 body = f0.c(a0.g("application/json"), json);


        CreditCardService service = ApiClient.createService(CreditCardService.class, context);
        service.payCredit(body).V(new retrofit2.f_2<PaymentResponse>() {
            @Override
            public void a(retrofit2.d<PaymentResponse> call, retrofit2.s<PaymentResponse> response) {
                callback.onSuccess(response);
            }

            @Override
            public void b(retrofit2.d<PaymentResponse> call, Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    /**
     * Same flow as payCredit, but the request also carries a card token.
     */
    public void payCreditWithCardToken(String cardId, String tripId, String cardToken, int amount, int paymentTimeOut, int maxInstallment, final ResponseCallback callback) {
        final String msisdn = Preferences.getMsisdn(context);
        final String reference = AmountFormatter.randomString(20);
        String json = JsonMapper.toJson(new PaymentRequest(cardToken, cardId, msisdn, reference, amount, tripId, maxInstallment, paymentTimeOut));
        f0 body = f0.c(a0.g("application/json"), json);

        CreditCardService service = ApiClient.createService(CreditCardService.class, context);
        service.payCredit(body).V(new retrofit2.f_2<PaymentResponse>() {
            @Override
            public void a(retrofit2.d<PaymentResponse> call, retrofit2.s<PaymentResponse> response) {
                callback.onSuccess(response);
            }

            @Override
            public void b(retrofit2.d<PaymentResponse> call, Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    public s<CreditCardResponse> updateCardAlias(String cardId, String alias) {
        String msisdn = Preferences.getMsisdn(context);
        String json = JsonMapper.toJson(new CardDetailParams(cardId, msisdn, "8", alias));
        f0 body = f0.c(a0.g("application/json"), json);

        return ApiClient.createService(CreditCardService.class, context).updateCardAlias(body).p(a.b());
    }

    public s<CreditCardResponse> setDefaultCard(String cardId) {
        String msisdn = Preferences.getMsisdn(context);
        CreditCardService service = ApiClient.createService(CreditCardService.class, context);

        String json = JsonMapper.toJson(new CardSecureParams(cardId, msisdn, "8", true));
        f0 body = f0.c(a0.g("application/json"), json);

        return service.setDefaultCard(body).p(a.b());
    }

    public s<CardVerifyResponse> completeCardVerification(String threeDOperationResultSessionId) {
        CreditCardService service = ApiClient.createService(CreditCardService.class, context);
        String msisdn = Preferences.getMsisdn(context);
        // The same request shape starts and completes verification. Here the session id from the
        // 3-D Secure page is attached.
        CardVerifyRequest request = new CardVerifyRequest(msisdn, "1");
        request.setSessionId(threeDOperationResultSessionId);
        String json = JsonMapper.toJson(request);

        return service.verifyCard(f0.c(a0.g("application/json"), json)).p(a.b());
    }

    /**
     * isPayment is sent as a query parameter together with the session id and msisdn.
     */
    public s<CardVerifyResultResponse> getVerifyResult(String threeDSessionId, boolean isPayment) {
        String msisdn = Preferences.getMsisdn(context);
        CreditCardService service = ApiClient.createService(CreditCardService.class, context);
        return service.getVerifyResult(threeDSessionId, msisdn, isPayment).p(a.b());
    }
}
