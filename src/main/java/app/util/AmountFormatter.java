package app.util;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers shared by the screens: formatting of amounts, plates and codes, and checks of
 * what the user typed.
 */
public class AmountFormatter {

    private static final Locale TURKISH = Locale.forLanguageTag("tr-TR");
    private static final Pattern SMS_CODE = Pattern.compile("(?<!\\d)\\d{5}(?!\\d)");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String format(String pattern, Object... args) {
        return String.format(Locale.getDefault(), pattern, args);
    }

    public static String formatPattern(String pattern, Object value) {
        return format(pattern, value);
    }

    /** A whole amount as plain digits, e.g. 120 gives "120". */
    public static String toAmountString(int value) {
        return String.format(TURKISH, "%d", value);
    }

    public static String formatAmount(int amount) {
        return toAmountString(amount);
    }

    /** "34abc123" and "34 ABC 123" both give "34 ABC 123": digit and letter groups split by one space. */
    public static String formatPlate(String plate) {
        return plate.replaceAll("\\s+", "").toUpperCase(Locale.ROOT)
                .replaceAll("(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)", " ");
    }

    /** The first 5-digit code in an SMS text, or "" when it holds none. */
    public static String extractCode(String message) {
        Matcher matcher = SMS_CODE.matcher(message);
        return matcher.find() ? matcher.group() : "";
    }

    public static boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * A Turkish mobile number as 90 and ten digits ("0532 123 45 67", "+90 532 123 4567" and
     * "5321234567" all give "905321234567"); "" when the input is no such number.
     */
    public static String normalizePhone(String phone) {
        String digits = phone.replaceAll("[\\s()\\-.+]", "");
        if (!digits.matches("\\d+")) {
            return "";
        }
        if (digits.length() == 12 && digits.startsWith("90")) {
            digits = digits.substring(2);
        } else if (digits.length() == 11 && digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        return digits.length() == 10 && digits.startsWith("5") ? "90" + digits : "";
    }

    /** Random letters and digits, e.g. for payment references. */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }
}
