/*
 * Turns a DirectionResponse into a display-ready TripSummary. apply first raises the returned
 * price to the minimum fare of the current taxi type, then passes price, meters and seconds to the
 * injected formatters and copies the path unchanged. The taxi type is mutable state that starts as
 * yellow-taxi. TripCalculatorRepository calls setTaxiType and then apply inside one synchronized
 * block on this instance, so those two calls must stay paired.
 */
package tr.com.garlavio.itaksi.calculator;

import java.util.concurrent.TimeUnit;

import app.util.DurationFormatter;
import app.util.KilometerFormatter;
import app.util.PatternFormatter;

public class FareCalculator implements io.reactivex.functions.Function<DirectionResponse, TripSummary> {

  private DurationFormatter durationFormatter;
  private KilometerFormatter distanceFormatter;
  private PatternFormatter priceFormatter;
  /**
   * Chooses the minimum fare in apply; it must not be null, because switching on a null String
   * throws NullPointerException.
   */
  private String taxiType;

  public FareCalculator(DurationFormatter durationFormatter, KilometerFormatter distanceFormatter, PatternFormatter priceFormatter) {
    this.durationFormatter = durationFormatter;
    this.distanceFormatter = distanceFormatter;
    this.priceFormatter = priceFormatter;
    taxiType = "yellow-taxi";
  }

  @Override
  public TripSummary apply(DirectionResponse pDirectionResponse) {
    double price;
    // Each known taxi type has a minimum fare; unknown types keep the returned price
    switch (taxiType) {
      case "black-taxi":
        price = pDirectionResponse.getPrice() < 20 ? 20 : pDirectionResponse.getPrice();
        break;
      case "turquoise-taxi":
        price = pDirectionResponse.getPrice() < 11.5 ? 11.5 : pDirectionResponse.getPrice();
        break;
      case "yellow-taxi":
        // For example, with yellow-taxi a returned price of 7.3 becomes 10.0, while 12.4 is kept.
        price = pDirectionResponse.getPrice() < 10.0 ? 10.0 : pDirectionResponse.getPrice();
        break;
      default:
        price = pDirectionResponse.getPrice();
    }

    TripSummary.TripSummaryBuilder builder = new TripSummary.TripSummaryBuilder();
    builder.setPrice(priceFormatter.formatDouble(price));
    builder.setDistance(distanceFormatter.formatWholeKilometers(pDirectionResponse.getTotalMeter()));
    builder.setDuration(durationFormatter.formatDuration(pDirectionResponse.getTotalTimeInSec(), TimeUnit.SECONDS));
    builder.setPath(pDirectionResponse.getPath());

    return builder.build();
  }

  public void setTaxiType(String taxiType) {
    this.taxiType = taxiType;
  }
}
