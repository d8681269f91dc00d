/*
 * Static setters that write dependencies straight into a TripCalculatorFragment's fields, so those
 * fields must be reachable from this package. injectNavigator fills appSettings,
 * injectSessionStore fills analytics, and injectRouteListener fills viewModelFactory.
 */
package tr.com.garlavio.itaksi.calculator;

import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;

import analytics.FirebaseAnalyticsLogger;

public final class TripCalculatorFragmentInjector {

  public static void injectNavigator(TripCalculatorFragment pInstance, PreferenceStorage pTripCalculatorNavigator) {
    pInstance.appSettings = pTripCalculatorNavigator;
  }

  public static void injectSessionStore(TripCalculatorFragment pInstance, FirebaseAnalyticsLogger pTripCalculatorFirebaseAnalyticHelper) {
    pInstance.analytics = pTripCalculatorFirebaseAnalyticHelper;
  }

  public static void injectRouteListener(TripCalculatorFragment pInstance, ViewModelFactory pTripCalculatorViewModelFactory) {
    pInstance.viewModelFactory = pTripCalculatorViewModelFactory;
  }
}
