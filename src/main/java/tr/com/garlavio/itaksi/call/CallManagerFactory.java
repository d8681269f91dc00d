/*
 * Builds CallManager instances for Dagger by reading each dependency from its Provider and handing
 * them to CallModule.provideCallManager. get delegates to the static
 * provideCallManagerFromProviders, which resolves all seven providers and then calls
 * provideCallManager, which rejects a null result. The module method constructs a new CallManager
 * on each call, so every get returns a fresh instance.
 */
package tr.com.garlavio.itaksi.call;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.util.DurationFormatter;
import app.util.KilometerFormatter;

import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.voip.TwilioApi;

public final class CallManagerFactory implements Factory<CallManager> {
    /**
     * Providers are resolved only inside get, never in the constructor, so each get asks every
     * provider again.
     */
    private final Provider<TwilioApi> voipProvider;
    private final Provider<PreferenceStorage> appProvider;
    private final CallModule module;
    private final Provider<CallApi> repositoryProvider;
    private final Provider<CallStateMapper> stateMapperProvider;
    /**
     * Supplies the CallStatusMapper that becomes CallManager's routeProvider. preferencesProvider
     * gives the DurationFormatter and connectionProvider gives the KilometerFormatter.
     */
    private final Provider<CallStatusMapper> historyProvider;
    private final Provider<DurationFormatter> preferencesProvider;
    private final Provider<KilometerFormatter> connectionProvider;

    public CallManagerFactory(CallModule module,
                              Provider<CallApi> repositoryProvider,
                              Provider<TwilioApi> voipProvider,
                              Provider<PreferenceStorage> appProvider,
                              Provider<CallStateMapper> stateMapperProvider,
                              Provider<CallStatusMapper> historyProvider,
                              Provider<DurationFormatter> preferencesProvider,
                              Provider<KilometerFormatter> connectionProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.voipProvider = voipProvider;
        this.appProvider = appProvider;
        this.stateMapperProvider = stateMapperProvider;
        this.historyProvider = historyProvider;
        this.preferencesProvider = preferencesProvider;
        this.connectionProvider = connectionProvider;
    }

    /**
     * Static creator that takes the same arguments in the same order as the constructor and adds
     * nothing else.
     */
    public static CallManagerFactory create(CallModule module,
                                            Provider<CallApi> repositoryProvider,
                                            Provider<TwilioApi> voipProvider,
                                            Provider<PreferenceStorage> appProvider,
                                            Provider<CallStateMapper> stateMapperProvider,
                                            Provider<CallStatusMapper> historyProvider,
                                            Provider<DurationFormatter> preferencesProvider,
                                            Provider<KilometerFormatter> connectionProvider) {
        return new CallManagerFactory(module, repositoryProvider, voipProvider, appProvider,
                stateMapperProvider, historyProvider, preferencesProvider, connectionProvider);
    }

    @Override
    public CallManager get() {
        return provideCallManagerFromProviders(module,
                repositoryProvider, voipProvider, appProvider,
                stateMapperProvider, historyProvider, preferencesProvider, connectionProvider);
    }

    /**
     * Calls get on every provider exactly once, left to right in argument order, and passes the
     * results on. If any provider throws, construction stops.
     */
    public static CallManager provideCallManagerFromProviders(CallModule instance,
                                                              Provider<CallApi> repositoryProvider,
                                                              Provider<TwilioApi> voipProvider,
                                                              Provider<PreferenceStorage> appProvider,
                                                              Provider<CallStateMapper> stateMapperProvider,
                                                              Provider<CallStatusMapper> historyProvider,
                                                              Provider<DurationFormatter> preferencesProvider,
                                                              Provider<KilometerFormatter> connectionProvider) {
        return provideCallManager(instance,
                repositoryProvider.get(), voipProvider.get(), appProvider.get(),
                stateMapperProvider.get(), historyProvider.get(),
                preferencesProvider.get(), connectionProvider.get());
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException with the given message if the module
     * returns null, so callers never receive null.
     */
    public static CallManager provideCallManager(CallModule instance,
                                                 CallApi repository,
                                                 TwilioApi voipService,
                                                 PreferenceStorage appSession,
                                                 CallStateMapper stateMapper,
                                                 CallStatusMapper routeProvider,
                                                 DurationFormatter preferences,
                                                 KilometerFormatter connectionState) {
        return (CallManager) Preconditions.checkNotNull(instance.provideCallManager(repository, voipService,
                appSession, stateMapper, routeProvider, preferences, connectionState),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
