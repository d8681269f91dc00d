/*
 * Supplies TaxiNearByMapper instances for dependency injection. create wraps a formatter provider
 * in a factory, and get delegates to newInstance, which constructs a mapper and sets its formatter
 * field through TaxiNearByMapperInjector.
 */
package tr.com.garlavio.itaksi.call.nearby;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.util.DurationFormatter;

public final class TaxiNearByMapperFactory implements Factory<TaxiNearByMapper> {
  private final Provider<DurationFormatter> timeFormatterProvider;

  public TaxiNearByMapperFactory(Provider<DurationFormatter> timeFormatterProvider) {
    this.timeFormatterProvider = timeFormatterProvider;
  }

  @Override
  public TaxiNearByMapper get() {
    // Nothing is cached, so every call yields a separate mapper and a fresh provider lookup.
    return newInstance(timeFormatterProvider);
  }

  public static TaxiNearByMapperFactory create(
      Provider<DurationFormatter> timeFormatterProvider) {
    return new tr.com.garlavio.itaksi.call.nearby.TaxiNearByMapperFactory(timeFormatterProvider);
  }

  /** Proxies {@link tr.com.garlavio.itaksi.call.nearby.TaxiNearByMapper#TaxiNearByMapper()}. */
  public static tr.com.garlavio.itaksi.call.nearby.TaxiNearByMapper newInstance(
  Provider<DurationFormatter> timeFormatterProvider) {
    tr.com.garlavio.itaksi.call.nearby.TaxiNearByMapper result = new tr.com.garlavio.itaksi.call.nearby.TaxiNearByMapper();
    // The no-arg constructor leaves timeFormatter null, so this step must run before the mapper is
    // handed out.
    TaxiNearByMapperInjector.injectTimeFormatter(result, timeFormatterProvider.get());
    return result;
  }
}
