/*
 * Builds PromotionRepository objects from PromotionModule. The remote and local data sources come
 * from two providers of the same type, so only the order in which they are passed tells them
 * apart.
 */
package tr.com.garlavio.itaksi.promotion;

import javax.inject.Provider;

import app.component.CachedListRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PromotionModule_ProvidePromotionRepositoryFactory implements Factory<PromotionRepository> {
  private final PromotionModule module;

  private final Provider<CachedListRepository<Promotion>> remoteProvider;

  private final Provider<CachedListRepository<Promotion>> localProvider;

  public PromotionModule_ProvidePromotionRepositoryFactory(PromotionModule module,
      Provider<CachedListRepository<Promotion>> remoteProvider,
      Provider<CachedListRepository<Promotion>> localProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
    this.localProvider = localProvider;
  }

  @Override
  public PromotionRepository get() {
    return provideInstance(module, remoteProvider, localProvider);
  }

  public static PromotionModule_ProvidePromotionRepositoryFactory create(PromotionModule module,
      Provider<CachedListRepository<Promotion>> remoteProvider,
      Provider<CachedListRepository<Promotion>> localProvider) {
    return new PromotionModule_ProvidePromotionRepositoryFactory(module, remoteProvider, localProvider);
  }

  public static PromotionRepository provideInstance(PromotionModule module,
      Provider<CachedListRepository<Promotion>> remoteProvider,
      Provider<CachedListRepository<Promotion>> localProvider) {
    // Each call gets a new remote source and then a new local source from the providers. They are
    // passed remote first and local second to match providePromotionRepository, which swaps them
    // into the constructor's local-first order.
    return provideChecked(module, remoteProvider.get(), localProvider.get());
  }

  public static PromotionRepository provideChecked(PromotionModule module,
      CachedListRepository<Promotion> remote, CachedListRepository<Promotion> local) {
    // A null repository from the module is rejected with NullPointerException and the given
    // message, so it is never injected.
    return Preconditions.checkNotNull(module.providePromotionRepository(remote, local), "Cannot return null from a non-@Nullable @Provides method");
  }
}
