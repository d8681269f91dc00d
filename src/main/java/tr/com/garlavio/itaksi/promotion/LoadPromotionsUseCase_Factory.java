/*
 * Builds LoadPromotionsUseCase objects for dependency injection, taking the repository from a
 * provider.
 */
package tr.com.garlavio.itaksi.promotion;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LoadPromotionsUseCase_Factory implements Factory<LoadPromotionsUseCase> {
  private final Provider<PromotionRepository> repositoryProvider;

  public LoadPromotionsUseCase_Factory(Provider<PromotionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoadPromotionsUseCase get() {
    return newInstance(repositoryProvider);
  }

  public static LoadPromotionsUseCase_Factory create(
      Provider<PromotionRepository> repositoryProvider) {
    return new LoadPromotionsUseCase_Factory(repositoryProvider);
  }

  /**
   * Each call asks the provider for a repository and creates a new use case, and nothing is cached
   * here, so whether repositories are shared depends on the provider.
   */
  public static LoadPromotionsUseCase newInstance(
      Provider<PromotionRepository> repositoryProvider) {
    return new LoadPromotionsUseCase(repositoryProvider.get());
  }
}
