/*
 * Describes the JSON body for a nearby-taxi search, which is built fluently through Builder and
 * serialized by Gson under the SerializedName keys. The coordinate is taken from a Location2 and
 * nested as an object with "Lat" and "Lng" keys. Keep stops code shrinking from removing or
 * renaming these classes and fields.
 */
package tr.com.garlavio.itaksi.call.nearby;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.location.Location2;

@Keep
public class TaxiNearByRequest {

  @SerializedName("limit")
  private int limit;
  @SerializedName("kinds")
  private List<String> kinds;
  @SerializedName("radius")
  private int radius;
  @SerializedName("coord")
  private CoordinateEntity coordinate;

  public CoordinateEntity getCoordinate() {
    return coordinate;
  }

  public List<String> getKinds() {
    return kinds;
  }

  public int getLimit() {
    return limit;
  }

  public int getRadius() {
    return radius;
  }

  /**
   * Copies the builder's values as they are: a field never set stays 0 or null, and kinds is the
   * same list object the caller passed in.
   */
  private TaxiNearByRequest(Builder builder) {
    this.limit = builder.limit;
    this.kinds = builder.kinds;
    this.radius = builder.radius;
    this.coordinate = builder.coord;
  }

  @Keep
  public static final class Builder {
    private int limit;
    private List<String> kinds;
    private int radius;
    private CoordinateEntity coord;

    public TaxiNearByRequest build() {
      return new TaxiNearByRequest(this);
    }

    /**
     * Copies the two coordinates into a new CoordinateEntity at call time.
     */
    public Builder coord(Location2 location) {
      this.coord = new CoordinateEntity(location.getLatitude(), location.getLongitude());
      return this;
    }

    public Builder kinds(List<String> kinds) {
      this.kinds = kinds;
      return this;
    }

    public Builder limit(int limit) {
      this.limit = limit;
      return this;
    }

    public Builder radius(int radius) {
      this.radius = radius;
      return this;
    }
  }

  /**
   * Serializes as {"Lat": lat, "Lng": lng}.
   */
  @Keep
  public static class CoordinateEntity {

    @SerializedName("Lat")
    private double lat;

    @SerializedName("Lng")
    private double lng;

    public CoordinateEntity(double lat, double lng) {
      this.lat = lat;
      this.lng = lng;
    }

    public double getLat() {
      return lat;
    }

    public double getLng() {
      return lng;
    }
  }
}
