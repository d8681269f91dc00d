/*
 * Supplies the remote promotion data source from PromotionModule, taking the API client and the
 * mapper from providers.
 */
package tr.com.garlavio.itaksi.promotion;

import javax.inject.Provider;

import app.component.CachedListRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PromotionModule_ProvideRemoteDataSourceFactory implements Factory<CachedListRepository<Promotion>> {
  private final PromotionModule module;

  private final Provider<PromotionApi> apiProvider;

  private final Provider<PromotionMapper> mapperProvider;

  public PromotionModule_ProvideRemoteDataSourceFactory(
      PromotionModule module, Provider<PromotionApi> apiProvider,
      Provider<PromotionMapper> mapperProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public CachedListRepository<Promotion> get() {
    return provideInstance(module, apiProvider, mapperProvider);
  }

  public static PromotionModule_ProvideRemoteDataSourceFactory create(PromotionModule module,
      Provider<PromotionApi> apiProvider, Provider<PromotionMapper> mapperProvider) {
    return new PromotionModule_ProvideRemoteDataSourceFactory(module, apiProvider, mapperProvider);
  }

  public static CachedListRepository<Promotion> provideInstance(PromotionModule module,
      Provider<PromotionApi> apiProvider, Provider<PromotionMapper> mapperProvider) {
    // Gets the API and the mapper once for each get call and hands them to the module method.
    // Whether these are shared instances is decided by the providers.
    return provideChecked(module, apiProvider.get(), mapperProvider.get());
  }

  public static CachedListRepository<Promotion> provideChecked(PromotionModule module,
      PromotionApi api, PromotionMapper mapper) {
    // checkNotNull turns a null return from provideRemoteDataSource into a NullPointerException
    // that carries this message.
    return Preconditions.checkNotNull(module.provideRemoteDataSource(api, mapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
