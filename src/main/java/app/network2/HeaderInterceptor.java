/*
 * Adds a bearer Authorization header from the shared AuthSession and an Accept-Language header to
 * each request through the client, keeping the method and body unchanged. Accept-Language is the
 * device locale's language code, for example "en" for an English locale.
 */
package app.network2;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.Locale;

import app.network.AuthSession;

public class HeaderInterceptor implements Interceptor {
    private AuthSession session;

    public HeaderInterceptor(AuthSession authSession) {
        this.session = authSession;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Authorization", this.session.getBearerToken());
        builder.addHeader("Accept-Language", Locale.getDefault().getLanguage());
        builder.method(request.method(), request.body());
        return chain.proceed(builder.build());
    }

    /**
     * ClientBuilder reads this to skip installing the interceptor while no token exists.
     */
    public CharSequence getSessionToken() {
        return this.session.getToken();
    }
}
