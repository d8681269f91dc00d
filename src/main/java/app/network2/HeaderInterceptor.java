package app.network2;

import j.e0;
import j.g0;
import j.z;

import java.io.IOException;
import java.util.Locale;

import app.network.AuthSession;

public class HeaderInterceptor implements z {
    private AuthSession session;

    public HeaderInterceptor(AuthSession authSession) {
        this.session = authSession;
    }

    /**
     * Every request gets the session's bearer token and the device's default language code, such
     * as "en".
     */
    @Override
    public g0 a(z.a chain) throws IOException {
        e0 request = chain.c();
        e0.a builder = request.h();
        builder.a("Authorization", this.session.getBearerToken());
        builder.a("Accept-Language", Locale.getDefault().getLanguage());
        builder.e(request.g(), request.a());
        return chain.a(builder.b());
    }

    /**
     * ClientBuilder checks this and leaves the interceptor out when the token is empty.
     */
    public CharSequence getSessionToken() {
        return this.session.getToken();
    }
}
