/*
 * Supplies TaxiNearByViewModel instances for dependency injection, building a new view model
 * around the provider's repository on each get. create wraps a provider, and newInstance does the
 * construction.
 */
package tr.com.garlavio.itaksi.call.nearby;

import dagger.internal.Factory;

import javax.inject.Provider;

import tr.com.garlavio.itaksi.call.NearbyTaxiRepository;

public final class TaxiNearByViewModelFactory implements Factory<TaxiNearByViewModel> {
  private final Provider<NearbyTaxiRepository> repositoryProvider;

  public TaxiNearByViewModelFactory(Provider<NearbyTaxiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TaxiNearByViewModel get() {
    // Nothing is cached: two get calls give two view models, each with its own polling state.
    return newInstance(repositoryProvider);
  }

  public static TaxiNearByViewModelFactory create(
      Provider<NearbyTaxiRepository> repositoryProvider) {
    return new tr.com.garlavio.itaksi.call.nearby.TaxiNearByViewModelFactory(repositoryProvider);
  }

  /** Proxies {@link tr.com.garlavio.itaksi.call.nearby.TaxiNearByViewModel#TaxiNearByViewModel(tr.com.garlavio.itaksi.call.NearbyTaxiRepository)}. */
  public static tr.com.garlavio.itaksi.call.nearby.TaxiNearByViewModel newInstance(
  Provider<NearbyTaxiRepository> repositoryProvider) {
    // The repository is taken from the provider once for each view model built.
    return new tr.com.garlavio.itaksi.call.nearby.TaxiNearByViewModel(repositoryProvider.get());
  }
}
