/*
 * Dagger factory that builds a currency PatternFormatter each time get() is called. get() hands
 * the stored Context provider to provideInstance, which takes a Context from it and passes it to
 * proxyProvideCurrencyFormatter, which calls AppModule. Nothing is cached here, and AppModule
 * constructs a new formatter on each call, so every get() yields a fresh instance.
 */
package app.component;

import android.content.Context;

import javax.inject.Provider;

import app.util.PatternFormatter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurrencyFormatterFactory implements Factory<PatternFormatter> {
  private final Provider<Context> contextProvider;

  public CurrencyFormatterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PatternFormatter get() {
    return provideInstance(contextProvider);
  }

  public static CurrencyFormatterFactory create(Provider<Context> contextProvider) {
    return new CurrencyFormatterFactory(contextProvider);
  }

  public static PatternFormatter provideInstance(Provider<Context> contextProvider) {
    return proxyProvideCurrencyFormatter(contextProvider.get());
  }

  public static PatternFormatter proxyProvideCurrencyFormatter(Context context) {
    // checkNotNull throws NullPointerException with this message if the module method ever returns
    // null.
    return Preconditions.checkNotNull(AppModule.provideCurrencyFormatter(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
