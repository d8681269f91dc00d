/*
 * Gson model of one reservation. Every field is nullable because missing JSON keys stay null, and
 * @Keep keeps the class intact under shrinking.
 */
package tr.com.garlavio.itaksi.reservation

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReservationRaw(
    @SerializedName("id")
    val id: String?,
    @SerializedName("for_time")
    val forTime: String?,
    @SerializedName("payment_method")
    val paymentMethod: Int?,
    @SerializedName("vehicle_type")
    val vehicleType: String?,
    @SerializedName("from")
    val from: From?,
    @SerializedName("to")
    val to: To?
)
