/*
 * Dagger factory for AddressApi. get() passes the stored NetworkModule and a Context taken from
 * the provider through provideInstance and the proxy method to provideAddressService. Nothing is
 * cached here, so each get() calls the module method again.
 */
package app.network;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tr.com.garlavio.itaksi.address.AddressApi;

public final class ProvideAddressServiceFactory implements Factory<AddressApi> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public ProvideAddressServiceFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AddressApi get() {
    return provideInstance(module, contextProvider);
  }

  public static ProvideAddressServiceFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new ProvideAddressServiceFactory(module, contextProvider);
  }

  public static AddressApi provideInstance(NetworkModule module,
      Provider<Context> contextProvider) {
    return proxyProvideAddressService(module, contextProvider.get());
  }

  public static AddressApi proxyProvideAddressService(NetworkModule instance, Context context) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // consumers never receive a null service.
    return Preconditions.checkNotNull(instance.provideAddressService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
