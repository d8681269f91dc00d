/*
 * Formats a distance given in meters as kilometers with two decimals, inserting the text into a
 * pattern that takes a string.
 */
package app.util;

import java.util.Locale;

public class KilometerFormatter {
    private String pattern;

    public KilometerFormatter(String pattern) {
        this.pattern = pattern;
    }

    private String formatValue(Object value) {
        return AmountFormatter.formatPattern("%.2f", value);
    }

    public String formatKilometers(double meters) {
        return String.format(Locale.getDefault(), pattern, formatValue(meters / 1000));
    }

    /**
     * The int widens to double before the division, so 1500 passes 1.5 on, not 1.
     */
    public String formatWholeKilometers(int meters) {
        return formatKilometers(meters);
    }
}
