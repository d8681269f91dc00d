/*
 * Supplies AddressRepository instances for dependency injection by delegating to SearchModule. get
 * and the static provideInstance pull an AddressApi and an AddressResponseMapper from their
 * providers. provideNonNull then passes both to provideAddressRepository and rejects a null
 * result. create builds the factory from the module and the two providers.
 */
package tr.com.garlavio.itaksi.search;

import javax.inject.Provider;

import tr.com.garlavio.itaksi.address.AddressApi;
import tr.com.garlavio.itaksi.address.AddressRepository;
import tr.com.garlavio.itaksi.address.AddressResponseMapper;

public final class SearchModule_ProvideAddressRepositoryFactory implements dagger.internal.Factory<AddressRepository> {
  private final SearchModule module;

  private final Provider<AddressApi> serviceProvider;

  private final Provider<AddressResponseMapper> storeProvider;

  public SearchModule_ProvideAddressRepositoryFactory(SearchModule module,
      Provider<AddressApi> serviceProvider, Provider<AddressResponseMapper> storeProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public AddressRepository get() {
    // Both providers are asked on every call. The repository is therefore new each time, while the
    // mapper is shared only if its provider hands out the same instance.
    return provideInstance(module, serviceProvider, storeProvider);
  }

  public static AddressRepository provideInstance(SearchModule module,
      Provider<AddressApi> serviceProvider, Provider<AddressResponseMapper> storeProvider) {
    // The API is fetched before the mapper; if either provider throws, no repository is built.
    return provideNonNull(module, serviceProvider.get(), storeProvider.get());
  }

  public static SearchModule_ProvideAddressRepositoryFactory create(SearchModule module,
      Provider<AddressApi> serviceProvider, Provider<AddressResponseMapper> storeProvider) {
    return new SearchModule_ProvideAddressRepositoryFactory(module, serviceProvider, storeProvider);
  }

  public static AddressRepository provideNonNull(SearchModule instance, AddressApi service,
      AddressResponseMapper store) {
    AddressRepository repository = instance.provideAddressRepository(service, store);
    // Throws NullPointerException with this message if the module returns null.
    dagger.internal.Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
