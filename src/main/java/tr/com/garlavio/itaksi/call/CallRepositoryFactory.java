/*
 * Dagger Factory that builds a CallViewModel from six Providers. The constructor and create only
 * store the providers. get hands them to createInstance, which calls get on each one and passes
 * the results to the CallViewModel constructor in a fixed order. The factory keeps no instance, so
 * each get call returns a new view model; whether its dependencies are shared depends on each
 * provider's own scoping.
 */
package tr.com.garlavio.itaksi.call;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.geo.AddressResolver;

import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.calculator.TripCalculatorRepository;

public final class CallRepositoryFactory implements Factory<CallViewModel> {
  private final Provider<CallManager> serviceProvider;

  private final Provider<AddressResolver> locationProvider;

  private final Provider<TripCalculatorRepository> calculatorProvider;

  private final Provider<TaxiIconProvider> taxiRepositoryProvider;

  private final Provider<TaxiStringProvider> notifierProvider;

  private final Provider<PreferenceStorage> appPreferencesProvider;

  /**
   * The argument order must match create and createInstance. Providers are stored here without
   * being resolved, so nothing is built at construction.
   */
  public CallRepositoryFactory(
      Provider<CallManager> serviceProvider,
      Provider<AddressResolver> locationProvider,
      Provider<TripCalculatorRepository> calculatorProvider,
      Provider<TaxiIconProvider> taxiRepositoryProvider,
      Provider<TaxiStringProvider> notifierProvider,
      Provider<PreferenceStorage> appPreferencesProvider) {

    this.serviceProvider = serviceProvider;
    this.locationProvider = locationProvider;
    this.calculatorProvider = calculatorProvider;
    this.taxiRepositoryProvider = taxiRepositoryProvider;
    this.notifierProvider = notifierProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static CallRepositoryFactory create(
      Provider<CallManager> serviceProvider,
      Provider<AddressResolver> locationProvider,
      Provider<TripCalculatorRepository> calculatorProvider,
      Provider<TaxiIconProvider> taxiRepositoryProvider,
      Provider<TaxiStringProvider> notifierProvider,
      Provider<PreferenceStorage> appPreferencesProvider) {
    return new CallRepositoryFactory(
        serviceProvider,
        locationProvider,
        calculatorProvider,
        taxiRepositoryProvider,
        notifierProvider,
        appPreferencesProvider);
  }

  /** Proxies {@link CallViewModel#CallViewModel(CallManager, AddressResolver, TripCalculatorRepository, TaxiIconProvider, TaxiStringProvider, PreferenceStorage)}. */
  public static CallViewModel createInstance(
      Provider<CallManager> serviceProvider,
      Provider<AddressResolver> locationProvider,
      Provider<TripCalculatorRepository> calculatorProvider,
      Provider<TaxiIconProvider> taxiRepositoryProvider,
      Provider<TaxiStringProvider> notifierProvider,
      Provider<PreferenceStorage> appPreferencesProvider) {
    // Provider results are passed by position, so any change to the order of CallViewModel's
    // constructor parameters needs the same change here.
    return new CallViewModel (
        serviceProvider.get(),
        locationProvider.get(),
        calculatorProvider.get(),
        taxiRepositoryProvider.get(),
        notifierProvider.get(),
        appPreferencesProvider.get());
  }

  /**
   * Resolves every dependency again on each call, not once when the factory is built.
   */
  @Override
  public CallViewModel get() {
    return createInstance(
        serviceProvider,
        locationProvider,
        calculatorProvider,
        taxiRepositoryProvider,
        notifierProvider,
        appPreferencesProvider);
  }
}
