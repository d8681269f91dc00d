/*
 * Static setters for MainActivity's three @Inject fields: analytics, callDataSource and
 * appRepository. Each one writes the given value straight onto the receiver, so a caller can
 * supply those dependencies to an existing activity.
 */
package tr.com.garlavio.itaksi.main;

import analytics.AnalyticsLogger;
import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.call.TaxiStringProvider;

public final class MainActivityInjectorKt {

  public static void setCallDataSource(
      MainActivity receiver, TaxiStringProvider callDataSource) {
    receiver.callDataSource = callDataSource;
  }

  public static void setAppRepository(
      MainActivity receiver, PreferenceStorage appRepository) {
    receiver.appRepository = appRepository;
  }

  public static void setAnalytics(
      MainActivity receiver, AnalyticsLogger analytics) {
    receiver.analytics = analytics;
  }
}
