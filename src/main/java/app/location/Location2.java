/*
 * Coordinate value with an address and no setters, built through a nested Builder and passed
 * between Android components as a Parcelable. The of and fromLatLng factories fill a Builder, and
 * both coordinate-only paths set the address to an empty string. toLatLng converts back to the
 * Maps LatLng and drops the address. writeToParcel and the Parcel constructor must keep the same
 * field order: latitude, longitude, then address.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class Location2 implements Parcelable {

    private String address;
    private double latitude;
    private double longitude;

    /**
     * The address is set to an empty string rather than left null, so toString and getAddress
     * callers see no null from this path.
     */
    public static Location2 of(double latitude, double longitude) {
        Location2.Builder builder = new Location2.Builder();
        builder.setLatitude(latitude);
        builder.setLongitude(longitude);
        builder.setAddress("");
        return builder.build();
    }

    /**
     * The address is stored as given without a check, so a null passed here stays null.
     */
    public static Location2 of(double latitude, double longitude, String address) {
        Location2.Builder builder = new Location2.Builder();
        builder.setLatitude(latitude);
        builder.setLongitude(longitude);
        builder.setAddress(address);
        return builder.build();
    }

    /**
     * Copies only the two coordinates from the Maps type; the address starts empty.
     */
    public static Location2 fromLatLng(LatLng latLng) {
        Location2.Builder builder = new Location2.Builder();
        builder.setLatitude(latLng.latitude);
        builder.setLongitude(latLng.longitude);
        builder.setAddress("");
        return builder.build();
    }

    /**
     * Static helper rather than an instance method; the argument is dereferenced, so a null
     * argument throws NullPointerException.
     */
    public static LatLng toLatLng(Location2 latLng) {
        return new LatLng(latLng.getLatitude(), latLng.getLongitude());
    }

    /**
     * Both constructors are non-public, so callers outside the class go through the Builder, the
     * factories or CREATOR.
     */
    private Location2(Builder builder) {
        latitude = builder.latitude;
        longitude = builder.longitude;
        address = builder.address;
    }

    /**
     * Zero declares that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "Location{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", address='" + address + '\'' +
                '}';
    }

    /**
     * The write order here must match the read order in the Parcel constructor. For example,
     * swapping the two writeDouble calls would silently exchange latitude and longitude on the
     * receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
    }

    protected Location2(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        // writeString and readString carry null through, so a null address survives a parcel round
        // trip.
        address = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<Location2> CREATOR = new Creator<Location2>() {
        @Override
        public Location2 createFromParcel(Parcel in) {
            return new Location2(in);
        }

        @Override
        public Location2[] newArray(int size) {
            return new Location2[size];
        }
    };

    /**
     * Unset coordinates default to 0.0 and the address to null. build() copies the current values,
     * so one builder can produce several independent instances.
     */
    public static final class Builder {
        private double latitude;
        private double longitude;
        private String address;

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Location2 build() {
            return new Location2(this);
        }
    }
}
