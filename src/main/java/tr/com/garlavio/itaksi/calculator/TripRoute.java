/*
 * A Parcelable bundle of origin, destination, label and passenger count, built through
 * TripRouteBuilder so it can be written to and read from a Parcel. writeToParcel and the Parcel
 * constructor must write and read the fields in the same order, or values land in the wrong
 * fields. Only passengerCount can change after construction.
 */
package tr.com.garlavio.itaksi.calculator;

import android.os.Parcel;
import android.os.Parcelable;

import app.location.Location2;

public class TripRoute implements Parcelable {

  private Location2 origin;
  private Location2 destination;
  private String label;
  private int passengerCount;

  public Location2 getDestination() {
    return destination;
  }

  public Location2 getOrigin() {
    return origin;
  }

  public int getPassengerCount() {
    return passengerCount;
  }

  public String getLabel() {
    return label;
  }

  /**
   * Changes this route in place and returns the same object, so every holder of this reference
   * sees the new count.
   */
  public TripRoute withPassengerCount(int count) {
    passengerCount = count;
    return this;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Fields are written in the order origin, destination, label, passenger count; the Parcel
    // constructor reads them back in exactly this order.
    dest.writeParcelable(origin, flags);
    dest.writeParcelable(destination, flags);
    dest.writeString(label);
    dest.writeInt(passengerCount);
  }

  private TripRoute(TripRouteBuilder builder) {
    origin = builder.origin;
    destination = builder.destination;
    label = builder.label;
    passengerCount = builder.passengerCount;
  }

  protected TripRoute(Parcel in) {
    // Location2's class loader is passed so that the nested Parcelables can be recreated.
    origin = in.readParcelable(Location2.class.getClassLoader());
    destination = in.readParcelable(Location2.class.getClassLoader());
    label = in.readString();
    passengerCount = in.readInt();
  }

  public static final Creator<TripRoute> CREATOR = new Creator<TripRoute>() {
    @Override
    public TripRoute createFromParcel(Parcel in) {
      return new TripRoute(in);
    }

    @Override
    public TripRoute[] newArray(int size) {
      return new TripRoute[size];
    }
  };

  /**
   * Unset builder fields stay null, or 0 for the passenger count, and build copies them without
   * any checks.
   */
  public static class TripRouteBuilder {
    private Location2 origin;
    private Location2 destination;
    private String label;
    private int passengerCount;

    public TripRoute build() {
      return new TripRoute(this);
    }

    public TripRouteBuilder setDestination(Location2 destination) {
      this.destination = destination;
      return this;
    }

    public TripRouteBuilder setOrigin(Location2 origin) {
      this.origin = origin;
      return this;
    }

    public TripRouteBuilder setPassengerCount(int passengerCount) {
      this.passengerCount = passengerCount;
      return this;
    }

    public TripRouteBuilder setLabel(String label) {
      this.label = label;
      return this;
    }
  }
}
