/*
 * Dagger factory for TwilioApi. get() passes the stored NetworkModule and a Context taken from the
 * provider through provideInstance and the proxy method to provideVoipService. Nothing is cached
 * here, so each get() calls the module method again.
 */
package app.network;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tr.com.garlavio.itaksi.voip.TwilioApi;

public final class ProvideVoipServiceFactory implements Factory<TwilioApi> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public ProvideVoipServiceFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TwilioApi get() {
    return provideInstance(module, contextProvider);
  }

  public static ProvideVoipServiceFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new ProvideVoipServiceFactory(module, contextProvider);
  }

  public static TwilioApi provideInstance(NetworkModule module, Provider<Context> contextProvider) {
    return proxyProvideVoipService(module, contextProvider.get());
  }

  public static TwilioApi proxyProvideVoipService(NetworkModule instance, Context context) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // consumers never receive a null service.
    return Preconditions.checkNotNull(instance.provideVoipService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
