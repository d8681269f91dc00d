/*
 * Dagger factory for CreditCardRepository. create() wraps a Context provider, and each get() calls
 * newInstance, which asks the provider for a Context and builds a new repository. Nothing is
 * cached here, so each get() yields a separate repository with its own cardToken.
 */
package tr.com.garlavio.itaksi.creditcard;

import android.content.Context;

import javax.inject.Provider;

public final class CreditCardRepository_Factory implements dagger.internal.Factory<CreditCardRepository> {
  private final Provider<Context> contextProvider;

  public CreditCardRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CreditCardRepository get() {
    return newInstance(contextProvider);
  }

  public static CreditCardRepository_Factory create(Provider<Context> contextProvider) {
    return new CreditCardRepository_Factory(contextProvider);
  }

  public static CreditCardRepository newInstance(Provider<Context> contextProvider) {
    return new CreditCardRepository(contextProvider.get());
  }
}
