/*
 * Dagger factory for LocationService, the dependency ProvidePresenterFactory hands to
 * PresenterFactory. get() passes the stored NetworkModule and a Context taken from the provider to
 * provideLocationService. Nothing is cached here, so each get() calls the module method again.
 */
package app.network;

import android.content.Context;

import javax.inject.Provider;

import app.ui.LocationService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideLocationServiceFactory implements Factory<LocationService> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public ProvideLocationServiceFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationService get() {
    return provideInstance(module, contextProvider);
  }

  public static ProvideLocationServiceFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new ProvideLocationServiceFactory(module, contextProvider);
  }

  public static LocationService provideInstance(NetworkModule module,
      Provider<Context> contextProvider) {
    return proxyProvideLocationService(module, contextProvider.get());
  }

  public static LocationService proxyProvideLocationService(NetworkModule instance,
      Context context) {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideLocationService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
