/*
 * Supplies CreditCardListMapper instances, each wrapping the CreditCardItemMapper taken from the
 * held provider.
 */
package tr.com.garlavio.itaksi.creditcard.list;

import javax.inject.Provider;

public final class CreditCardListMapperFactory implements dagger.internal.Factory<CreditCardListMapper> {
  private final Provider<CreditCardItemMapper> mapperProvider;

  public CreditCardListMapperFactory(Provider<CreditCardItemMapper> mapperProvider) {
    this.mapperProvider = mapperProvider;
  }

  @Override
  public CreditCardListMapper get() {
    return newInstance(mapperProvider);
  }

  public static CreditCardListMapperFactory create(Provider<CreditCardItemMapper> mapperProvider) {
    return new CreditCardListMapperFactory(mapperProvider);
  }

  /**
   * The provider is resolved at call time, so each list mapper gets whatever item mapper the
   * provider returns then.
   */
  public static CreditCardListMapper newInstance(Provider<CreditCardItemMapper> mapperProvider) {
    return new CreditCardListMapper(mapperProvider.get());
  }
}
