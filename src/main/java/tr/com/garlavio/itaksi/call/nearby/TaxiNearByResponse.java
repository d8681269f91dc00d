package tr.com.garlavio.itaksi.call.nearby;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the nearby-taxi search: the ETA of the closest taxi in minutes and the taxis' positions.
 */
@Keep
public class TaxiNearByResponse {
    @SerializedName("eta")
    private int eta;
    @SerializedName("coords")
    private List<Coordinate> coordinates;

    public int getEta() {
        return eta;
    }

    public List<Coordinate> getCoordinates() {
        return coordinates;
    }

    @Keep
    public static class Coordinate {
        @SerializedName("Lat")
        private double lat;
        @SerializedName("Lng")
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
