/*
 * Dagger factory that builds a CreditCardAddViewModel from providers for the repository and the
 * analytics logger. newInstance calls the constructor with a repository fetched from its provider,
 * then injects analytics into the field, so the field is set before the instance is returned. get
 * creates a new view model on every call.
 */
package tr.com.garlavio.itaksi.creditcard.add;

import dagger.internal.Factory;

import javax.inject.Provider;

import analytics.FirebaseAnalyticsLogger;

import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;

public final class CreditCardAddViewModel_Factory implements Factory<CreditCardAddViewModel> {
  private final Provider<CreditCardRepository> cardRepositoryProvider;

  private final Provider<FirebaseAnalyticsLogger> analyticsProvider;

  /**
   * Only stores the providers; nothing is fetched until get or newInstance runs.
   */
  public CreditCardAddViewModel_Factory(
      Provider<CreditCardRepository> cardRepositoryProvider,
      Provider<FirebaseAnalyticsLogger> analyticsProvider) {
    this.cardRepositoryProvider = cardRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CreditCardAddViewModel get() {
    return newInstance(cardRepositoryProvider, analyticsProvider);
  }

  public static CreditCardAddViewModel_Factory create(
      Provider<CreditCardRepository> cardRepositoryProvider,
      Provider<FirebaseAnalyticsLogger> analyticsProvider) {
    return new CreditCardAddViewModel_Factory(cardRepositoryProvider, analyticsProvider);
  }

  public static CreditCardAddViewModel newInstance(
      Provider<CreditCardRepository> cardRepositoryProvider,
      Provider<FirebaseAnalyticsLogger> analyticsProvider) {
    CreditCardAddViewModel instance = new CreditCardAddViewModel(cardRepositoryProvider.get());
    CreditCardAddViewModel_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }
}
