/*
 * Provides a CreditCardListViewModel built from a repository provider and a list-mapper provider.
 */
package tr.com.garlavio.itaksi.creditcard.list;

import javax.inject.Provider;

import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;

public final class CreditCardListViewModelFactory implements dagger.internal.Factory<CreditCardListViewModel> {
  private final Provider<CreditCardListMapper> listMapperProvider;

  private final Provider<CreditCardRepository> repositoryProvider;

  public CreditCardListViewModelFactory(Provider<CreditCardRepository> repositoryProvider,
      Provider<CreditCardListMapper> listMapperProvider) {
    this.listMapperProvider = listMapperProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each call builds a new view model, asking both providers for their current instances.
   */
  @Override
  public CreditCardListViewModel get() {
    return newInstance(repositoryProvider, listMapperProvider);
  }

  /**
   * Arguments go repository first, then list mapper, matching the view model's constructor; the
   * two types differ, so swapping them would not compile.
   */
  public static CreditCardListViewModelFactory create(Provider<CreditCardRepository> repositoryProvider,
      Provider<CreditCardListMapper> listMapperProvider) {
    return new CreditCardListViewModelFactory(repositoryProvider, listMapperProvider);
  }

  public static CreditCardListViewModel newInstance(Provider<CreditCardRepository> repositoryProvider,
      Provider<CreditCardListMapper> listMapperProvider) {
    return new CreditCardListViewModel(repositoryProvider.get(), listMapperProvider.get());
  }
}
