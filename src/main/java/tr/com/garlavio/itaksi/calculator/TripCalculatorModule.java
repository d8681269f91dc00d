/*
 * Each method builds its object with new and does nothing else; the factories in this package call
 * these methods and reject a null result.
 */
package tr.com.garlavio.itaksi.calculator;

import javax.inject.Singleton;

import app.util.DurationFormatter;
import app.util.KilometerFormatter;
import app.util.PatternFormatter;

/**
 * Provides the trip calculator's dependencies.
 */
public class TripCalculatorModule {

  @Singleton
  public FareCalculator provideFareCalculator(DurationFormatter durationFormatter, KilometerFormatter distanceFormatter, PatternFormatter priceFormatter) {
    return new FareCalculator(durationFormatter, distanceFormatter, priceFormatter);
  }

  /**
   * The repository receives the FareCalculator that it shares across requests and guards with its
   * own lock.
   */
  public TripCalculatorRepository provideTripCalculatorRepository(TripCalculatorApi tripCalculatorApi, FareCalculator fareCalculator) {
    return new TripCalculatorRepository(tripCalculatorApi, fareCalculator);
  }

  @Singleton
  public RouteNotFoundError provideRouteNotFoundError() {
    return new RouteNotFoundError();
  }
}
