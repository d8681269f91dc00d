/*
 * Gson model for a reverse-geocode reply; address stays null when the JSON lacks that key.
 */
package app.geo;

import com.google.gson.annotations.SerializedName;

public class ReverseGeocodeResponse {

    @SerializedName("address")
    private String address;

    public String getAddress() {
        return address;
    }
}
