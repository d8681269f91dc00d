/*
 * Callbacks the presenter uses to drive the screen: show a trip, reject an intent, set the header
 * name and set up analytics.
 */
package tr.com.garlavio.itaksi.main;

import tr.com.garlavio.itaksi.calculator.TripRoute;

public interface MainView {

  void onInvalidIntent();

  void showTrip(TripRoute route);

  void openNavigation(String username);

  void setupAnalytics();
}
