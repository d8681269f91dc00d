/*
 * Builds TripCalculatorRepository instances for Dagger. get hands the module and both providers to
 * provideInstance, which resolves the API and the fare calculator and passes them to the module's
 * provideTripCalculatorRepository. The static create and provideInstance methods allow use without
 * the factory's own fields.
 */
package tr.com.garlavio.itaksi.calculator;

import javax.inject.Provider;

public final class TripCalculatorRepository_Factory implements dagger.internal.Factory<TripCalculatorRepository> {

  private final TripCalculatorModule module;

  private final Provider<TripCalculatorApi> tripCalculatorApiProvider;

  private final Provider<FareCalculator> fareCalculatorProvider;

  public TripCalculatorRepository_Factory(TripCalculatorModule module,
      Provider<TripCalculatorApi> tripCalculatorApiProvider,
      Provider<FareCalculator> fareCalculatorProvider) {
    this.module = module;
    this.tripCalculatorApiProvider = tripCalculatorApiProvider;
    this.fareCalculatorProvider = fareCalculatorProvider;
  }

  @Override
  public TripCalculatorRepository get() {
    // Each call produces a new repository, because the module method always calls new; the
    // FareCalculator inside it is whatever the provider returns.
    return provideInstance(module, tripCalculatorApiProvider, fareCalculatorProvider);
  }

  public static TripCalculatorRepository_Factory create(TripCalculatorModule module,
      Provider<TripCalculatorApi> tripCalculatorApiProvider,
      Provider<FareCalculator> fareCalculatorProvider) {
    return new TripCalculatorRepository_Factory(module, tripCalculatorApiProvider, fareCalculatorProvider);
  }

  public static TripCalculatorRepository provideInstance(TripCalculatorModule module,
      Provider<TripCalculatorApi> tripCalculatorApiProvider,
      Provider<FareCalculator> fareCalculatorProvider) {
    return proxyProvideTripCalculatorRepository(module, tripCalculatorApiProvider.get(), fareCalculatorProvider.get());
  }

  public static TripCalculatorRepository proxyProvideTripCalculatorRepository(
      TripCalculatorModule instance, TripCalculatorApi tripCalculatorApi,
      FareCalculator fareCalculator) {
    TripCalculatorRepository repository = instance.provideTripCalculatorRepository(tripCalculatorApi, fareCalculator);
    // Throws NullPointerException with this message when the module returns null, so a null
    // repository is never handed out.
    dagger.internal.Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
