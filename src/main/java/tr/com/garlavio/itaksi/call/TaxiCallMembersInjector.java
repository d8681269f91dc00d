/*
 * Writes the two formatters straight into CallStatusMapper's fields, which therefore must be
 * visible within this package.
 */
package tr.com.garlavio.itaksi.call;

import app.util.DurationFormatter;
import app.util.KilometerFormatter;

public final class TaxiCallMembersInjector {
  public static void injectRepository(CallStatusMapper instance,
      DurationFormatter repository) {
    instance.durationFormatter = repository;
  }

  public static void injectHelper(CallStatusMapper instance, KilometerFormatter helper) {
    // The KilometerFormatter is stored in the field named addressFormatter.
    instance.addressFormatter = helper;
  }
}
