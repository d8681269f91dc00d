package tr.com.garlavio.itaksi.calculator;

public class TripCalculatorRepository {

  private TripCalculatorApi api;
  private FareCalculator fareCalculator;

  public TripCalculatorRepository(TripCalculatorApi api, FareCalculator fareCalculator) {
    this.api = api;
    this.fareCalculator = fareCalculator;
  }

  /**
   * The type is set on the shared calculator before the request, so the minimum fare applied
   * matches the type sent with the request.
   */
  public i.a.m_2<TripSummary> calculateFare(double pFromLat, double pFromLng, double pToLat, double pToLng, String taxiType) {
    fareCalculator.setTaxiType(taxiType);
    return api.getDirection(pFromLat, pFromLng, pToLat, pToLng, taxiType)
        .O(i.a.c0.a.b())
        .C(fareCalculator);
  }
}
