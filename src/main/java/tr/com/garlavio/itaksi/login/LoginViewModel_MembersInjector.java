/*
 * Writes errorHandler directly into the package-private field of a LoginViewModel.
 */
package tr.com.garlavio.itaksi.login;

public final class LoginViewModel_MembersInjector {
  public static void injectErrorHandler(
      LoginViewModel instance, LoginMessages errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
