/*
 * Display-side copy of an address, with the same id, title and Location2 as Address, filled from a
 * chained Builder. The adapter renders it, and AddressItemConverter maps it to and from Address.
 * Builder fields that are never set stay null.
 */
package tr.com.garlavio.itaksi.address;

import app.location.Location2;

public class AddressItem
{

  private String id;
  private String title;
  private Location2 location;

  public AddressItem(Builder builder)
  {
    id = builder.id;
    title = builder.title;
    location = builder.location;
  }

  public String getId()
  {
    return id;
  }

  public Location2 getLocation()
  {
    return location;
  }

  public String getTitle()
  {
    return title;
  }

  public static class Builder
  {
    private String    id;
    private String    title;
    private Location2 location;

    public AddressItem build()
    {
      return new AddressItem( this );
    }

    public Builder setId(String id)
    {
      this.id = id;
      return this;
    }

    public Builder setLocation(Location2 location)
    {
      this.location = location;
      return this;
    }

    public Builder setTitle(String title)
    {
      this.title = title;
      return this;
    }
  }
}
