/*
 * Test steps for Robolectric runs of the call screen. They plant a GPS fix and location
 * permissions before launch, fetch the call fragment and its map, and read what the screen and its
 * last dialog show. They also play the driver's side by posting forms to the in-process server and
 * checking that server's request log. Log reads hold the log's own monitor.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.CallPaths;
import tr.com.garlavio.itaksi.call.CallFragment;

/** Steps of the call screen's jobs: a rider on the call screen at a place, and the driver's side played over the stand-in's paths. */
public final class CallSteps {
    private CallSteps() {
    }

    /** The device is at this place (GPS), with the location permission granted. */
    public static void deviceAt(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The provider is enabled first, so the last known fix is stored for an enabled GPS
        // provider.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat, lng));
    }

    /** A fix of the device's GPS at this place, taken now. */
    public static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5f);
        // Wall-clock and elapsed-realtime stamps are both set to the present, so the fix reads as
        // new on either clock.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** A signed-in rider at this place opens the app and lands on the call screen. */
    public static CallFragment openCallScreen() throws Exception {
        Activity screen = AppRun.launch();
        return callFragment(screen);
    }

    /**
     * Finds the fragment by its canonical class name as tag: null when it was added under another
     * tag, and a ClassCastException when the screen isn't a FragmentActivity.
     */
    public static CallFragment callFragment(Activity screen) {
        return (CallFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(CallFragment.class.getCanonicalName());
    }

    public static CallPaths calls() {
        return CallPaths.of(AppRun.server);
    }

    /** A call to the stand-in's own paths (the driver's side), form-encoded; answers the body. */
    public static String post(String path, String... form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder body = new StringBuilder();
        // The form alternates key and value, and a trailing unpaired key is dropped. For example,
        // "a","1","b","x y" encodes to a=1&b=x+y.
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(java.net.URLEncoder.encode(form[i], StandardCharsets.UTF_8)).append('=')
                    .append(java.net.URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The body is written before the status is read, because getResponseCode sends the
        // request.
        int status = c.getResponseCode();
        // Redirects count as failures too: any status of 300 or more throws instead of reading the
        // body.
        if (status >= 300) throw new IOException(path + " answered " + status);
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    public static boolean logged(String request) {
        // Locks the log list itself while reading it, so the check sees the list whole.
        synchronized (AppRun.server.log) {
            return AppRun.server.log.contains(request);
        }
    }

    public static long count(String prefix) {
        synchronized (AppRun.server.log) {
            // Counts entries with that prefix: with log "POST /a", "POST /b", "GET /a", prefix
            // "POST " gives 2.
            return AppRun.server.log.stream().filter(s -> s.startsWith(prefix)).count();
        }
    }

    /** The texts of the dialog shown last, or "" when none shows. */
    public static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible hides its whole subtree, so no text under it is collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Walks depth-first, one line per non-empty text, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The rider's stored preferences, as the app's PreferenceStorage reads them. */
    public static tr.com.garlavio.itaksi.app.PreferenceStorage storage() {
        // Uses the app module's preference file name, so the test reads the same file the app
        // writes.
        return new tr.com.garlavio.itaksi.app.PreferenceStorage(RuntimeEnvironment.getApplication(),
                app.component.AppModule.providePreferencesName());
    }

    /** The map of the call screen. */
    public static com.google.android.gms.maps.GoogleMap map(CallFragment fragment) {
        // A one-element array holds the map, since the lambda cannot assign a local.
        com.google.android.gms.maps.GoogleMap[] map = new com.google.android.gms.maps.GoogleMap[1];
        ((com.google.android.gms.maps.SupportMapFragment) fragment.getChildFragmentManager()
                .findFragmentById(tr.gov.ibb.itaksi.R.id.map)).getMapAsync(m -> map[0] = m);
        // The map callback is posted to the main looper; idling runs it, and without it the array
        // would still hold null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The dialog shown last (a material dialog), or null. */
    public static com.afollestad.materialdialogs.MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is not a MaterialDialog or is no longer showing.
        return dialog instanceof com.afollestad.materialdialogs.MaterialDialog && dialog.isShowing()
                ? (com.afollestad.materialdialogs.MaterialDialog) dialog : null;
    }

    public static String text(Activity screen, int id) {
        View v = screen.findViewById(id);
        // Null both when no view has the id and when the view is not a TextView.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    public static boolean shown(Activity screen, int id) {
        View v = screen.findViewById(id);
        // isShown also needs every ancestor visible and the view attached to a window.
        return v != null && v.isShown();
    }
}
