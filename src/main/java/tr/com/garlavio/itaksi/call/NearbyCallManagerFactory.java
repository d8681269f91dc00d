/*
 * Builds NearbyTaxiRepository for Dagger. Each get resolves the nearby service and mapper
 * providers and passes them to CallModule.provideNearbyCallManager, which creates a new repository
 * every time. A null result from the module becomes a NullPointerException with a fixed message.
 */
package tr.com.garlavio.itaksi.call;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tr.com.garlavio.itaksi.call.nearby.TaxiNearByMapper;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByService;

public final class NearbyCallManagerFactory implements Factory<NearbyTaxiRepository> {
    private final CallModule module;
    private final Provider<TaxiNearByService> nearbyStoreProvider;
    private final Provider<TaxiNearByMapper> nearbyLocationProvider;

    public NearbyCallManagerFactory(CallModule module, Provider<TaxiNearByService> nearbyStoreProvider, Provider<TaxiNearByMapper> nearbyLocationProvider) {
        this.module = module;
        this.nearbyStoreProvider = nearbyStoreProvider;
        this.nearbyLocationProvider = nearbyLocationProvider;
    }

    public static NearbyCallManagerFactory create(CallModule module, Provider<TaxiNearByService> nearbyStoreProvider, Provider<TaxiNearByMapper> nearbyLocationProvider) {
        return new NearbyCallManagerFactory(module, nearbyStoreProvider, nearbyLocationProvider);
    }

    @Override
    public NearbyTaxiRepository get() {
        return provideNearbyCallManagerFromProviders(module, nearbyStoreProvider, nearbyLocationProvider);
    }

    public static NearbyTaxiRepository provideNearbyCallManagerFromProviders(CallModule instance, Provider<TaxiNearByService> nearbyStoreProvider, Provider<TaxiNearByMapper> nearbyLocationProvider) {
        // Resolves the service provider first, then the mapper provider, in argument order.
        return provideNearbyCallManager(instance, nearbyStoreProvider.get(), nearbyLocationProvider.get());
    }

    public static NearbyTaxiRepository provideNearbyCallManager(CallModule instance, TaxiNearByService nearbyStore, TaxiNearByMapper nearbyLocation) {
        // The cast has no effect on the module's already typed result, and checkNotNull returns
        // its argument unchanged when it is not null.
        return (NearbyTaxiRepository) Preconditions.checkNotNull(instance.provideNearbyCallManager(nearbyStore, nearbyLocation), "Cannot return null from a non-@Nullable @Provides method");
    }
}
