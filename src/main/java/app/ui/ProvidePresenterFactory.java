/*
 * Dagger factory for LocationPresenter. get() passes the stored PresenterFactory module and a
 * LocationService taken from the provider through provideInstance and the proxy method to
 * createPresenter. Since createPresenter constructs a presenter each time and nothing is cached
 * here, every get() returns a new presenter.
 */
package app.ui;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePresenterFactory implements Factory<LocationPresenter> {
  private final PresenterFactory module;

  private final Provider<LocationService> locationProvider;

  public ProvidePresenterFactory(PresenterFactory module, Provider<LocationService> locationProvider) {
    this.module = module;
    this.locationProvider = locationProvider;
  }

  @Override
  public LocationPresenter get() {
    return provideInstance(module, locationProvider);
  }

  public static ProvidePresenterFactory create(PresenterFactory module,
      Provider<LocationService> locationProvider) {
    return new ProvidePresenterFactory(module, locationProvider);
  }

  public static LocationPresenter provideInstance(PresenterFactory module,
      Provider<LocationService> locationProvider) {
    return proxyProvidePresenter(module, locationProvider.get());
  }

  public static LocationPresenter proxyProvidePresenter(PresenterFactory instance,
      LocationService locationService) {
    // checkNotNull throws NullPointerException with this message if createPresenter returns null,
    // so consumers never receive a null presenter.
    return Preconditions.checkNotNull(instance.createPresenter(locationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
