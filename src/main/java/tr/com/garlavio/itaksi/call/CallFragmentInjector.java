/*
 * Static helpers that assign dependencies directly into package-visible CallFragment fields, one
 * field per method; each must run before the fragment reads that field.
 */
package tr.com.garlavio.itaksi.call;

import analytics.AnalyticsLogger;

import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;

public final class CallFragmentInjector {
    /**
     * The callPresenter argument is stored in the fragment's fareCalculator field.
     */
    public static void injectCallPresenter(CallFragment instance, TaxiStringProvider callPresenter) {
        instance.fareCalculator = callPresenter;
    }

    /**
     * The appPreferences argument is stored in the fragment's userInfo field.
     */
    public static void injectAppPreferences(CallFragment instance, PreferenceStorage appPreferences) {
        instance.userInfo = appPreferences;
    }

    public static void injectAnalyticsTracker(CallFragment instance, AnalyticsLogger analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void injectViewModelFactory(CallFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
