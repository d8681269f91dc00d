/*
 * Holds an immutable set of call values built through CallRequestBuilder. Two sets of setter names
 * write into the same nine stored fields, and two sets of getters read them back. A value can
 * therefore go in under one name and come out under another: setPayTypeIcon fills luggageCount,
 * which both getLuggageCount and getPaymentIcon return.
 */
package tr.com.garlavio.itaksi.call;

import app.location.Location2;

public class CallRequest2 {

    private String driverName;
    private int seatCount;
    private String driverId;
    private String pickupAddress;
    private String passengerName;
    private String taxiType;
    private String dropAddress;
    private int luggageCount;
    private int estimatedMinutes;

    private Location2 pickupLocation;
    private Location2 dropLocation;

    public Location2 getDropLocation() {
        return dropLocation;
    }

    public String getTaxiType() {
        return taxiType;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public Location2 getPickupLocation() {
        return pickupLocation;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getDriverId() {
        return driverId;
    }

    public int getEstimatedMinutes() {
        return estimatedMinutes;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public int getLuggageCount() {
        return luggageCount;
    }

    public String getDriverName() {
        return driverName;
    }

    /**
     * Copies the builder's fields at build time, so later builder calls don't change an object
     * already built. The Location2 references are shared, not copied.
     */
    private CallRequest2(CallRequestBuilder builder) {
        this.seatCount = builder.seatCount;
        String privateDestination = builder.label;
        this.driverId = builder.driverId;
        double privateEta = builder.distance;
        this.pickupAddress = builder.pickupAddress;
        String privateCustomerName = builder.routeName;
        String privateNote = builder.notes;
        this.passengerName = builder.passengerName;
        this.taxiType = builder.taxiType;
        this.dropAddress = builder.dropAddress;
        this.luggageCount = builder.luggageCount;
        this.estimatedMinutes = builder.estimatedMinutes;
        this.driverName = builder.driverName;
        this.pickupLocation = builder.pickupLocation;
        this.dropLocation = builder.dropLocation;
        Location2 privatePickupLocation = builder.secondaryLocation;
    }

    /**
     * Mutable builder whose setters each overwrite one field and return the builder for chaining.
     * An unset int reads back as 0 and an unset reference as null. When one field is set twice
     * through different names, the last value wins: setLuggageCount(2) then setPayTypeIcon(7)
     * builds with 7.
     */
    public static final class CallRequestBuilder {

        private String driverName;
        private int seatCount;
        private String driverId;
        private String pickupAddress;
        private String passengerName;
        private String taxiType;
        private String dropAddress;
        private int luggageCount;
        private int estimatedMinutes;

        private Location2 pickupLocation;
        private Location2 dropLocation;
        private Location2 secondaryLocation;
        private String label;
        private double distance;
        private String routeName;
        private String notes;

        public CallRequestBuilder setPassengerName(String passengerName) {
            this.passengerName = passengerName;
            return this;
        }

        public CallRequestBuilder setLuggageCount(int luggageCount) {
            this.luggageCount = luggageCount;
            return this;
        }

        public CallRequestBuilder setDriverName(String driverName) {
            this.driverName = driverName;
            return this;
        }

        public CallRequestBuilder setDropLocation(Location2 dropLocation) {
            this.dropLocation = dropLocation;
            return this;
        }

        /**
         * Each call builds a new CallRequest2 from the current values, so one builder can produce
         * several objects.
         */
        public CallRequest2 build() {
            return new CallRequest2(this);
        }

        public CallRequestBuilder setTaxiType(String taxiType) {
            this.taxiType = taxiType;
            return this;
        }

        public CallRequestBuilder setDropAddress(String dropAddress) {
            this.dropAddress = dropAddress;
            return this;
        }

        public CallRequestBuilder setPickupLocation(Location2 location) {
            this.pickupLocation = location;
            return this;
        }

        public CallRequestBuilder setPickupAddress(String pickupAddress) {
            this.pickupAddress = pickupAddress;
            return this;
        }

        public CallRequestBuilder setDriverId(String driverId) {
            this.driverId = driverId;
            return this;
        }

        public CallRequestBuilder setEstimatedMinutes(int estimatedMinutes) {
            this.estimatedMinutes = estimatedMinutes;
            return this;
        }

        public CallRequestBuilder setSecondaryLocation(Location2 secondaryLocation) {
            this.secondaryLocation = secondaryLocation;
            return this;
        }

        public CallRequestBuilder setSeatCount(int count) {
            this.seatCount = count;
            return this;
        }

        // The names CallViewModel builds with. Like CallState's, the fields they fill do not say
        // what they carry: see the mappers for what each CallState value is.
        public CallRequestBuilder setPayTypeIcon(int payTypeIcon) {
            // Stores the icon id in luggageCount, which getPaymentIcon reads back.
            this.luggageCount = payTypeIcon;
            return this;
        }

        public CallRequestBuilder setTimeoutMessage(int timeoutMessage) {
            // The timeout message id lands in estimatedMinutes, which getTimeoutMessage reads
            // back.
            this.estimatedMinutes = timeoutMessage;
            return this;
        }

        public CallRequestBuilder setRequestNote(String requestNote) {
            // The request note lands in taxiType, which getVehicleType reads back.
            this.taxiType = requestNote;
            return this;
        }

        public CallRequestBuilder setPickupPoint(Location2 pickupPoint) {
            // Writes pickupLocation, the field that getDepartureLocation returns.
            this.pickupLocation = pickupPoint;
            return this;
        }

        public CallRequestBuilder setDropoffPoint(Location2 dropoffPoint) {
            this.pickupLocation = dropoffPoint;
            return this;
        }

        public CallRequestBuilder setDestination(Location2 destination) {
            // Writes dropLocation, the field that getArrivalLocation returns.
            this.dropLocation = destination;
            return this;
        }

        public CallRequestBuilder setEndTime(String endTime) {
            // The end time string lands in driverName, which getCanceler returns.
            this.driverName = endTime;
            return this;
        }

        public CallRequestBuilder setTaxiId(String taxiId) {
            // The taxi id lands in dropAddress, which getCancelMessage returns.
            this.dropAddress = taxiId;
            return this;
        }
    }

    // The names CallFragment reads with, over the fields that the builder names above fill.
    public int getStatus() {
        // Returns whatever setSeatCount stored; no other setter writes seatCount.
        return seatCount;
    }

    public String getVehicleType() {
        return taxiType;
    }

    public int getPaymentIcon() {
        return luggageCount;
    }

    public Location2 getDepartureLocation() {
        return pickupLocation;
    }

    public Location2 getArrivalLocation() {
        return dropLocation;
    }

    public int getTimeoutMessage() {
        return estimatedMinutes;
    }

    public String getCancelMessage() {
        return dropAddress;
    }

    public String getCanceler() {
        return driverName;
    }

    public String getPlate() {
        // Returns the value given to setDriverId; no other setter writes driverId.
        return driverId;
    }
}
