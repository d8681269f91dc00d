/*
 * Builds FareCalculator instances for Dagger by taking the three formatters from their providers
 * and delegating to TripCalculatorModule.provideFareCalculator. Calls go from get to
 * provideInstance to proxyProvideFareCalculator. The static methods let callers skip the factory
 * object and pass providers or plain values directly.
 */
package tr.com.garlavio.itaksi.calculator;

import javax.inject.Provider;

import app.util.DurationFormatter;
import app.util.KilometerFormatter;
import app.util.PatternFormatter;

public final class FareCalculator_Factory implements dagger.internal.Factory<FareCalculator> {

  private final TripCalculatorModule module;

  private final Provider<DurationFormatter> durationFormatterProvider;

  private final Provider<KilometerFormatter> distanceFormatterProvider;

  private final Provider<PatternFormatter> priceFormatterProvider;

  public FareCalculator_Factory(TripCalculatorModule module,
      Provider<DurationFormatter> durationFormatterProvider,
      Provider<KilometerFormatter> distanceFormatterProvider,
      Provider<PatternFormatter> priceFormatterProvider) {
    this.module = module;
    this.durationFormatterProvider = durationFormatterProvider;
    this.distanceFormatterProvider = distanceFormatterProvider;
    this.priceFormatterProvider = priceFormatterProvider;
  }

  /**
   * Each call resolves the providers again and returns a fresh FareCalculator, because the module
   * method constructs a new one every time.
   */
  @Override
  public FareCalculator get() {
    return provideInstance(module, durationFormatterProvider, distanceFormatterProvider, priceFormatterProvider);
  }

  public static FareCalculator_Factory create(TripCalculatorModule module,
      Provider<DurationFormatter> durationFormatterProvider,
      Provider<KilometerFormatter> distanceFormatterProvider,
      Provider<PatternFormatter> priceFormatterProvider) {
    return new FareCalculator_Factory(module, durationFormatterProvider, distanceFormatterProvider, priceFormatterProvider);
  }

  public static FareCalculator provideInstance(TripCalculatorModule module,
      Provider<DurationFormatter> durationFormatterProvider,
      Provider<KilometerFormatter> distanceFormatterProvider,
      Provider<PatternFormatter> priceFormatterProvider) {
    // The providers are resolved in the order duration, distance, price, which matches the
    // parameter order of the module method.
    return proxyProvideFareCalculator(module, durationFormatterProvider.get(), distanceFormatterProvider.get(), priceFormatterProvider.get());
  }

  public static FareCalculator proxyProvideFareCalculator(TripCalculatorModule instance,
      DurationFormatter durationFormatter, KilometerFormatter distanceFormatter,
      PatternFormatter priceFormatter) {
    FareCalculator fareCalculator = instance.provideFareCalculator(durationFormatter, distanceFormatter, priceFormatter);
    // Throws NullPointerException with this message if the module returns null, so callers never
    // receive a null calculator.
    dagger.internal.Preconditions.checkNotNull(fareCalculator, "Cannot return null from a non-@Nullable @Provides method");
    return fareCalculator;
  }
}
