/*
 * Static setters that assign the fragment's injected tripSession and analytics fields from outside
 * the class, one field per method.
 */
package tr.com.garlavio.itaksi.profile;

import analytics.FirebaseAnalyticsLogger;

import tr.com.garlavio.itaksi.app.PreferenceStorage;

public final class ProfileFragmentInjector {

  public static void injectTripSession(final ProfileFragment ProfileFragment, PreferenceStorage TripSession) {
    ProfileFragment.tripSession = TripSession;
  }

  public static void injectAnalytics(final ProfileFragment profileFragment, FirebaseAnalyticsLogger analytics) {
    profileFragment.analytics = analytics;
  }
}
