/*
 * Carries an address's id, title, description and Location2 across Android Parcels. Instances come
 * from the Builder or from CREATOR, which reads back what writeToParcel wrote.
 * AddressResponseMapper builds these for the RxJava address stream.
 */
package tr.com.garlavio.itaksi.address;

import android.os.Parcel;
import android.os.Parcelable;

import app.location.Location2;

public class AddressParcel implements Parcelable {
    private String id;
    private String title;
    private String description;
    private Location2 location;

    public String getTitle() {
        return title;
    }

    public Location2 getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Zero means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, title, description and location in that order. The Parcel constructor must read
     * in the same order, or the fields shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        // Location2 is written as a nested Parcelable with the same flags.
        dest.writeParcelable(this.location, flags);
    }

    private AddressParcel(Builder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.description = builder.description;
        this.location = builder.location;
    }

    public static final class Builder {
        private String id;
        private String title;
        private String description;
        private Location2 location;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AddressParcel build() {
            return new AddressParcel(this);
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setLocation(Location2 location) {
            this.location = location;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }
    }

    protected AddressParcel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        // Location2's class loader lets the nested Parcelable be recreated.
        this.location = in.readParcelable(Location2.class.getClassLoader());
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<AddressParcel> CREATOR = new Parcelable.Creator<AddressParcel>() {
        @Override
        public AddressParcel createFromParcel(Parcel source) {
            return new AddressParcel(source);
        }

        @Override
        public AddressParcel[] newArray(int size) {
            return new AddressParcel[size];
        }
    };
}
