/*
 * Dagger factory that builds a FirebaseAnalyticsLogger: get and the static newInstance both read a
 * Context from the provider and wrap it in a new logger.
 */
package analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsLoggerFactory implements Factory<FirebaseAnalyticsLogger> {
    private final Provider<Context> contextProvider;

    public AnalyticsLoggerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FirebaseAnalyticsLogger get() {
        return newInstance(this.contextProvider);
    }

    public static AnalyticsLoggerFactory create(Provider<Context> contextProvider) {
        return new AnalyticsLoggerFactory(contextProvider);
    }

    /**
     * Reads the provider on every call, so each get returns a fresh logger and nothing is cached
     * here.
     */
    public static FirebaseAnalyticsLogger newInstance(Provider<Context> contextProvider) {
        return new FirebaseAnalyticsLogger(contextProvider.get());
    }
}
