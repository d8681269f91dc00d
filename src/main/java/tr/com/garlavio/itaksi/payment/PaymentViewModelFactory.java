/*
 * Dagger-style factory for PaymentViewModel. newInstance resolves the repository and card
 * repository providers to construct the model, then hands it the analytics logger through
 * PaymentViewModelInjector, because the model receives the logger by field injection rather than
 * through its constructor. Each get() resolves the providers again and returns a new model.
 */
package tr.com.garlavio.itaksi.payment;

import javax.inject.Provider;

import analytics.FirebaseAnalyticsLogger;

import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;

public final class PaymentViewModelFactory implements dagger.internal.Factory<PaymentViewModel> {
  private final Provider<PaymentRepository> repositoryProvider;
  private final Provider<CreditCardRepository> cardRepositoryProvider;
  private final Provider<FirebaseAnalyticsLogger> loggerProvider;

  public PaymentViewModelFactory(Provider<PaymentRepository> repositoryProvider,
      Provider<CreditCardRepository> cardRepositoryProvider,
      Provider<FirebaseAnalyticsLogger> loggerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cardRepositoryProvider = cardRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public PaymentViewModel get() {
    return newInstance(repositoryProvider, cardRepositoryProvider, loggerProvider);
  }

  public static PaymentViewModelFactory create(Provider<PaymentRepository> repositoryProvider,
      Provider<CreditCardRepository> cardRepositoryProvider,
      Provider<FirebaseAnalyticsLogger> loggerProvider) {
    return new PaymentViewModelFactory(repositoryProvider, cardRepositoryProvider, loggerProvider);
  }

  public static PaymentViewModel newInstance(Provider<PaymentRepository> repositoryProvider,
      Provider<CreditCardRepository> cardRepositoryProvider,
      Provider<FirebaseAnalyticsLogger> loggerProvider) {
    PaymentViewModel instance = new PaymentViewModel(repositoryProvider.get(), cardRepositoryProvider.get());
    // The instance is returned only after this step, so callers of newInstance get a model whose
    // eventLogger is already set.
    PaymentViewModelInjector.inject(instance, loggerProvider.get());
    return instance;
  }
}
