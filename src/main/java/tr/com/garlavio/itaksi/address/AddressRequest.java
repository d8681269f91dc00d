/*
 * Immutable holder of a favourite address to save: title, description and coordinates are fixed at
 * construction and only read through getters.
 */
package tr.com.garlavio.itaksi.address;

/**
 * The fields sent to /v1/favs to save a favourite address.
 */
public class AddressRequest
{

  private final String title;
  private final String description;
  private final double lat;
  private final double lng;

  public AddressRequest(String title, String description, double lat, double lng)
  {
    this.title = title;
    this.description = description;
    this.lat = lat;
    this.lng = lng;
  }

  public String getTitle()
  {
    return title;
  }

  public String getDescription()
  {
    return description;
  }

  /**
   * Latitude and longitude are read under longer names than the lat and lng fields that hold them.
   */
  public double getLatitude()
  {
    return lat;
  }

  public double getLongitude()
  {
    return lng;
  }
}
