/*
 * Static text helpers: card numbers lose all whitespace and are regrouped in fours, while plate
 * formatting is left to AmountFormatter.
 */
package app.core.lib.common.util;

import app.util.AmountFormatter;

public class TextFormatter {

    /** Groups of four split by one space: "123456******7890" gives "1234 56** **** 7890". */
    public static String formatCardNumber(String number) {
        return number.replaceAll("\\s+", "").replaceAll("(.{4})(?=.)", "$1 ");
    }

    public static String formatPlate(String plate) {
        return AmountFormatter.formatPlate(plate);
    }
}
