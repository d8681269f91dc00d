/*
 * Dagger factory for GeocodeApi, the service AddressResolverFactory later sets into
 * AddressResolver. get() passes the stored NetworkModule and a Context from the provider to
 * provideGeocodeService. Nothing is cached here, so each get() calls the module method again.
 */
package app.network;

import android.content.Context;

import javax.inject.Provider;

import app.geo.GeocodeApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGeocodeServiceFactory implements Factory<GeocodeApi> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public ProvideGeocodeServiceFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GeocodeApi get() {
    return provideInstance(module, contextProvider);
  }

  public static ProvideGeocodeServiceFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new ProvideGeocodeServiceFactory(module, contextProvider);
  }

  public static GeocodeApi provideInstance(NetworkModule module, Provider<Context> contextProvider) {
    return proxyProvideGeocodeService(module, contextProvider.get());
  }

  public static GeocodeApi proxyProvideGeocodeService(NetworkModule instance, Context context) {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideGeocodeService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
