/*
 * Formats a number into a fixed pattern through AmountFormatter.formatPattern. Both public methods
 * turn the number into text first, so the pattern receives a string.
 */
package app.util;

import java.util.Locale;

public class PatternFormatter {
    private String pattern;

    public PatternFormatter(String pattern) {
        this.pattern = pattern;
    }

    private String formatValue(Object value) {
        return AmountFormatter.formatPattern(pattern, value);
    }

    public String formatDouble(double value) {
        // The Turkish locale uses a comma as the decimal separator, so 3.5 becomes 3,50.
        String beautifulNumber = String.format(Locale.forLanguageTag("tr-TR"), "%.2f", value);
        return formatValue(beautifulNumber);
    }

    public String formatInt(int value) {
        String beautifulNumber = AmountFormatter.toAmountString(value);
        return formatValue(beautifulNumber);
    }
}
