/*
 * Static setters that put three dependencies straight into a ReservationFragment's fields.
 */
package tr.com.garlavio.itaksi.reservation;

import androidx.lifecycle.ViewModelProvider;

import tr.com.garlavio.itaksi.call.TaxiIconProvider;
import tr.com.garlavio.itaksi.call.TaxiStringProvider;

public final class ReservationFragmentInjector {

    public static void injectViewModelFactory(ReservationFragment target, ViewModelProvider.Factory viewModelFactory) {
        target.viewModelFactory = viewModelFactory;
    }

    /**
     * The parameter called callManager is a TaxiIconProvider and is stored in imageProvider.
     */
    public static void injectCallManager(ReservationFragment target, TaxiIconProvider callManager) {
        target.imageProvider = callManager;
    }

    /**
     * Likewise callSession, a TaxiStringProvider, is stored as messageProvider.
     */
    public static void injectCallSession(ReservationFragment target, TaxiStringProvider callSession) {
        target.messageProvider = callSession;
    }
}
