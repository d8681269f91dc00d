/*
 * Dagger factory for the preferences file name. create() returns one shared, stateless factory,
 * and get() reads the constant name from AppModule. The result is checked for null, and a null
 * name would throw NullPointerException.
 */
package app.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesNameFactory implements Factory<String> {
  @Override
  public String get() {
    return provideInstance();
  }

  public static PreferencesNameFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideInstance() {
    return proxyProvidePreferencesName();
  }

  public static String proxyProvidePreferencesName() {
    return Preconditions.checkNotNull(AppModule.providePreferencesName(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder idiom makes the JVM initialize INSTANCE on first access to this nested class, which
   * is thread-safe without locking.
   */
  private static final class InstanceHolder {
    private static final PreferencesNameFactory INSTANCE = new PreferencesNameFactory();
  }
}
