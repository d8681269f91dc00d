/*
 * Carries an ended ride's checkout details between Android components as a Parcelable. Values
 * enter only through the Builder, whose setter names differ from the fields they fill, and build
 * copies them into an instance that has no setters. The Parcel constructor reads them back in the
 * same order that writeToParcel writes them.
 */
package tr.com.garlavio.itaksi.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the checkout screen shows of an ended ride. CallState.toRequestModel fills the builder
 * under CallState's field names; CallStatusMapper shows what each of them carries (passengerName
 * the ride ID, driverId the plate, endTime the driver's name, dropoffAddress the duration,
 * passengerId the distance, pickupAddress the driver ID).
 */
public class CheckoutData implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<CheckoutData> CREATOR = new Creator<CheckoutData>() {
        @Override
        public CheckoutData createFromParcel(Parcel in) {
            return new CheckoutData(in);
        }

        @Override
        public CheckoutData[] newArray(int size) {
            return new CheckoutData[size];
        }
    };
    private String rideId;
    private String plate;
    private String driverName;
    private String duration;
    private String distance;
    private String driverId;

    /**
     * Copies every builder field; any field the builder never set stays null.
     */
    private CheckoutData(Builder builder) {
        rideId = builder.rideId;
        plate = builder.plate;
        driverName = builder.driverName;
        duration = builder.duration;
        distance = builder.distance;
        driverId = builder.driverId;
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; changing the order on
     * one side only would shift values into the wrong fields, e.g. a plate read back as the ride
     * ID.
     */
    protected CheckoutData(Parcel in) {
        rideId = in.readString();
        plate = in.readString();
        driverName = in.readString();
        duration = in.readString();
        distance = in.readString();
        driverId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rideId);
        dest.writeString(plate);
        dest.writeString(driverName);
        dest.writeString(duration);
        dest.writeString(distance);
        dest.writeString(driverId);
    }

    @Override
    public int describeContents() {
        // 0 because only strings are written, with no file descriptors.
        return 0;
    }

    public String getRideId() {
        return rideId;
    }

    public String getPlate() {
        return plate;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDuration() {
        return duration;
    }

    public String getDistance() {
        return distance;
    }

    public String getDriverId() {
        return driverId;
    }

    /**
     * Each setter returns the builder so calls chain; a second call to the same setter replaces
     * the earlier value.
     */
    public static final class Builder {
        private String rideId;
        private String plate;
        private String driverName;
        private String duration;
        private String distance;
        private String driverId;

        public Builder passengerName(String val) {
            rideId = val;
            return this;
        }

        public Builder driverId(String val) {
            plate = val;
            return this;
        }

        public Builder endTime(String val) {
            driverName = val;
            return this;
        }

        public Builder dropoffAddress(String val) {
            duration = val;
            return this;
        }

        public Builder passengerId(String val) {
            distance = val;
            return this;
        }

        public Builder pickupAddress(String val) {
            driverId = val;
            return this;
        }

        /**
         * Each call makes a new CheckoutData from the builder's current values, so one builder can
         * yield several.
         */
        public CheckoutData build() {
            return new CheckoutData(this);
        }
    }
}
