/*
 * Immutable holder created through its Builder, with three string slots that are each read back
 * through two getters. Any slot not set on the builder stays null.
 */
package tr.com.garlavio.itaksi.call;

public class CallDetails {
    private String pickupAddress;
    private String destinationAddress;
    private String notes;

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public String getNotes() {
        return notes;
    }

    public String getPickupAddress() {
        return (pickupAddress);
    }

    // What the fields carry (see TaxiResponse and CallViewModel.loadOrderDetails).
    public String getDriverId() {
        // Returns the value passed to Builder.destinationAddress, the same string
        // getDestinationAddress returns.
        return destinationAddress;
    }

    public String getDriverName() {
        // Reads the notes slot, the same value getNotes returns.
        return notes;
    }

    /**
     * Reads the pickupAddress slot, the same value getPickupAddress returns.
     */
    public String getPlate() {
        return pickupAddress;
    }

    /**
     * Copies the builder's values once, so later calls on the builder do not change an instance
     * that is already built.
     */
    private CallDetails(Builder builder) {
        pickupAddress = builder.pickupAddress;
        destinationAddress = builder.destinationAddress;
        notes = builder.notes;
    }

    public static final class Builder {
        private String pickupAddress;
        private String destinationAddress;
        private String notes;

        public CallDetails build() {
            return new CallDetails(this);
        }

        public Builder destinationAddress(String val) {
            destinationAddress = val;
            return this;
        }

        public Builder notes(String val) {
            notes = val;
            return this;
        }

        public Builder pickupAddress(String val) {
            pickupAddress = val;
            return this;
        }
    }
}
