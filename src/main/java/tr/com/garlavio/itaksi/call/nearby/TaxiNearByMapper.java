/*
 * Turns a TaxiNearByResponse into a TaxiNearBy for use as an RxJava mapping function, formatting
 * the ETA through the injected DurationFormatter and copying each coordinate pair in order.
 */
package tr.com.garlavio.itaksi.call.nearby;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.util.DurationFormatter;

public class TaxiNearByMapper implements io.reactivex.functions.Function<TaxiNearByResponse, TaxiNearBy> {

  @Inject
  DurationFormatter timeFormatter;

  @Inject
  public TaxiNearByMapper() {
  }

  @Override public TaxiNearBy apply(TaxiNearByResponse response) {

    // An ETA of zero or below shows as "--"; a positive value is read as minutes, so 4 becomes
    // formatDuration(4, MINUTES).
    final String eta =
        response.getEta() > 0 ? timeFormatter.formatDuration(response.getEta(), TimeUnit.MINUTES) : "--";
    TaxiNearBy taxiNearBy = new TaxiNearBy(eta);

    for (TaxiNearByResponse.Coordinate coordinate : response.getCoordinates()) {
      taxiNearBy.addLocation(coordinate.getLat(), coordinate.getLng());
    }

    return taxiNearBy;
  }
}
