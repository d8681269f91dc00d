/*
 * Produces a new ReservationViewModel on every get, constructed with the ReservationRepository
 * that the held provider returns at that moment.
 */
package tr.com.garlavio.itaksi.reservation;

import javax.inject.Provider;

public final class ReservationRepositoryFactory implements dagger.internal.Factory<ReservationViewModel> {
  private final Provider<ReservationRepository> provider;

  public ReservationRepositoryFactory(Provider<ReservationRepository> provider) {
    this.provider = provider;
  }

  @Override
  public ReservationViewModel get() {
    return provideInstance(provider);
  }

  public static ReservationViewModel provideInstance(Provider<ReservationRepository> provider) {
    // The provider is queried per call, so whether view models share a repository depends on how
    // that provider is scoped.
    return new ReservationViewModel(provider.get());
  }

  public static ReservationRepositoryFactory create(Provider<ReservationRepository> provider) {
    return new ReservationRepositoryFactory(provider);
  }
}
