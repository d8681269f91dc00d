/*
 * create always returns one shared factory, but get and newInstance build a new PromotionMapper on
 * every call.
 */
package tr.com.garlavio.itaksi.promotion;

import dagger.internal.Factory;

public final class PromotionMapper_Factory implements Factory<PromotionMapper> {
  private static final PromotionMapper_Factory INSTANCE = new PromotionMapper_Factory();

  @Override
  public PromotionMapper get() {
    return newInstance();
  }

  public static PromotionMapper_Factory create() {
    return INSTANCE;
  }

  public static PromotionMapper newInstance() {
    return new PromotionMapper();
  }
}
