/*
 * Unit tests of FareCalculator.apply. Each builds a calculator with fixed duration, kilometre and
 * price formats and sets a taxi type, then turns a directions JSON parsed by Gson into a
 * TripSummary whose strings are checked. The default locale is English only during apply.
 */
package tr.com.garlavio.itaksi.calculator;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.Locale;

import org.junit.Test;

import app.util.DurationFormatter;
import app.util.KilometerFormatter;
import app.util.PatternFormatter;

/** The fare card of the call screen and the calculator: each taxi type's minimum fare, distance and duration. */
public class FareCalculatorTest {

    private TripSummary summary(String type, String direction) {
        FareCalculator calculator = new FareCalculator(new DurationFormatter("%d min"),
                new KilometerFormatter("%s km"), new PatternFormatter("%s TL"));
        calculator.setTaxiType(type);
        // The previous locale comes back in finally, even when apply throws, so other tests keep
        // their own locale.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            return calculator.apply(new Gson().fromJson(direction, DirectionResponse.class));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void aShortTripCostsAtLeastItsTypesMinimum() {
        // The 6.4 price is below every type's minimum, so each type shows its own minimum: 10,00,
        // 11,50 and 20,00.
        String shortTrip = "{\"total_meter\":900,\"total_time_in_sec\":240,\"price\":6.4,\"path\":\"_p~iF~ps|U\"}";
        assertEquals("10,00 TL", summary("yellow-taxi", shortTrip).getPrice());
        assertEquals("11,50 TL", summary("turquoise-taxi", shortTrip).getPrice());
        assertEquals("20,00 TL", summary("black-taxi", shortTrip).getPrice());
    }

    @Test
    public void aLongerTripKeepsItsPriceDistanceDurationAndPath() {
        TripSummary trip = summary("black-taxi",
                "{\"total_meter\":12400,\"total_time_in_sec\":1530,\"price\":87.25,\"path\":\"_p~iF~ps|U_ulLnnqC\"}");
        // 87.25 is above black's minimum and kept. The 1530 s trip, 25.5 minutes, shows as "25
        // min", and 12400 m shows as "12.40 km".
        assertEquals("87,25 TL", trip.getPrice());
        assertEquals("25 min", trip.getDuration());
        assertEquals("_p~iF~ps|U_ulLnnqC", trip.getPath());
        assertEquals("12.40 km", trip.getDistance());
    }
}
