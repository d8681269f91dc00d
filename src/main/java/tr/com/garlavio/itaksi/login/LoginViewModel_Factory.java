/*
 * Builds LoginViewModel instances for dependency injection from two providers: one for the service
 * passed to the constructor and one for the messages object set into a field afterwards. Each
 * get() call makes a new instance.
 */
package tr.com.garlavio.itaksi.login;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements dagger.internal.Factory<LoginViewModel> {
  private final Provider<LoginService> repositoryProvider;

  private final Provider<LoginMessages> errorHandlerProvider;

  public LoginViewModel_Factory(
      Provider<LoginService> repositoryProvider, Provider<LoginMessages> errorHandlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(repositoryProvider, errorHandlerProvider);
  }

  public static LoginViewModel_Factory create(
      Provider<LoginService> repositoryProvider, Provider<LoginMessages> errorHandlerProvider) {
    return new LoginViewModel_Factory(repositoryProvider, errorHandlerProvider);
  }

  public static LoginViewModel newInstance(
      Provider<LoginService> repositoryProvider, Provider<LoginMessages> errorHandlerProvider) {
    // The constructor runs first with the service, and errorHandler is filled in only after it
    // returns.
    LoginViewModel instance = new LoginViewModel(repositoryProvider.get());
    LoginViewModel_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }
}
