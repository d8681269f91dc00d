/*
 * Static providers for the shared-preferences file name and three text formatters. Each formatter
 * is built from a format pattern read from string resources through the given Context, so each
 * pattern follows the app's resource configuration rather than being fixed in code.
 */
package app.component;

import android.content.Context;

import tr.gov.ibb.itaksi.R;

import app.util.DurationFormatter;
import app.util.KilometerFormatter;
import app.util.PatternFormatter;

/** Application wide providers. */
public abstract class AppModule {

    /**
     * The name is a constant, so every lookup through this provider opens the same preferences
     * file.
     */
    public static String providePreferencesName() {
        return "tr.com.garlavio.itaksi.taxi_preferences";
    }

    public static PatternFormatter provideCurrencyFormatter(Context context) {
        return new PatternFormatter(context.getString(R.string.all_currency_format));
    }

    public static KilometerFormatter provideDistanceFormatter(Context context) {
        return new KilometerFormatter(context.getString(R.string.all_distance_format));
    }

    public static DurationFormatter provideDurationFormatter(Context context) {
        return new DurationFormatter(context.getString(R.string.all_duration_format));
    }
}
