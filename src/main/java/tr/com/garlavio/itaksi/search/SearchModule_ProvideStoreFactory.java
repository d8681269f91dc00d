/*
 * Supplies the AddressResponseMapper by calling SearchModule.provideAddressStore through
 * provideNonNull, which throws NullPointerException if the module returns null.
 */
package tr.com.garlavio.itaksi.search;

import tr.com.garlavio.itaksi.address.AddressResponseMapper;

public final class SearchModule_ProvideStoreFactory implements dagger.internal.Factory<AddressResponseMapper> {
  private final SearchModule module;

  public SearchModule_ProvideStoreFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public AddressResponseMapper get() {
    // This factory keeps no instance of its own, so each get yields a new mapper; sharing one
    // needs caching outside it.
    return provideInstance(module);
  }

  public static AddressResponseMapper provideInstance(SearchModule module) {
    return provideNonNull(module);
  }

  public static SearchModule_ProvideStoreFactory create(SearchModule module) {
    return new SearchModule_ProvideStoreFactory(module);
  }

  public static AddressResponseMapper provideNonNull(SearchModule instance) {
    AddressResponseMapper store = instance.provideAddressStore();
    dagger.internal.Preconditions.checkNotNull(store, "Cannot return null from a non-@Nullable @Provides method");
    return store;
  }
}
