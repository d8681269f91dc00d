/*
 * Dagger factory for the detail view model: get builds a fresh view model on every call and takes
 * the repository from the provider at that moment, not at construction. create wraps a provider in
 * a factory, and newInstance builds a view model from a provider directly, which is what get
 * delegates to.
 */
package tr.com.garlavio.itaksi.creditcard.detail;

import dagger.internal.Factory;

import javax.inject.Provider;

import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;

public final class CreditCardDetailViewModelFactory implements Factory<CreditCardDetailViewModel> {

    private final Provider<CreditCardRepository> provider;

    public CreditCardDetailViewModelFactory(Provider<CreditCardRepository> provider) {
        this.provider = provider;
    }

    @Override
    public CreditCardDetailViewModel get() {
        return newInstance(provider);
    }

    public static CreditCardDetailViewModelFactory create(Provider<CreditCardRepository> provider) {
        return new CreditCardDetailViewModelFactory(provider);
    }

    public static CreditCardDetailViewModel newInstance(Provider<CreditCardRepository> provider) {
        return new CreditCardDetailViewModel(provider.get());
    }

}
