/*
 * Assigns the two provider fields that HistoryFragment passes to its presenter in onCreate, so
 * these calls must run before then.
 */
package tr.com.garlavio.itaksi.history;

import tr.com.garlavio.itaksi.call.TaxiIconProvider;
import tr.com.garlavio.itaksi.call.TaxiStringProvider;

/**
 * Injector for history fragment
 *
 */

public final class HistoryFragmentInjector {

    // 1. Taxi colors injection
    public static void injectTaxiColors(HistoryFragment fragment,
                                            TaxiIconProvider p) {
        fragment.taxiColors = p;
    }

    // 2. Taxi type names injection
    public static void injectTaxiIcons(HistoryFragment fragment,
                                        TaxiStringProvider p) {
        // Sets the TaxiStringProvider the presenter uses to pick taxi type name resources.
        fragment.taxiIcons = p;
    }

}
