/*
 * Builds CalculatorViewModel instances for Dagger. Each get() call makes a new view model: the
 * repository and geocoder go to the constructor, and the RouteNotFoundError is then assigned to
 * the resourceHelper field through the members injector. That field is therefore still null while
 * the constructor runs. create only wraps the three providers, and newInstance does the actual
 * building from them.
 */
package tr.com.garlavio.itaksi.calculator;

import app.geo.AddressResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalculatorViewModel_Factory implements Factory<CalculatorViewModel> {
  private final Provider<TripCalculatorRepository> fareRepositoryProvider;

  private final Provider<AddressResolver> geocoderProvider;

  private final Provider<RouteNotFoundError> resourceHelperProvider;

  public CalculatorViewModel_Factory(Provider<TripCalculatorRepository> fareRepositoryProvider,
      Provider<AddressResolver> geocoderProvider,
      Provider<RouteNotFoundError> resourceHelperProvider) {
    this.fareRepositoryProvider = fareRepositoryProvider;
    this.geocoderProvider = geocoderProvider;
    this.resourceHelperProvider = resourceHelperProvider;
  }

  @Override
  public CalculatorViewModel get() {
    // Each call asks all three providers again, so no instance is shared between calls.
    return newInstance(fareRepositoryProvider, geocoderProvider, resourceHelperProvider);
  }

  public static CalculatorViewModel_Factory create(
      Provider<TripCalculatorRepository> fareRepositoryProvider,
      Provider<AddressResolver> geocoderProvider,
      Provider<RouteNotFoundError> resourceHelperProvider) {
    return new CalculatorViewModel_Factory(fareRepositoryProvider, geocoderProvider, resourceHelperProvider);
  }

  public static CalculatorViewModel newInstance(
      Provider<TripCalculatorRepository> fareRepositoryProvider,
      Provider<AddressResolver> geocoderProvider,
      Provider<RouteNotFoundError> resourceHelperProvider) {
    CalculatorViewModel instance = new CalculatorViewModel(fareRepositoryProvider.get(), geocoderProvider.get());
    // Runs after construction, so constructor code must not use resourceHelper.
    CalculatorViewModel_MembersInjector.injectResourceHelper(instance, resourceHelperProvider.get());
    return instance;
  }
}
