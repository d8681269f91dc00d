/*
 * Dagger factory for PromotionApi. get() passes the stored NetworkModule and a Context taken from
 * the provider through provideInstance and the proxy method to providePromotionService. Nothing is
 * cached at this level, so each get() calls the module method again.
 */
package app.network;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tr.com.garlavio.itaksi.promotion.PromotionApi;

public final class ProvidePromotionServiceFactory implements Factory<PromotionApi> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public ProvidePromotionServiceFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PromotionApi get() {
    return provideInstance(module, contextProvider);
  }

  public static ProvidePromotionServiceFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new ProvidePromotionServiceFactory(module, contextProvider);
  }

  public static PromotionApi provideInstance(NetworkModule module,
      Provider<Context> contextProvider) {
    return proxyProvidePromotionService(module, contextProvider.get());
  }

  public static PromotionApi proxyProvidePromotionService(NetworkModule instance, Context context) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // consumers never receive a null service.
    return Preconditions.checkNotNull(instance.providePromotionService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
