/*
 * Renders a duration as whole minutes through a caller-supplied format pattern, which must accept
 * one integer such as %d.
 */
package app.util;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.Minutes;
import org.joda.time.Period;

public class DurationFormatter {
    private String pattern;

    public DurationFormatter(String pattern) {
        this.pattern = pattern;
    }

    private String formatMinutes(int seconds) {
        Minutes duration = Minutes.standardMinutesIn(Period.seconds(seconds));
        int minutes = duration.getMinutes();
        return String.format(Locale.getDefault(), pattern, minutes);
    }

    public String formatDuration(long duration, TimeUnit timeUnit) {
        // The unit conversion and Minutes both truncate: 1500 ms becomes 1 second, and 119 seconds
        // becomes 1 minute.
        int seconds = (int)timeUnit.toSeconds(duration);
        return formatMinutes(seconds);
    }
}
