/*
 * Orders reservations by forTime ascending; compareValues ranks a null forTime before any non-null
 * value.
 */
package tr.com.garlavio.itaksi.reservation

import java.util.Comparator

class ReservationTimeComparator : Comparator<ReservationRaw> {

    override fun compare(reservation: ReservationRaw, otherReservation: ReservationRaw): Int =
        compareValues(reservation.forTime, otherReservation.forTime)
}
