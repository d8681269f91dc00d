/*
 * Dagger factory for AddressResolver that combines constructor and field injection.
 * provideInstance first constructs the resolver with a mapper, then sets its geocodeApi field
 * through AddressResolverInjector. Each get() builds a new resolver and queries both providers
 * again.
 */
package app.geo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AddressResolverFactory implements Factory<AddressResolver> {
  private final Provider<AddressMapper> mapperProvider;

  private final Provider<GeocodeApi> geocodeApiProvider;

  public AddressResolverFactory(Provider<AddressMapper> mapperProvider,
      Provider<GeocodeApi> geocodeApiProvider) {
    this.mapperProvider = mapperProvider;
    this.geocodeApiProvider = geocodeApiProvider;
  }

  @Override
  public AddressResolver get() {
    return provideInstance(mapperProvider, geocodeApiProvider);
  }

  public static AddressResolverFactory create(Provider<AddressMapper> mapperProvider,
      Provider<GeocodeApi> geocodeApiProvider) {
    return new AddressResolverFactory(mapperProvider, geocodeApiProvider);
  }

  public static AddressResolver provideInstance(Provider<AddressMapper> mapperProvider,
      Provider<GeocodeApi> geocodeApiProvider) {
    AddressResolver instance = new AddressResolver(mapperProvider.get());
    // This step must follow construction: until it runs, the resolver's geocodeApi is null and
    // resolveAddress would throw NullPointerException.
    AddressResolverInjector.injectGeocodeApi(instance, geocodeApiProvider.get());
    return instance;
  }
}
