/*
 * Dagger factory that returns the module's LoginMessages on each get and rejects a null result.
 */
package tr.com.garlavio.itaksi.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginModule_ProvideMessagesFactory implements Factory<LoginMessages> {
  private final LoginModule module;

  public LoginModule_ProvideMessagesFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public LoginMessages get() {
    return provideInstance(module);
  }

  public static LoginModule_ProvideMessagesFactory create(LoginModule module) {
    return new LoginModule_ProvideMessagesFactory(module);
  }

  /**
   * No caching here: each call asks the module, which creates a new LoginMessages every time.
   */
  public static LoginMessages provideInstance(LoginModule instance) {
    return provideMessagesProxy(instance);
  }

  public static LoginMessages provideMessagesProxy(LoginModule instance) {
    return Preconditions.checkNotNull(instance.provideLoginMessages(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
