/*
 * Supplies CreditCardItemMapper instances, each built with the dependencies object taken from the
 * held provider.
 */
package tr.com.garlavio.itaksi.creditcard.list;

import javax.inject.Provider;

public final class CreditCardItemMapperFactory implements dagger.internal.Factory<CreditCardItemMapper> {
  private final Provider<CreditCardListDependencies> itemMapperProvider;

  public CreditCardItemMapperFactory(Provider<CreditCardListDependencies> itemMapperProvider) {
    this.itemMapperProvider = itemMapperProvider;
  }

  @Override
  public CreditCardItemMapper get() {
    // Every get call goes through newInstance, so each call builds a new mapper and queries the
    // provider again.
    return newInstance(itemMapperProvider);
  }

  public static CreditCardItemMapperFactory create(
      Provider<CreditCardListDependencies> itemMapperProvider) {
    return new CreditCardItemMapperFactory(itemMapperProvider);
  }

  public static CreditCardItemMapper newInstance(Provider<CreditCardListDependencies> itemMapperProvider) {
    return new CreditCardItemMapper(itemMapperProvider.get());
  }
}
