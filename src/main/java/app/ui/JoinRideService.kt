/*
 * Retrofit POST that puts the transfer id into the path and returns the raw body.
 */
package app.ui

import okhttp3.ResponseBody
import retrofit2.http.Path
import retrofit2.http.POST

interface JoinRideService {

    @POST("/v1/journey/transfer/{transferId}/addpassenger")
    suspend fun addPassenger(@Path("transferId") transferId: String): ResponseBody
}
