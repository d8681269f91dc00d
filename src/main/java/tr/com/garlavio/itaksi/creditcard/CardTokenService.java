package tr.com.garlavio.itaksi.creditcard;

import i.a.s;

import j.f0;

import retrofit2.z.a;

/**
 * The path is relative to the payment host set in getCardToken.
 */
public interface CardTokenService {

    @retrofit2.z.j_2("Accept: application/json")
    @retrofit2.z.m_2("/paymentmanagement/rest/getCardToken")
    s<CardTokenResponse> getCardToken(
            @a f0 body
    );
}
