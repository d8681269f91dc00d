/*
 * Holds one nearby-taxi result: a display-ready ETA string plus taxi positions, which are added
 * one at a time through addLocation after the constructor starts the list empty.
 */
package tr.com.garlavio.itaksi.call.nearby;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

public class TaxiNearBy {

  private String eta;
  /**
   * Returned live by getLocations, so callers see any later additions.
   */
  private List<TaxiLocation> locations;

  public TaxiNearBy(String eta) {
    this.eta = eta;
    this.locations = new ArrayList<TaxiLocation>();
  }

  public void addLocation(double latitude, double longitude) {
    locations.add(new TaxiLocation(latitude, longitude));
  }

  public String getEta() {
    return eta;
  }

  public List<TaxiLocation> getLocations() {
    return locations;
  }

  /**
   * A non-static inner class, so each location keeps a reference to its enclosing result.
   */
  @Keep
  public class TaxiLocation {
    private double latitude;
    private double longitude;

    public TaxiLocation(double latitude, double longitude) {
      this.latitude = latitude;
      this.longitude = longitude;
    }

    public double getLatitude() {
      return latitude;
    }

    public double getLongitude() {
      return longitude;
    }
  }
}
