/*
 * An empty-state marker whose message is the trip calculator's route-not-found string resource.
 */
package tr.com.garlavio.itaksi.calculator;

import tr.com.garlavio.itaksi.app.viewmodel.EmptyMarker;

import tr.gov.ibb.itaksi.R;

public class RouteNotFoundError extends EmptyMarker {

  public int getMessageResId() {
    return R.string.trip_calculator_route_not_found;
  }
}
