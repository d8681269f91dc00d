/*
 * Maps a parsed ride request onto a TripRoute: pickup and drop-off become origin and destination,
 * and the description becomes the label. A null request gives a route built with no values set.
 */
package tr.com.garlavio.itaksi.main;

import tr.com.garlavio.itaksi.base.d.Converter;
import tr.com.garlavio.itaksi.calculator.TripRoute;

public class TripMapper implements Converter<RideRequest, TripRoute> {

  @Override
  public TripRoute toDomain(RideRequest request) {
    TripRoute result = new TripRoute.TripRouteBuilder().build();
    if (request != null) {
      TripRoute.TripRouteBuilder builder = new TripRoute.TripRouteBuilder();
      // The taxi type, which DeepLinkParser limits to 0, 1 or 2, is reused here as the passenger
      // count.
      builder.setPassengerCount(request.getType());
      builder.setOrigin(request.getPickupLocation());
      builder.setDestination(request.getDropoffLocation());
      builder.setLabel(request.getDescription());
      return builder.build();
    }
    return result;
  }
}
