/*
 * Dagger factory for TripCalculatorApi. get() passes the stored NetworkModule and a Context taken
 * from the provider through provideInstance and the proxy method to provideCalculatorService.
 * Nothing is cached at this level, so each get() calls the module method again.
 */
package app.network;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tr.com.garlavio.itaksi.calculator.TripCalculatorApi;

public final class ProvideCalculatorServiceFactory implements Factory<TripCalculatorApi> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public ProvideCalculatorServiceFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TripCalculatorApi get() {
    return provideInstance(module, contextProvider);
  }

  public static ProvideCalculatorServiceFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new ProvideCalculatorServiceFactory(module, contextProvider);
  }

  public static TripCalculatorApi provideInstance(NetworkModule module,
      Provider<Context> contextProvider) {
    return proxyProvideCalculatorService(module, contextProvider.get());
  }

  public static TripCalculatorApi proxyProvideCalculatorService(NetworkModule instance,
      Context context) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // consumers never receive a null service.
    return Preconditions.checkNotNull(instance.provideCalculatorService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
