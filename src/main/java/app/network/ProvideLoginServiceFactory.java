/*
 * Dagger factory for LoginApi. get() passes the stored NetworkModule and a Context from the
 * provider to provideLoginService, the one module method built with createUnauthenticatedService.
 * Nothing is cached here, so each get() calls the module method again.
 */
package app.network;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tr.com.garlavio.itaksi.login.LoginApi;

public final class ProvideLoginServiceFactory implements Factory<LoginApi> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public ProvideLoginServiceFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginApi get() {
    return provideInstance(module, contextProvider);
  }

  public static ProvideLoginServiceFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new ProvideLoginServiceFactory(module, contextProvider);
  }

  public static LoginApi provideInstance(NetworkModule module, Provider<Context> contextProvider) {
    return proxyProvideLoginService(module, contextProvider.get());
  }

  public static LoginApi proxyProvideLoginService(NetworkModule instance, Context context) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // consumers never receive a null service.
    return Preconditions.checkNotNull(instance.provideLoginService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
