/*
 * Builds SearchViewModel instances for dependency injection, each from an AddressResolver and an
 * AddressRepository taken from their providers. get and the static provideInstance both create a
 * new view model on every call. create builds the factory from the two providers.
 */
package tr.com.garlavio.itaksi.search;

import javax.inject.Provider;

import app.geo.AddressResolver;
import tr.com.garlavio.itaksi.address.AddressRepository;

public final class SearchViewModel_Factory implements dagger.internal.Factory<SearchViewModel> {
  private final Provider<AddressResolver> searchRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  public SearchViewModel_Factory(Provider<AddressResolver> searchRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    return provideInstance(searchRepositoryProvider, addressRepositoryProvider);
  }

  public static SearchViewModel provideInstance(Provider<AddressResolver> searchRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    // The resolver is fetched before the repository, matching the order of the constructor's
    // parameters.
    return new SearchViewModel(searchRepositoryProvider.get(), addressRepositoryProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<AddressResolver> searchRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    return new SearchViewModel_Factory(searchRepositoryProvider, addressRepositoryProvider);
  }
}
