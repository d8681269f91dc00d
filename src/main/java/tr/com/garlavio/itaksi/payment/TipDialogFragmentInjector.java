/*
 * Assigns the price formatter to an existing TipDialogFragment's package-visible field.
 */
package tr.com.garlavio.itaksi.payment;

import app.util.PatternFormatter;

public final class TipDialogFragmentInjector {
  public static void inject(TipDialogFragment instance, PatternFormatter priceFormatter) {
    instance.priceFormatter = priceFormatter;
  }
}
