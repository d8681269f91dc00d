/*
 * Immutable value created through its Builder, holding two strings and a Location2. getDistance
 * and getDuration read the same fields as getPlate and getDriverName.
 */
package tr.com.garlavio.itaksi.call;

import app.location.Location2;

public class CallStop {
    private String driverName;
    private String plate;
    private Location2 location;

    public String getPlate() {
        return plate;
    }

    public String getDriverName() {
        return (driverName);
    }

    public Location2 getLocation() {
        return (location);
    }

    // CallManager.watchDriverEta puts the distance text in plate and the duration text in driverName.
    public String getDistance() {
        return plate;
    }

    public String getDuration() {
        return driverName;
    }

    /**
     * Copies the builder's state; any field left unset stays null.
     */
    private CallStop(Builder builder) {
        driverName = builder.driverName;
        plate = builder.plate;
        location = builder.location;
    }

    public static final class Builder {
        private String driverName;
        private String plate;
        private Location2 location;

        public CallStop build() {
            return new CallStop(this);
        }

        public Builder plate(String val) {
            plate = val;
            return this;
        }

        public Builder driverName(String val) {
            driverName = val;
            return this;
        }

        public Builder location(Location2 val) {
            location = val;
            return this;
        }

        /**
         * Alias of location: both write the same field, so the last call wins.
         */
        public Builder setLocation(Location2 val) {
            return location(val);
        }
    }
}
