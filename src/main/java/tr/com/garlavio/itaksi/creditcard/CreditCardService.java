package tr.com.garlavio.itaksi.creditcard;

import i.a.s;

import j.f0;

import retrofit2.z.a;

import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddBase;

/**
 * Paths are relative to the base URL of the client ApiClient builds. List and verify-result send
 * msisdn as a query parameter; the others send JSON bodies.
 */
public interface CreditCardService {

    @retrofit2.z.j_2("Accept: application/json")
    @retrofit2.z.m_2("/v1/finance/card/add")
    s<CreditCardAddBase> addCard(
            @a f0 body
    );

    @retrofit2.z.f_2("/v1/finance/card/hash")
    s<CardHashResponse> getCardHash();

    @retrofit2.z.f_2("/v1/finance/card/list")
    s<CardListResponse> getCardList(
            @retrofit2.z.r("msisdn") String msisdn
    );

    @retrofit2.z.f_2("/v1/finance/card/verify/result")
    s<CardVerifyResultResponse> getVerifyResult(
            @retrofit2.z.r("threeDSessionId") String threeDSessionId,
            @retrofit2.z.r("msisdn") String msisdn,
            @retrofit2.z.r("isPayment") boolean isPayment
            );

    @retrofit2.z.j_2("Accept: application/json")
    @retrofit2.z.m_2("/v1/finance/card/verify")
    s<CardVerifyResponse> verifyCard(
            @a f0 body
    );

    /**
     * The only endpoint not returning s. The repository drives it with a callback.
     */
    @retrofit2.z.j_2("Accept: application/json")
    @retrofit2.z.m_2("/v1/finance/payment/credit")
    retrofit2.d<PaymentResponse> payCredit(
            @a f0 body
    );

    @retrofit2.z.j_2("Accept: application/json")
    @retrofit2.z.m_2("/v1/finance/card/update/alias")
    s<CreditCardResponse> updateCardAlias(
            @a f0 body
    );

    @retrofit2.z.j_2("Accept: application/json")
    @retrofit2.z.m_2("/v1/finance/card/update/isdefault")
    s<CreditCardResponse> setDefaultCard(
            @a f0 body
    );

    /**
     * The card id travels in a DELETE body, so hasBody is set to true.
     */
    @retrofit2.z.h_2(hasBody = true, method = "DELETE", path = "/v1/finance/card/delete")
    @retrofit2.z.j_2("Accept: application/json")
    s<CreditCardResponse> deleteCard(
            @a f0 body
    );
}
