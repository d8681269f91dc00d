/*
 * Turns the add-passenger call into a flag: the response body is ignored, and any thrown exception
 * is logged and becomes false.
 */
package app.ui

class JoinRideRepository(private val joinRideService: JoinRideService) {
    suspend fun joinRide(transferId: String): Boolean {
        return try {
            joinRideService.addPassenger(transferId)
            true
        } catch (e: Exception) {
            timber.log.Timber.e(e)
            false
        }
    }
}
