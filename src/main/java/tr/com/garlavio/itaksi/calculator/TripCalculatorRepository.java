package tr.com.garlavio.itaksi.calculator;

public class TripCalculatorRepository {

  private TripCalculatorApi api;
  private FareCalculator fareCalculator;

  public TripCalculatorRepository(TripCalculatorApi api, FareCalculator fareCalculator) {
    this.api = api;
    this.fareCalculator = fareCalculator;
  }

  /**
   * The type is set on the shared calculator together with the mapping, under its lock, so the
   * minimum fare applied matches the type sent with this request even when requests overlap.
   */
  public io.reactivex.Observable<TripSummary> calculateFare(double pFromLat, double pFromLng, double pToLat, double pToLng, String taxiType) {
    return api.getDirection(pFromLat, pFromLng, pToLat, pToLng, taxiType)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .map(response -> {
          synchronized (fareCalculator) {
            fareCalculator.setTaxiType(taxiType);
            return fareCalculator.apply(response);
          }
        });
  }
}
