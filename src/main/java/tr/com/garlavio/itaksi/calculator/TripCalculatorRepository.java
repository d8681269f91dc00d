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
  public io.reactivex.Observable<TripSummary> calculateFare(double pFromLat, double pFromLng, double pToLat, double pToLng, String taxiType) {
    fareCalculator.setTaxiType(taxiType);
    return api.getDirection(pFromLat, pFromLng, pToLat, pToLng, taxiType)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .map(fareCalculator);
  }
}
