/*
 * Dagger factory that builds a DurationFormatter each time get() is called. get() hands the stored
 * Context provider to provideInstance, which takes a Context from it and passes it to
 * proxyProvideDurationFormatter, which calls AppModule. Nothing is cached here, and AppModule
 * constructs a new formatter on each call, so every get() yields a fresh instance.
 */
package app.component;

import android.content.Context;

import javax.inject.Provider;

import app.util.DurationFormatter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DurationFormatterFactory implements Factory<DurationFormatter> {
  private final Provider<Context> contextProvider;

  public DurationFormatterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DurationFormatter get() {
    return provideInstance(contextProvider);
  }

  public static DurationFormatterFactory create(Provider<Context> contextProvider) {
    return new DurationFormatterFactory(contextProvider);
  }

  public static DurationFormatter provideInstance(Provider<Context> contextProvider) {
    return proxyProvideDurationFormatter(contextProvider.get());
  }

  public static DurationFormatter proxyProvideDurationFormatter(Context context) {
    // checkNotNull throws NullPointerException with this message if the module method ever returns
    // null.
    return Preconditions.checkNotNull(AppModule.provideDurationFormatter(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
