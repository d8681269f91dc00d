/*
 * Dagger factory for CallApi. get() passes the stored NetworkModule and a Context taken from the
 * provider through provideInstance and the proxy method to provideCallService. Nothing is cached
 * here, so each get() calls the module method again.
 */
package app.network;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tr.com.garlavio.itaksi.call.CallApi;

public final class ProvideCallServiceFactory implements Factory<CallApi> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public ProvideCallServiceFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CallApi get() {
    return provideInstance(module, contextProvider);
  }

  public static ProvideCallServiceFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new ProvideCallServiceFactory(module, contextProvider);
  }

  public static CallApi provideInstance(NetworkModule module, Provider<Context> contextProvider) {
    return proxyProvideCallService(module, contextProvider.get());
  }

  public static CallApi proxyProvideCallService(NetworkModule instance, Context context) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // consumers never get a null service.
    return Preconditions.checkNotNull(instance.provideCallService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
