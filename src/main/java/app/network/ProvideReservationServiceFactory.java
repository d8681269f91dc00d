/*
 * Dagger factory for ReservationService. get() passes the stored NetworkModule and a Context taken
 * from the provider through provideInstance and the proxy method to provideReservationService.
 * Nothing is cached at this level, so each get() calls the module method again.
 */
package app.network;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tr.com.garlavio.itaksi.reservation.ReservationService;

public final class ProvideReservationServiceFactory implements Factory<ReservationService> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public ProvideReservationServiceFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReservationService get() {
    return provideInstance(module, contextProvider);
  }

  public static ProvideReservationServiceFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new ProvideReservationServiceFactory(module, contextProvider);
  }

  public static ReservationService provideInstance(NetworkModule module,
      Provider<Context> contextProvider) {
    return proxyProvideReservationService(module, contextProvider.get());
  }

  public static ReservationService proxyProvideReservationService(NetworkModule instance,
      Context context) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // consumers never receive a null service instance.
    return Preconditions.checkNotNull(instance.provideReservationService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
