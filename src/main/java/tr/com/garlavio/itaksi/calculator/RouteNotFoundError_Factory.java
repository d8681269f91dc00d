/*
 * Supplies RouteNotFoundError to Dagger through the module, going from get to provideInstance to
 * proxyProvideRouteNotFoundError; it needs no input besides the module.
 */
package tr.com.garlavio.itaksi.calculator;

public final class RouteNotFoundError_Factory implements dagger.internal.Factory<RouteNotFoundError> {

  private final TripCalculatorModule module;

  public RouteNotFoundError_Factory(TripCalculatorModule module) {
    this.module = module;
  }

  @Override
  public RouteNotFoundError get() {
    return provideInstance(module);
  }

  public static RouteNotFoundError_Factory create(TripCalculatorModule module) {
    return new RouteNotFoundError_Factory(module);
  }

  public static RouteNotFoundError provideInstance(TripCalculatorModule module) {
    return proxyProvideRouteNotFoundError(module);
  }

  public static RouteNotFoundError proxyProvideRouteNotFoundError(TripCalculatorModule instance) {
    RouteNotFoundError routeNotFoundError = instance.provideRouteNotFoundError();
    // If provideRouteNotFoundError returns null, this throws NullPointerException with the given
    // message instead of returning null.
    dagger.internal.Preconditions.checkNotNull(routeNotFoundError, "Cannot return null from a non-@Nullable @Provides method");
    return routeNotFoundError;
  }
}
