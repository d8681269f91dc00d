/*
 * Assigns the analytics logger straight to the fragment's package-visible field, which is why this
 * class must stay in the fragment's package.
 */
package tr.com.garlavio.itaksi.notification.detail;

import analytics.FirebaseAnalyticsLogger;

/**
 * Class injects NotificationDetailFragment dependencies.
 */
public final class NotificationDetailFragmentInjector {
    public static void injectAnalytics(NotificationDetailFragment notificationListFragment, FirebaseAnalyticsLogger analyticsLogger) {
        notificationListFragment.analytics = analyticsLogger;
    }
}
