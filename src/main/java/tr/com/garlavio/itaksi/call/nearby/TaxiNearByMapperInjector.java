/*
 * Sets TaxiNearByMapper's package-visible timeFormatter field from outside the class, as
 * TaxiNearByMapperFactory does.
 */
package tr.com.garlavio.itaksi.call.nearby;

import app.util.DurationFormatter;

public final class TaxiNearByMapperInjector {
  public static void injectTimeFormatter(TaxiNearByMapper instance,
      DurationFormatter timeFormatter) {
    instance.timeFormatter = timeFormatter;
  }
}
