/*
 * An immutable set of already formatted strings for price, distance, duration and path, created
 * only through TripSummaryBuilder, which FareCalculator fills.
 */
package tr.com.garlavio.itaksi.calculator;

public class TripSummary {

  private String price;
  private String distance;
  private String path;
  private String duration;

  public String getPrice() {
    return price;
  }

  public String getDistance() {
    return distance;
  }

  public String getDuration() {
    return duration;
  }

  public String getPath() {
    return path;
  }

  /**
   * Copies the builder's values, so later setter calls on the same builder do not change a summary
   * that has already been built.
   */
  private TripSummary(TripSummaryBuilder builder) {
    duration = builder.duration;
    distance = builder.distance;
    path = builder.path;
    price = builder.price;
  }

  /**
   * Any setter that is never called leaves its field null in the built summary; every setter
   * returns the builder for chaining.
   */
  public static final class TripSummaryBuilder {
    private String price;
    private String distance;
    private String path;
    private String duration;

    public TripSummary build() {
      return new TripSummary(this);
    }

    public TripSummaryBuilder setPrice(String price) {
      this.price = price;
      return this;
    }

    public TripSummaryBuilder setDistance(String distance) {
      this.distance = distance;
      return this;
    }

    public TripSummaryBuilder setDuration(String duration) {
      this.duration = duration;
      return this;
    }

    public TripSummaryBuilder setPath(String path) {
      this.path = path;
      return this;
    }
  }
}
