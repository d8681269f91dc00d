/*
 * Dagger factory that builds a KilometerFormatter each time get() is called. get() hands the
 * stored Context provider to provideInstance, which takes a Context from it and passes it to
 * proxyProvideDistanceFormatter, which calls AppModule. Nothing is cached here, and AppModule
 * constructs a new formatter on each call, so every get() yields a fresh instance.
 */
package app.component;

import android.content.Context;

import javax.inject.Provider;

import app.util.KilometerFormatter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DistanceFormatterFactory implements Factory<KilometerFormatter> {
  private final Provider<Context> contextProvider;

  public DistanceFormatterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KilometerFormatter get() {
    return provideInstance(contextProvider);
  }

  public static DistanceFormatterFactory create(Provider<Context> contextProvider) {
    return new DistanceFormatterFactory(contextProvider);
  }

  public static KilometerFormatter provideInstance(Provider<Context> contextProvider) {
    return proxyProvideDistanceFormatter(contextProvider.get());
  }

  public static KilometerFormatter proxyProvideDistanceFormatter(Context context) {
    // checkNotNull throws NullPointerException with this message if the module method ever returns
    // null.
    return Preconditions.checkNotNull(AppModule.provideDistanceFormatter(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
