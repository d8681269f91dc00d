/*
 * create always returns the same stateless factory, while each get or newInstance call constructs
 * a new PromotionMessageProvider.
 */
package tr.com.garlavio.itaksi.promotion;

import dagger.internal.Factory;

public final class PromotionMessageProvider_Factory implements Factory<PromotionMessageProvider> {
  private static final PromotionMessageProvider_Factory INSTANCE = new PromotionMessageProvider_Factory();

  @Override
  public PromotionMessageProvider get() {
    return newInstance();
  }

  public static PromotionMessageProvider_Factory create() {
    return INSTANCE;
  }

  public static PromotionMessageProvider newInstance() {
    return new PromotionMessageProvider();
  }
}
