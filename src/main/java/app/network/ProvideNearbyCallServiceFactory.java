/*
 * Dagger factory for TaxiNearByService. get() passes the stored NetworkModule and a Context taken
 * from the provider through provideInstance and the proxy method to provideNearbyCallService.
 * Nothing is cached at this level, so each get() calls the module method again.
 */
package app.network;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByService;

public final class ProvideNearbyCallServiceFactory implements Factory<TaxiNearByService> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public ProvideNearbyCallServiceFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TaxiNearByService get() {
    return provideInstance(module, contextProvider);
  }

  public static ProvideNearbyCallServiceFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new ProvideNearbyCallServiceFactory(module, contextProvider);
  }

  public static TaxiNearByService provideInstance(NetworkModule module,
      Provider<Context> contextProvider) {
    return proxyProvideNearbyCallService(module, contextProvider.get());
  }

  public static TaxiNearByService proxyProvideNearbyCallService(NetworkModule instance,
      Context context) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // consumers never receive a null service.
    return Preconditions.checkNotNull(instance.provideNearbyCallService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
