/*
 * Value object for a taxi call, built through the nested Builder and copied out of it by the
 * private constructor. Fields never set on the builder stay null, or 0 for passengerCount.
 * getDeparture and getArrival return the same values as getOrigin and getDestination, and
 * getPaymentType returns passengerCount.
 */
package tr.com.garlavio.itaksi.call;

import app.location.Location2;

public class CallRequest {

    public static class Builder {

        private Location2 origin;
        private Location2 destination;
        private String vehicleType;
        /**
         * Stays 0 when setPassengerCount is never called.
         */
        private int passengerCount;

        public CallRequest build() {
            return new CallRequest(this);
        }

        /**
         * Each setter returns the same builder, so calls can be chained before build.
         */
        public Builder setDestination(Location2 destination) {
            this.destination = destination;
            return this;
        }

        public Builder setOrigin(Location2 origin) {
            this.origin = origin;
            return this;
        }

        public Builder setPassengerCount(int passengerCount) {
            this.passengerCount = passengerCount;
            return this;
        }

        public Builder setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
            return this;
        }
    }

    private Location2 origin;
    private Location2 destination;

    private String vehicleType;

    private int passengerCount;

    public Location2 getDestination() {
        return this.destination;
    }

    public Location2 getOrigin() {
        return this.origin;
    }

    public int getPassengerCount() {
        return this.passengerCount;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    // CallRequestMapper fills passengerCount with the payment type.
    public int getPaymentType() {
        return passengerCount;
    }

    public Location2 getDeparture() {
        return origin;
    }

    public Location2 getArrival() {
        return destination;
    }

    /**
     * Values are copied when build runs, so changing the builder afterwards does not alter a
     * request already built.
     */
    private CallRequest(Builder builder) {
        this.origin = builder.origin;
        this.destination = builder.destination;
        this.vehicleType = builder.vehicleType;
        this.passengerCount = builder.passengerCount;
    }
}
