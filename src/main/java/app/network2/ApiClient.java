package app.network2;

import android.content.Context;
import android.text.TextUtils;

import j.c0;

import java.util.concurrent.TimeUnit;

import app.network.AuthSession;
import app.util.Preferences;

import retrofit2.adapter.rxjava2.g_2;
import retrofit2.t;

/**
 * Holds two lazily built, process-wide clients. authClient has the header interceptor and
 * TokenAuthenticator; plainClient has neither. Both use a 20 s connect timeout and a 15 s read
 * timeout.
 */
public class ApiClient {
    private static c0 authClient;
    private static c0 plainClient;
    private static j.l0.a loggingInterceptor = new j.l0.a();
    private static j.l0.a.a_2 logLevel = j.l0.a.a_2.BODY;

    private static class ClientBuilder {
        private HeaderInterceptor authInterceptor;
        private j.c authenticator;
        private long connectTimeoutMillis;
        private j.l0.a.a_2 logLevel;
        private long readTimeoutMillis;

        ClientBuilder() {
        }

        public ClientBuilder setHeaderInterceptor(HeaderInterceptor headerInterceptor) {
            this.authInterceptor = headerInterceptor;
            return this;
        }

        public ClientBuilder setAuthenticator(j.c authenticator) {
            this.authenticator = authenticator;
            return this;
        }

        public c0 build() {
            c0.a builder = new c0.a();
            HeaderInterceptor headerInterceptor = this.authInterceptor;
            // With an empty session token, for example before login, the header interceptor is not
            // added. The client keeps lacking it until resetClients forces a rebuild.
            if (!(headerInterceptor == null || TextUtils.isEmpty(headerInterceptor.getSessionToken()))) {
                builder.a(this.authInterceptor);
            }
            ApiClient.loggingInterceptor.d(this.logLevel);
            j.c authenticator = this.authenticator;
            if (authenticator != null) {
                builder.b(authenticator);
            }
            // Timeouts are held in milliseconds, so 15 seconds becomes 15000 and 20 seconds
            // becomes 20000.
            builder.J(this.readTimeoutMillis, TimeUnit.MILLISECONDS);
            builder.d(this.connectTimeoutMillis, TimeUnit.MILLISECONDS);
            return builder.c();
        }

        public ClientBuilder setConnectTimeout(long timeout, TimeUnit timeUnit) {
            this.connectTimeoutMillis = timeUnit.toMillis(timeout);
            return this;
        }

        public ClientBuilder setLogLevel(j.l0.a.a_2 level) {
            this.logLevel = level;
            return this;
        }

        public ClientBuilder setReadTimeout(long timeout, TimeUnit timeUnit) {
            this.readTimeoutMillis = timeUnit.toMillis(timeout);
            return this;
        }
    }

    static {
        loggingInterceptor.d(j.l0.a.a_2.BODY);
    }

    /**
     * The next getClient rebuilds whichever client is asked for. TokenAuthenticator calls this
     * before every refresh.
     */
    public static void resetClients() {
        authClient = null;
        plainClient = null;
    }

    public static <S> S createUnauthenticatedService(Class<S> cls, Context context) {
        t.b builder = new t.b();
        // This is the same base URL that createDefaultService uses.
        builder.c("https://api.cabservice.example");
        builder.a(g_2.d());
        builder.b(retrofit2.y.a.a.f());
        // Type 1 selects plainClient, which sends no Authorization header and has no token
        // refresh.
        builder.g(getClient(context, 1));
        return builder.e().b(cls);
    }

    public static <S> S createService(Class<S> cls, Context context) {
        return createDefaultService(cls, context);
    }

    public static <S> S createDefaultService(Class<S> cls, Context context) {
        return createServiceForUrl(cls, context, "https://api.cabservice.example");
    }

    public static <S> S createServiceForUrl(Class<S> cls, Context context, String baseUrl) {
        t.b builder = new t.b();
        builder.c(baseUrl);
        builder.a(g_2.d());
        builder.b(retrofit2.y.a.a.f());
        builder.g(getClient(context, 0));
        return builder.e().b(cls);
    }

    // Type 1 is the client without the authorization header and token refresh.
    private static c0 getClient(Context context, int clientType) {
        // Any type other than 1 returns authClient.
        if (clientType != 1) {
            if (authClient == null) {
                // Each build of authClient gets a new AuthSession, shared only by that client's
                // interceptor and authenticator.
                AuthSession authSession = new AuthSession();
                authSession.setToken(Preferences.getAccessToken(context));
                ClientBuilder clientBuilder = new ClientBuilder();
                clientBuilder.setLogLevel(logLevel);
                clientBuilder.setHeaderInterceptor(new HeaderInterceptor(authSession));
                // The application context is used because the authenticator lives on in the static
                // client.
                clientBuilder.setAuthenticator(new TokenAuthenticator(context.getApplicationContext(), authSession));
                clientBuilder.setConnectTimeout(20L, TimeUnit.SECONDS);
                clientBuilder.setReadTimeout(15L, TimeUnit.SECONDS);
                authClient = clientBuilder.build();
            }
            return authClient;
        }
        if (plainClient == null) {
            ClientBuilder clientBuilder = new ClientBuilder();
            clientBuilder.setLogLevel(logLevel);
            clientBuilder.setHeaderInterceptor(null);
            clientBuilder.setAuthenticator(null);
            clientBuilder.setConnectTimeout(20L, TimeUnit.SECONDS);
            clientBuilder.setReadTimeout(15L, TimeUnit.SECONDS);
            plainClient = clientBuilder.build();
        }
        return plainClient;
    }
}
