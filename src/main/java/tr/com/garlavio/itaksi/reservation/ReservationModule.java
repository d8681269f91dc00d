/*
 * Builds a ReservationRepository around the given ReservationService, a new one on each call.
 */
package tr.com.garlavio.itaksi.reservation;

public class ReservationModule {

    public ReservationRepository provideReservation(ReservationService service) {
        return new ReservationRepository(service);
    }
}
