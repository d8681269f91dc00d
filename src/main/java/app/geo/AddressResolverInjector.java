/*
 * Assigns AddressResolver's package-visible geocodeApi field for field injection.
 */
package app.geo;

public final class AddressResolverInjector {
  public static void injectGeocodeApi(AddressResolver instance, GeocodeApi geocodeApi) {
    instance.geocodeApi = geocodeApi;
  }
}
