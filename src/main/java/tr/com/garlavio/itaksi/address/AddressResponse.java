/*
 * Read-only shape of a saved favourite address: no setter or constructor sets its fields, so until
 * filled they stay null or 0.
 */
package tr.com.garlavio.itaksi.address;

/**
 * A saved favourite address as the /v1/favs endpoint returns it.
 */
public class AddressResponse
{

  private String      id;
  private String      title;
  private String      description;
  private Coordinates location;

  public String getId()
  {
    return id;
  }

  public String getTitle()
  {
    return title;
  }

  public String getDescription()
  {
    return description;
  }

  public Coordinates getLocation()
  {
    return location;
  }

  /**
   * The location comes as a nested object holding lat and lng.
   */
  public static class Coordinates
  {

    private double lat;
    private double lng;

    public double getLat()
    {
      return lat;
    }

    public double getLng()
    {
      return lng;
    }
  }
}
