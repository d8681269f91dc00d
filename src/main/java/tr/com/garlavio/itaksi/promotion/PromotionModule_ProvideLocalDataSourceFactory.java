/*
 * Supplies the local promotion data source from PromotionModule and rejects a null result.
 */
package tr.com.garlavio.itaksi.promotion;

import app.component.CachedListRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PromotionModule_ProvideLocalDataSourceFactory implements Factory<CachedListRepository<Promotion>> {
  private final PromotionModule module;

  public PromotionModule_ProvideLocalDataSourceFactory(PromotionModule module) {
    this.module = module;
  }

  @Override
  public CachedListRepository<Promotion> get() {
    return provideInstance(module);
  }

  public static PromotionModule_ProvideLocalDataSourceFactory create(PromotionModule module) {
    return new PromotionModule_ProvideLocalDataSourceFactory(module);
  }

  public static CachedListRepository<Promotion> provideInstance(PromotionModule module) {
    return provideChecked(module);
  }

  /**
   * get, provideInstance and this method all end in module.provideLocalDataSource, so each call
   * creates a new LocalPromotionDataSource with its own empty list. checkNotNull throws
   * NullPointerException with the given message if the module method returns null.
   */
  public static CachedListRepository<Promotion> provideChecked(PromotionModule module) {
    return Preconditions.checkNotNull(module.provideLocalDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
