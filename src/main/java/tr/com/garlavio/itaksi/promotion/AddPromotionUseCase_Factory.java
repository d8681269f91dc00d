/*
 * Builds AddPromotionUseCase objects for dependency injection, taking the repository from a
 * provider.
 */
package tr.com.garlavio.itaksi.promotion;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AddPromotionUseCase_Factory implements Factory<AddPromotionUseCase> {
  private final Provider<PromotionRepository> INSTANCE_PROVIDER;

  public AddPromotionUseCase_Factory(Provider<PromotionRepository> INSTANCE_PROVIDER) {
    this.INSTANCE_PROVIDER = INSTANCE_PROVIDER;
  }

  @Override
  public AddPromotionUseCase get() {
    return newInstance(INSTANCE_PROVIDER);
  }

  public static AddPromotionUseCase_Factory create(Provider<PromotionRepository> INSTANCE_PROVIDER) {
    return new AddPromotionUseCase_Factory(INSTANCE_PROVIDER);
  }

  /**
   * Each call asks the provider for a repository and creates a new use case, and nothing is cached
   * here, so whether repositories are shared depends on the provider.
   */
  public static AddPromotionUseCase newInstance(Provider<PromotionRepository> INSTANCE_PROVIDER) {
    return new AddPromotionUseCase(INSTANCE_PROVIDER.get());
  }
}
