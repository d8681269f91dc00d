/*
 * Dagger Android injector for ReservationFragment; its abstract Builder creates the subcomponent
 * that injects that fragment.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.reservation.ReservationFragment;

public interface ReservationSubcomponent extends AndroidInjector<ReservationFragment> {

  abstract class Builder extends AndroidInjector.Builder<ReservationFragment> {
  }
}
