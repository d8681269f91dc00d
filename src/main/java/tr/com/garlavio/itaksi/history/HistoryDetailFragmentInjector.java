/*
 * Static setters that store a kilometer formatter, a duration formatter and an analytics logger
 * straight into a HistoryDetailFragment's fields, one field per call.
 */
package tr.com.garlavio.itaksi.history;

import analytics.AnalyticsLogger;
import app.util.DurationFormatter;
import app.util.KilometerFormatter;

/**
 * Injector for detail fragment
 *
 */

public final class HistoryDetailFragmentInjector {

    // 1. Distance formatter injection
    public static void injectDetailPresenter(HistoryDetailFragment fragment,
            KilometerFormatter p) {
        // Despite its name, this sets the distance formatter, not a presenter.
        fragment.distanceFormatter = p;
    }

    // 2. Duration formatter injection
    public static void injectDetailDataStore(HistoryDetailFragment fragment,
            DurationFormatter p) {
        // Likewise, this stores the DurationFormatter, not a data store.
        fragment.durationFormatter = p;
    }

    // 3. Analytics tracker
    public static void injectDetailTracker(HistoryDetailFragment fragment,
            AnalyticsLogger p) {
        fragment.analytics = p;
    }

}
