/*
 * Converts between ISO-8601 strings and display text with Joda-Time. The parsing methods share one
 * lenient ISO parser that accepts a date with an optional time and offset. Values without an
 * offset are read in the device's default time zone. The builders print full ISO timestamps with
 * milliseconds and offset. Month and weekday names follow the current default locale, which
 * LanguageSelector changes.
 */
package app.util;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class DateUtils {
    /**
     * Fixed to Turkish, so getLocale returns it whatever language is active.
     */
    private static Locale turkishLocale = new Locale("tr", "TR");
    private static DateTimeFormatter dateTimeFormatter = ISODateTimeFormat.dateTime();
    private static DateTimeFormatter dateTimeParser = ISODateTimeFormat.dateTimeParser();

    public static String formatDateLong(String dateTime) {
        DateTimeFormatter format = DateTimeFormat.forPattern("dd MMMM yyyy").withLocale(Locale.getDefault());
        return dateTimeParser.parseDateTime(dateTime).toString(format);
    }

    public static String buildIsoDateTime(int year, int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so callers pass 0 for January and 11 for December.
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the result ends in :00.000 rather than carrying
        // the current clock's values.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        DateTime date = new DateTime(cal);
        return dateTimeFormatter.print(date);
    }

    public static String getDayOfWeek(String dateTime) {
        DateTime jodaDate = dateTimeParser.parseDateTime(dateTime);
        return jodaDate.dayOfWeek().getAsText(Locale.getDefault());
    }

    public static int minutesBetween(String dateTime1, String dateTime2) {
        DateTime dt1 = dateTimeParser.parseDateTime(dateTime1);
        DateTime dt2 = dateTimeParser.parseDateTime(dateTime2);
        // Joda's Interval throws IllegalArgumentException when dateTime2 is before dateTime1, so
        // the arguments must be in order. Partial minutes are dropped, so 119 seconds gives 1.
        return (int) new Interval(dt1, dt2).toDuration().getStandardMinutes();
    }

    public static String nowIso() {
        return dateTimeFormatter.print(new DateTime());
    }

    public static Locale getLocale() {
        return turkishLocale;
    }

    public static long currentUnixSeconds() {
        // Integer division drops the leftover milliseconds rather than rounding them.
        return System.currentTimeMillis() / 1000;
    }

    public static String formatTime(String isoDateTime) {
        // Uses a 24-hour clock with a dot separator, so half past nine in the evening prints as
        // 21.30.
        DateTimeFormatter format = DateTimeFormat.forPattern("HH.mm").withLocale(turkishLocale);
        return dateTimeParser.parseDateTime(isoDateTime).toString(format);
    }
}
