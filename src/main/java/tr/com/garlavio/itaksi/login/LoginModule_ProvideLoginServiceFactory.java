/*
 * Dagger factory that builds a LoginService on each get. It pulls a LoginApi and a
 * PreferenceStorage from their providers and passes them to LoginModule.provideLoginService.
 */
package tr.com.garlavio.itaksi.login;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tr.com.garlavio.itaksi.app.PreferenceStorage;

public final class LoginModule_ProvideLoginServiceFactory implements Factory<LoginService> {
  private final LoginModule module;

  private final Provider<LoginApi> apiProvider;

  private final Provider<PreferenceStorage> appDataProvider;

  public LoginModule_ProvideLoginServiceFactory(LoginModule module,
      Provider<LoginApi> apiProvider, Provider<PreferenceStorage> appDataProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.appDataProvider = appDataProvider;
  }

  @Override
  public LoginService get() {
    // Both providers are resolved on every call and nothing is cached here, so each get yields a
    // new LoginService from the module.
    return provideLoginServiceProxy(module, apiProvider, appDataProvider);
  }

  public static LoginModule_ProvideLoginServiceFactory create(LoginModule module,
      Provider<LoginApi> apiProvider, Provider<PreferenceStorage> appDataProvider) {
    return new LoginModule_ProvideLoginServiceFactory(module, apiProvider, appDataProvider);
  }

  public static LoginService provideLoginServiceProxy(LoginModule instance, Provider<LoginApi> apiProvider,
      Provider<PreferenceStorage> appDataProvider) {
    return proxyProvideLoginService(instance, apiProvider.get(), appDataProvider.get());
  }

  /**
   * A null returned by the module method raises a NullPointerException with this message, so null
   * never enters the graph.
   */
  public static LoginService proxyProvideLoginService(LoginModule instance, LoginApi api,
      PreferenceStorage appData) {
    return Preconditions.checkNotNull(instance.provideLoginService(api, appData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
