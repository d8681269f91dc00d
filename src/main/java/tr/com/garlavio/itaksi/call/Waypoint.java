package tr.com.garlavio.itaksi.call;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A point of a call or transfer as the journey service sends it (pickup, drop and via points).
 */
@Keep
public class Waypoint {
    @SerializedName("Lat")
    private double lat;
    @SerializedName("Lng")
    private double lng;
    @SerializedName("Address")
    private String address;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }
}
