/*
 * Wraps ReservationService so that any exception is logged with Timber and never reaches the
 * caller: a failed delete does nothing, and a failed fetch yields an empty list.
 */
package tr.com.garlavio.itaksi.reservation

import timber.log.Timber

class ReservationRepository(
    private val reservationService: ReservationService
) {

    suspend fun delete(id: String) {
        try {
            reservationService.deleteReservation(id)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    suspend fun getReservations(): List<ReservationRaw> {
        return try {
            reservationService.getReservations()
        } catch (e: Exception) {
            Timber.e(e)
            listOf()
        }
    }
}
