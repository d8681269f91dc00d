package tr.com.garlavio.itaksi.call;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The taxi-by-plate answer. CallManager copies it into CallDetails, whose names do not say what
 * they carry: destinationAddress is the driver ID (the driver's rating is asked with it), notes the
 * driver's name and pickupAddress the plate.
 */
@Keep
public class TaxiResponse {
    @SerializedName("DriverID")
    private String driverId;
    @SerializedName("DriverName")
    private String driverName;
    @SerializedName("Plate")
    private String plate;

    public String getDestinationAddress() {
        return driverId;
    }

    public String getNotes() {
        return driverName;
    }

    public String getPickupAddress() {
        return plate;
    }
}
