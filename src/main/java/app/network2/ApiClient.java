/*
 * Builds Retrofit services for the app's API on top of two lazily created, statically cached
 * OkHttp clients. One client attaches the stored access token and refreshes it on a 401 through
 * TokenAuthenticator; the other has neither. Callers choose a client through the factory method
 * they call, and each Retrofit instance gets an RxJava2 call adapter and a Gson converter. The
 * cached clients live until resetClients clears them. The next service creation then rebuilds them
 * from the tokens held in Preferences at that moment.
 */
package app.network2;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import app.network.AuthSession;
import app.util.Preferences;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

public class ApiClient {
    /**
     * Client with the token header and authenticator. It is null until first needed, and again
     * after resetClients.
     */
    private static OkHttpClient authClient;
    /**
     * Client without the token header or authenticator. It is null until first needed, and again
     * after resetClients.
     */
    private static OkHttpClient plainClient;
    private static okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
    private static okhttp3.logging.HttpLoggingInterceptor.Level logLevel = okhttp3.logging.HttpLoggingInterceptor.Level.BODY;

    /**
     * Collects the settings for one OkHttpClient. Timeouts are kept in milliseconds and stay 0 if
     * never set, which OkHttp treats as no timeout.
     */
    private static class ClientBuilder {
        private HeaderInterceptor authInterceptor;
        private okhttp3.Authenticator authenticator;
        private long connectTimeoutMillis;
        private okhttp3.logging.HttpLoggingInterceptor.Level logLevel;
        private long readTimeoutMillis;

        ClientBuilder() {
        }

        public ClientBuilder setHeaderInterceptor(HeaderInterceptor headerInterceptor) {
            this.authInterceptor = headerInterceptor;
            return this;
        }

        public ClientBuilder setAuthenticator(okhttp3.Authenticator authenticator) {
            this.authenticator = authenticator;
            return this;
        }

        /**
         * The header interceptor is added only when its session already holds a non-empty token. A
         * client built before any token is saved therefore sends no Authorization header until it
         * is rebuilt. The authenticator is installed only when one was set.
         */
        public OkHttpClient build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HeaderInterceptor headerInterceptor = this.authInterceptor;
            if (!(headerInterceptor == null || TextUtils.isEmpty(headerInterceptor.getSessionToken()))) {
                builder.addInterceptor(this.authInterceptor);
            }
            ApiClient.loggingInterceptor.setLevel(this.logLevel);
            okhttp3.Authenticator authenticator = this.authenticator;
            if (authenticator != null) {
                builder.authenticator(authenticator);
            }
            builder.readTimeout(this.readTimeoutMillis, TimeUnit.MILLISECONDS);
            builder.connectTimeout(this.connectTimeoutMillis, TimeUnit.MILLISECONDS);
            return builder.build();
        }

        public ClientBuilder setConnectTimeout(long timeout, TimeUnit timeUnit) {
            this.connectTimeoutMillis = timeUnit.toMillis(timeout);
            return this;
        }

        public ClientBuilder setLogLevel(okhttp3.logging.HttpLoggingInterceptor.Level level) {
            this.logLevel = level;
            return this;
        }

        public ClientBuilder setReadTimeout(long timeout, TimeUnit timeUnit) {
            this.readTimeoutMillis = timeUnit.toMillis(timeout);
            return this;
        }
    }

    static {
        loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
    }

    /**
     * Makes the next getClient build fresh clients. TokenAuthenticator calls this before
     * refreshing, so services created afterwards read the access token then saved in Preferences.
     */
    public static void resetClients() {
        authClient = null;
        plainClient = null;
    }

    /**
     * Uses the plain client (type 1), which has no token header and no authenticator. The token
     * refresh goes through this service, so a 401 on the refresh cannot re-enter the
     * authenticator.
     */
    public static <S> S createUnauthenticatedService(Class<S> cls, Context context) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ServerSetting.host("https://api.cabservice.example"));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.client(getClient(context, 1));
        return builder.build().create(cls);
    }

    public static <S> S createService(Class<S> cls, Context context) {
        return createDefaultService(cls, context);
    }

    /**
     * Uses the authenticated client against the default base URL.
     */
    public static <S> S createDefaultService(Class<S> cls, Context context) {
        return createServiceForUrl(cls, context, "https://api.cabservice.example");
    }

    /**
     * The base URL passes through ServerSetting.host first. Each call builds a new Retrofit
     * instance, but all of them share the cached authenticated client (type 0).
     */
    public static <S> S createServiceForUrl(Class<S> cls, Context context, String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ServerSetting.host(baseUrl));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.client(getClient(context, 0));
        return builder.build().create(cls);
    }

    // Type 1 is the client without the authorization header and token refresh.
    private static OkHttpClient getClient(Context context, int clientType) {
        // Any type other than 1 selects the authenticated client.
        if (clientType != 1) {
            if (authClient == null) {
                // The session starts from the access token saved in Preferences. The header
                // interceptor and the authenticator share it, so a refresh that updates it also
                // changes the header that later requests through this client carry.
                AuthSession authSession = new AuthSession();
                authSession.setToken(Preferences.getAccessToken(context));
                ClientBuilder clientBuilder = new ClientBuilder();
                clientBuilder.setLogLevel(logLevel);
                clientBuilder.setHeaderInterceptor(new HeaderInterceptor(authSession));
                clientBuilder.setAuthenticator(new TokenAuthenticator(context.getApplicationContext(), authSession));
                // 20 s connect and 15 s read are stored as 20000 ms and 15000 ms.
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
