/*
 * Sets English as the default locale for each test, because month and weekday names follow it, and
 * puts back the saved locale afterwards. The tests check long dates, weekdays, the shape of the
 * time, whole-minute differences, the refusal of an end earlier than its start, and ISO strings
 * built from zero-based months.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The date rules that trip history, reservations, the blocked dialog and the call timer show. */
public class DateUtilsTest {
    private Locale saved;

    @Before
    public void english() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
    }

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void formatsTheDayTheWeekdayAndTheTimeOfAnIsoDate() {
        String trip = "2020-03-07T14:05:00.000+03:00";
        assertEquals("07 March 2020", DateUtils.formatDateLong(trip.replace("+03:00", "Z")));
        assertEquals("Saturday", DateUtils.getDayOfWeek("2020-03-07T10:00:00Z"));
        // Only the shape "HH.mm" is checked, because the clock time shown depends on the time zone
        // of the machine running the test.
        assertEquals(5, DateUtils.formatTime(trip).length());
        assertEquals('.', DateUtils.formatTime(trip).charAt(2));
    }

    @Test
    public void countsWholeMinutesBetweenTwoTimes() {
        // Ninety seconds count as one minute, because only whole minutes are counted.
        assertEquals(1, DateUtils.minutesBetween("2020-03-07T14:00:00Z", "2020-03-07T14:01:30Z"));
        // 14:00+03:00 is 11:00Z, and from 11:00Z to 12:15Z is 75 minutes.
        assertEquals(75, DateUtils.minutesBetween("2020-03-07T14:00:00+03:00", "2020-03-07T12:15:00Z"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsAnEndBeforeItsStart() {
        DateUtils.minutesBetween("2020-03-07T14:00:00Z", "2020-03-07T13:00:00Z");
    }

    @Test
    public void buildsAnIsoDateFromZeroBasedMonths() {
        // Month 0 is January, as in Calendar.
        String iso = DateUtils.buildIsoDateTime(2021, 0, 31, 9, 30);
        // Compares only up to the milliseconds, so any zone suffix after them is not checked.
        assertEquals("2021-01-31T09:30:00.000", iso.substring(0, 23));
    }
}
