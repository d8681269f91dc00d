/*
 * Assigns the analytics logger straight into a PromotionDetailFragment field, ahead of the
 * onViewCreated call that uses it.
 */
package tr.com.garlavio.itaksi.promotion.detail;

import analytics.FirebaseAnalyticsLogger;

public final class PromotionDetailFragmentInjector {

    public static void injectAnalytics(PromotionDetailFragment target, FirebaseAnalyticsLogger analytics) {
        target.analytics = analytics;
    }
}
