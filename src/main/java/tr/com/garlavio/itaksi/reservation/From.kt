/*
 * Gson-mapped pickup point whose toString yields only "lat, lng", which the reservation list shows
 * when address is null.
 */
package tr.com.garlavio.itaksi.reservation

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class From(
    @SerializedName("lat")
    val lat: Double?,
    @SerializedName("lng")
    val lng: Double?,
    @SerializedName("Address")
    val address: String?
) {
    override fun toString(): String {
        return "$lat, $lng"
    }
}
