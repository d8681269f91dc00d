/*
 * Retrofit interface for listing reservations and deleting one by id; the delete's response body
 * is returned unread.
 */
package tr.com.garlavio.itaksi.reservation

import okhttp3.ResponseBody
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

interface ReservationService {

    @GET("/v1/reservations")
    suspend fun getReservations(): List<ReservationRaw>

    @DELETE("/v1/reservations/{id}")
    suspend fun deleteReservation(@Path("id") id: String): ResponseBody
}
