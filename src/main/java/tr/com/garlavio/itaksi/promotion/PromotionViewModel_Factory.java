/*
 * Creates PromotionViewModel objects, resolving its three constructor arguments and its
 * field-injected analytics logger from providers.
 */
package tr.com.garlavio.itaksi.promotion;

import javax.inject.Provider;

import analytics.FirebaseAnalyticsLogger;
import dagger.internal.Factory;

public final class PromotionViewModel_Factory implements Factory<PromotionViewModel> {
  /**
   * Each field holds one provider, and no instance is created until get is called.
   */
  private final Provider<LoadPromotionsUseCase> useCaseProvider;

  private final Provider<AddPromotionUseCase> addUseCaseProvider;

  private final Provider<PromotionMessageProvider> messageProvider;

  private final Provider<FirebaseAnalyticsLogger> analyticsProvider;

  public PromotionViewModel_Factory(Provider<LoadPromotionsUseCase> useCaseProvider,
      Provider<AddPromotionUseCase> addUseCaseProvider,
      Provider<PromotionMessageProvider> messageProvider,
      Provider<FirebaseAnalyticsLogger> analyticsProvider) {
    this.useCaseProvider = useCaseProvider;
    this.addUseCaseProvider = addUseCaseProvider;
    this.messageProvider = messageProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PromotionViewModel get() {
    return newInstance(useCaseProvider, addUseCaseProvider, messageProvider, analyticsProvider);
  }

  public static PromotionViewModel_Factory create(Provider<LoadPromotionsUseCase> useCaseProvider,
      Provider<AddPromotionUseCase> addUseCaseProvider,
      Provider<PromotionMessageProvider> messageProvider,
      Provider<FirebaseAnalyticsLogger> analyticsProvider) {
    return new PromotionViewModel_Factory(useCaseProvider, addUseCaseProvider, messageProvider, analyticsProvider);
  }

  public static PromotionViewModel newInstance(Provider<LoadPromotionsUseCase> useCaseProvider,
      Provider<AddPromotionUseCase> addUseCaseProvider,
      Provider<PromotionMessageProvider> messageProvider,
      Provider<FirebaseAnalyticsLogger> analyticsProvider) {
    // The view model is constructed first and analytics is assigned afterwards, so the field is
    // still null inside the constructor. The view model reads analytics only in the add-success
    // callback. Each get resolves all four providers again and returns a new view model.
    PromotionViewModel instance = new PromotionViewModel(useCaseProvider.get(), addUseCaseProvider.get(), messageProvider.get());
    PromotionViewModel_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }
}
