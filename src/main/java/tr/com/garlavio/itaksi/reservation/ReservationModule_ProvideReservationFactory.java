/*
 * Supplies ReservationRepository instances for dependency injection by delegating to
 * ReservationModule. get and the static provideInstance fetch a ReservationService from the
 * provider and hand it to provideNonNull. provideNonNull calls the module's provideReservation and
 * rejects a null result. create is the static way to build the factory from a module and a service
 * provider.
 */
package tr.com.garlavio.itaksi.reservation;

import javax.inject.Provider;

public final class ReservationModule_ProvideReservationFactory implements dagger.internal.Factory<ReservationRepository> {
  private final ReservationModule module;

  private final Provider<ReservationService> serviceProvider;

  public ReservationModule_ProvideReservationFactory(ReservationModule module,
                                                     Provider<ReservationService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ReservationRepository get() {
    // Nothing is cached here: each get asks the service provider again and receives a fresh
    // repository from the module.
    return provideInstance(module, serviceProvider);
  }

  public static ReservationRepository provideInstance(ReservationModule module,
                                                     Provider<ReservationService> serviceProvider) {
    return provideNonNull(module, serviceProvider.get());
  }

  public static ReservationModule_ProvideReservationFactory create(ReservationModule module,
                                                                   Provider<ReservationService> serviceProvider) {
    return new ReservationModule_ProvideReservationFactory(module, serviceProvider);
  }

  public static ReservationRepository provideNonNull(ReservationModule instance,
                                                     ReservationService service) {
    ReservationRepository repository = instance.provideReservation(service);
    // Throws NullPointerException with this message if the module returns null.
    dagger.internal.Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
