/*
 * Holds one saved address in domain form: an id, a title and a Location2. It is filled from a
 * Builder whose chained setters return the same builder, and the constructor copies the builder's
 * three fields. Any setter that is not called leaves its field null.
 */
package tr.com.garlavio.itaksi.address;

import app.location.Location2;

public class Address
{

  private String    id;
  private String    title;
  private Location2 location;

  public Address(Builder builder)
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

    public Address build()
    {
      return new Address( this );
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
