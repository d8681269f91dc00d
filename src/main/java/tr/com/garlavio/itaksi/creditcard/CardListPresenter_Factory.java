/*
 * Dagger factory for CardListPresenter. create() returns one shared stateless factory, and every
 * get() builds a fresh presenter through newInstance(), so nothing is cached between calls.
 */
package tr.com.garlavio.itaksi.creditcard;

public final class CardListPresenter_Factory implements dagger.internal.Factory<CardListPresenter> {
  private static final CardListPresenter_Factory INSTANCE = new CardListPresenter_Factory();

  public static CardListPresenter_Factory create() {
    return INSTANCE;
  }

  public static CardListPresenter newInstance() {
    return new CardListPresenter();
  }

  @Override
  public CardListPresenter get() {
    return newInstance();
  }
}
