/*
 * Parcelable description of a requested trip (origin, optional destination, origin name, passenger
 * count and notes), created through Builder and passed between Android components in a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 * hasDestination decides whether the destination counts as set.
 */
package tr.com.garlavio.itaksi.call;

import android.os.Parcel;
import android.os.Parcelable;

import app.location.Location2;

public class TripInfo implements Parcelable {
    /**
     * Android needs this to rebuild instances from a Parcel; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<TripInfo> CREATOR = new Creator<TripInfo>() {
        @Override
        public TripInfo createFromParcel(Parcel in) {
            return new TripInfo(in);
        }

        @Override
        public TripInfo[] newArray(int size) {
            return new TripInfo[size];
        }
    };
    private Location2 origin;
    private Location2 destination;
    private String originName;
    private int passengerCount;
    private String notes;

    /**
     * Never returns null: without a usable destination it returns a new (0, 0) location.
     */
    public Location2 getDestinationOrDefault() {
        if (hasDestination()) {
            return destination;
        }
        return Location2.of(0, 0);
    }

    public String getNotes() {
        return (notes);
    }

    public Location2 getOrigin() {
        return origin;
    }

    public int getPassengerCount() {
        return (passengerCount);
    }

    public String getOriginName() {
        return originName;
    }

    /**
     * A coordinate of exactly 0 on either axis counts as no destination, so a point at lat 41.0,
     * lng 0.0 returns false just as a null one does.
     */
    public boolean hasDestination() {
        return (destination != null && destination.getLatitude() != 0 && destination.getLongitude() != 0);
    }

    @Override
    public int describeContents() {
        return (0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (origin, destination, originName, passengerCount, notes) must match
        // the read order in the Parcel constructor, so adding a field means changing both.
        dest.writeParcelable(this.origin, flags);
        dest.writeParcelable(this.destination, flags);
        dest.writeString(this.originName);
        dest.writeInt(this.passengerCount);
        dest.writeString(this.notes);
    }

    private TripInfo(Builder builder) {
        origin = builder.origin;
        destination = builder.destination;
        originName = builder.originName;
        passengerCount = builder.passengerCount;
        notes = builder.notes;
    }

    /**
     * Reads fields in the order writeToParcel writes them, passing Location2's class loader so the
     * nested Parcelables can be unmarshalled.
     */
    protected TripInfo(Parcel in) {
        this.origin = in.readParcelable(Location2.class.getClassLoader());
        this.destination = in.readParcelable(Location2.class.getClassLoader());
        this.originName = in.readString();
        this.passengerCount = in.readInt();
        this.notes = in.readString();
    }

    public static final class Builder {
        private Location2 origin;
        private Location2 destination;
        private String originName;
        /**
         * Stays 0 when never set on the builder.
         */
        private int passengerCount;
        private String notes;

        public Builder destination(Location2 val) {
            destination = val;
            return this;
        }

        public TripInfo build() {
            return new TripInfo(this);
        }

        public Builder notes(String val) {
            notes = val;
            return this;
        }

        public Builder origin(Location2 val) {
            origin = val;
            return this;
        }

        public Builder passengerCount(int val) {
            passengerCount = val;
            return this;
        }

        public Builder originName(String val) {
            originName = val;
            return this;
        }
    }
}
