package tr.com.garlavio.itaksi.call;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a new reservation, in the form the reservation list reads back (reservation/ReservationRaw).
 * CallManager.submitCall fills it from TripInfo: notes is the time the taxi is wanted for,
 * passengerCount the payment method and originName the vehicle type.
 */
@Keep
public class ReservationRequest {
    @SerializedName("for_time")
    private String forTime;
    @SerializedName("payment_method")
    private int paymentMethod;
    @SerializedName("vehicle_type")
    private String vehicleType;
    @SerializedName("from")
    private Origin from;
    @SerializedName("to")
    private Destination to;

    public ReservationRequest(String forTime, int paymentMethod, String vehicleType, Origin from, Destination to) {
        this.forTime = forTime;
        this.paymentMethod = paymentMethod;
        this.vehicleType = vehicleType;
        this.from = from;
        this.to = to;
    }

    @Keep
    public static class Origin {
        @SerializedName("lat")
        private double lat;
        @SerializedName("lng")
        private double lng;

        public Origin(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    @Keep
    public static class Destination {
        @SerializedName("lat")
        private double lat;
        @SerializedName("lng")
        private double lng;

        public Destination(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }
}
