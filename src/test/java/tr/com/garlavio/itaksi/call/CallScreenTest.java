/*
 * Checks the call screen before any call: the device location as pickup, search results giving
 * fare, distance and route, swapping and clearing points, the payment method and vehicle type
 * choosers, and nearby taxis with their ETA. Each test runs open() first, which sets the screen,
 * the CallFragment and its GoogleMap in those fields; later steps read the views through the
 * fragment and the map for camera, polylines and markers. Choosers are reached through the
 * fragment manager's live DialogFragment, and the search screen is answered with an activity
 * result carrying the extras the search returns. Several waits are plain pauses that let posted
 * work run before a read.
 */
package tr.com.garlavio.itaksi.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.FinancePaths;
import standin.GeoPaths;
import standin.Riders;
import testing.AppRun;
import testing.CallSteps;
import testing.TripSteps;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardFragment;
import tr.gov.ibb.itaksi.R;

/**
 * The call screen before a call, from the main screen of a rider who has signed in: the device's location as
 * pickup, points from search with fare and route, payment method, vehicle type with fares, nearby taxis.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class CallScreenTest {

    private static final LatLng TAKSIM = new LatLng(41.0370, 28.9850);
    private static final LatLng SULTANAHMET = new LatLng(41.0058, 28.9768);
    private static final LatLng GALATA = new LatLng(41.0256, 28.9742);

    private Riders.Rider rider;
    private Activity screen;
    private CallFragment call;
    private GoogleMap map;

    @Before
    public void server() throws Exception {
        AppRun.startServer();
        // The signed-in rider is kept because saved cards are added for this rider in the payment
        // test.
        rider = AppRun.signIn("5551112233", "Ayse", "Yilmaz");
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void theDevicesLocationIsThePickupAndMyLocationRecentres() throws Exception {
        open(true);
        assertTrue(AppRun.await(() -> text(R.id.textview_call_departure_address).equals("Taksim Meydanı, Beyoğlu"), 5000));
        assertEquals(TAKSIM, map.getCameraPosition().target);
        assertEquals(18f, map.getCameraPosition().zoom, 0.01);

        // the rider walks on to a spot with no name nearby, looks elsewhere on the map, then taps "my location"
        shadowOf(locationManager()).simulateLocation(CallSteps.location(41.0500, 29.0500));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(SULTANAHMET, 15f));
        AppRun.await(() -> text(R.id.textview_call_departure_address).equals("Sultanahmet Meydanı, Fatih"), 5000);
        click(R.id.fab_call_mylocation);
        glide();
        // The simulated spot has no name, so the pickup shows its coordinates to five decimals and
        // the camera returns to it at zoom 18.
        assertTrue(AppRun.await(() -> text(R.id.textview_call_departure_address).equals("41.05000, 29.05000"), 5000));
        assertEquals(new LatLng(41.05, 29.05), map.getCameraPosition().target);
        assertEquals(18f, map.getCameraPosition().zoom, 0.01);

        // Android rebuilds the screen from its saved state, as after a configuration change: the call screen comes back
        FragmentActivity rebuilt = (FragmentActivity) Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup().recreate().get();
        assertTrue(AppRun.await(() -> TripSteps.shown(rebuilt, CallFragment.class) != null, 5000));
    }

    @Test
    public void withLocationRefusedTheMapStaysOnTheCity() throws Exception {
        open(false);
        // With no location permission the map stays on the fixed city view, 41.0, 29.0 at zoom 12.
        assertEquals(new LatLng(41.0, 29.0), map.getCameraPosition().target);
        assertEquals(12f, map.getCameraPosition().zoom, 0.01);
    }

    @Test
    public void pointsFromSearchGiveFareAndRouteAndSwap() throws Exception {
        open(true);
        AppRun.await(() -> text(R.id.textview_call_departure_address).equals("Taksim Meydanı, Beyoğlu"), 5000);

        chooseInSearch(R.id.cardview_call_arrival, "Sultanahmet Meydanı, Fatih", SULTANAHMET);
        // Taksim to Sultanahmet gives 17,32 TL, 3.54 km and 7 min; the fare uses a comma decimal,
        // the distance a point.
        assertTrue(AppRun.await(() -> text(R.id.textview_call_cost).equals("17,32 TL"), 5000));
        assertEquals("3.54 km", text(R.id.textview_call_distance));
        assertEquals("7 min", text(R.id.textview_call_duration));
        assertRoute(TAKSIM, SULTANAHMET);

        chooseInSearch(R.id.cardview_call_departure, "Galata Kulesi, Beyoğlu", GALATA);
        assertTrue(AppRun.await(() -> text(R.id.textview_call_cost).equals("14,19 TL"), 5000));
        assertEquals("Galata Kulesi, Beyoğlu", text(R.id.textview_call_departure_address));
        assertEquals("2.21 km", text(R.id.textview_call_distance));
        assertRoute(GALATA, SULTANAHMET);

        click(R.id.button_call_switch_points);
        assertTrue(AppRun.await(() -> text(R.id.textview_call_departure_address).equals("Sultanahmet Meydanı, Fatih"), 5000));
        assertEquals("Galata Kulesi, Beyoğlu", text(R.id.textview_call_arrival_address));
        assertRoute(SULTANAHMET, GALATA);

        // with no estimate to be had, a swap is taken back
        GeoPaths.of(AppRun.server).directionsDown = true;
        int asked = directionRequests();
        click(R.id.button_call_switch_points);
        assertTrue(AppRun.await(() -> directionRequests() > asked, 5000));
        // A plain 300 ms pause (the condition is never true) so a late revert can finish before
        // the addresses are read.
        AppRun.await(() -> false, 300);
        assertEquals("Sultanahmet Meydanı, Fatih", text(R.id.textview_call_departure_address));
        assertEquals("Galata Kulesi, Beyoğlu", text(R.id.textview_call_arrival_address));

        // Clearing the arrival hides the estimate card and removes the route line and both end
        // markers.
        click(R.id.framelayout_call_clear_arrival);
        assertEquals(View.GONE, view(R.id.cardview_call_calculation).getVisibility());
        assertEquals("", text(R.id.textview_call_arrival_address));
        assertEquals(0, map.getPolylines().size());
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    public void aNewCallScreenKeepsNoRouteOfAnEarlierOne() throws Exception {
        CallSteps.post("/standin/taxi", "plate", "34TK1234", "driverId", "d7", "driverName", "Mehmet Kaya",
                "type", "yellow-taxi", "lat", "41.0400", "lng", "28.9900");
        open(true);
        AppRun.await(() -> text(R.id.textview_call_departure_address).equals("Taksim Meydanı, Beyoğlu"), 5000);
        chooseInSearch(R.id.cardview_call_arrival, "Sultanahmet Meydanı, Fatih", SULTANAHMET);
        assertRoute(TAKSIM, SULTANAHMET);

        // the rider leaves with back, starts the app again and calls with no destination
        screen.finish();
        CallSteps.storage().resetTaxiCallCount();
        open(true);
        AppRun.await(() -> map.getCameraPosition().zoom >= 18f, 5000);
        click(R.id.button_call_taxi);
        assertTrue(AppRun.await(() -> CallSteps.calls().waitingCall() != null
                && view(R.id.button_call_search_cancel).isShown(), 10000));
        assertEquals(TAKSIM, map.getCameraPosition().target);
        assertEquals(TAKSIM.latitude, CallSteps.calls().waitingCall().from.lat, 1e-4);
        assertTrue(CallSteps.calls().waitingCall().waypoints.isEmpty());

        click(R.id.button_call_search_cancel);
        assertTrue(AppRun.await(() -> view(R.id.button_call_taxi).isShown(), 10000));
        glide();
        assertEquals(0, map.getPolylines().size());
        assertEquals("Taksim Meydanı, Beyoğlu", text(R.id.textview_call_departure_address));
        assertEquals(View.GONE, view(R.id.cardview_call_calculation).getVisibility());
    }

    @Test
    public void thePaymentMethodChosenShowsOnItsCard() throws Exception {
        open(true);
        assertEquals("Cash", text(R.id.textview_call_payment_title));
        int cashIcon = icon(R.id.imageview_call_payment_method);

        // Chooser rows: 0 is cash, 1 credit card, 2 Istanbul card; the icon must change away from
        // cash and back.
        choose(R.id.cardview_call_payment_method, 2);
        assertTrue(AppRun.await(() -> text(R.id.textview_call_payment_title).equals("Istanbul card"), 2000));
        assertNotEquals(cashIcon, icon(R.id.imageview_call_payment_method));

        // A saved card lets the credit card row be chosen; once it is removed the same row shows a
        // "No saved card" dialog whose positive button opens the cards screen.
        FinancePaths.Card card = FinancePaths.of(AppRun.server).addCard(rider, "4543590000000006", "Work", YearMonth.of(2030, 12), false);
        choose(R.id.cardview_call_payment_method, 1);
        assertTrue(AppRun.await(() -> text(R.id.textview_call_payment_title).equals("Credit card"), 5000));

        choose(R.id.cardview_call_payment_method, 0);
        assertTrue(AppRun.await(() -> text(R.id.textview_call_payment_title).equals("Cash"), 2000));
        assertEquals(cashIcon, icon(R.id.imageview_call_payment_method));

        // with no saved card, the credit card offers the cards screen
        FinancePaths.of(AppRun.server).cards.remove(card);
        choose(R.id.cardview_call_payment_method, 1);
        assertTrue(AppRun.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 5000));
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("No saved card", offer.getTitleView().getText().toString());
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppRun.await(() -> shown(CreditCardFragment.class), 5000));
    }

    @Test
    public void aVehicleTypeChosenFromTheFaresChangesTheEstimate() throws Exception {
        open(true);
        AppRun.await(() -> text(R.id.textview_call_departure_address).equals("Taksim Meydanı, Beyoğlu"), 5000);
        chooseInSearch(R.id.cardview_call_arrival, "Sultanahmet Meydanı, Fatih", SULTANAHMET);
        assertTrue(AppRun.await(() -> text(R.id.textview_call_cost).equals("17,32 TL"), 5000));
        assertEquals("Yellow taxi", text(R.id.textview_call_vehicle_title));
        int yellowIcon = icon(R.id.imageview_call_vehicle_type);

        click(R.id.cardview_call_vehicle_type);
        assertTrue(AppRun.await(() -> dialog() != null
                && texts(dialog().getDialog().getWindow().getDecorView()).contains("Turquoise taxi|A roomier taxi for more passengers and luggage.|₺ 5,52|₺ 11,50|₺ 3,60|"), 5000));
        String chooser = texts(dialog().getDialog().getWindow().getDecorView());
        assertTrue(chooser, chooser.contains("Yellow taxi|The standard city taxi.|₺ 4,80|₺ 10,00|₺ 3,13|"));
        assertTrue(chooser, chooser.contains("Black taxi|A premium taxi.|₺ 9,60|₺ 20,00|₺ 6,26|"));
        tapRow(1);
        // The estimate follows the same factors: 17,32 × 1.15 = 19,918, shown 19,92; 17,32 × 2 =
        // 34,64 for black.
        assertTrue(AppRun.await(() -> text(R.id.textview_call_cost).equals("19,92 TL"), 5000));
        assertEquals("Turquoise taxi", text(R.id.textview_call_vehicle_title));
        int turquoiseIcon = icon(R.id.imageview_call_vehicle_type);
        assertNotEquals(yellowIcon, turquoiseIcon);

        choose(R.id.cardview_call_vehicle_type, 2);
        assertTrue(AppRun.await(() -> text(R.id.textview_call_cost).equals("34,64 TL"), 5000));
        assertEquals("Black taxi", text(R.id.textview_call_vehicle_title));
        assertNotEquals(turquoiseIcon, icon(R.id.imageview_call_vehicle_type));
    }

    @Test
    public void nearbyTaxisOfTheChosenKindShowWithTheirEta() throws Exception {
        GeoPaths geo = GeoPaths.of(AppRun.server);
        // Of these, 1003 is black and 1004 sits about 5.9 km north, so only 1001 and 1002 qualify;
        // the expected marker order lists 1002, the closer, first.
        geo.addTaxi("34 T 1001", "yellow-taxi", 41.0480, 28.9850);
        geo.addTaxi("34 T 1002", "yellow-taxi", 41.0300, 28.9900);
        geo.addTaxi("34 T 1003", "black-taxi", 41.0375, 28.9855);
        geo.addTaxi("34 T 1004", "yellow-taxi", 41.0900, 28.9850);
        open(true);
        // the two yellow taxis within 5 km; the nearest is 850 m away
        assertTrue(AppRun.await(() -> text(R.id.textview_call_eta).equals("2 min"), 8000));
        assertEquals(List.of(new LatLng(41.0300, 28.9900), new LatLng(41.0480, 28.9850)), markerPositions());

        // Clearing the fleet must reset the ETA to "--" and remove every marker.
        geo.fleet.clear();
        assertTrue(AppRun.await(() -> text(R.id.textview_call_eta).equals("--"), 8000));
        assertEquals(0, map.getMarkers().size());
    }

    // ---- steps ----

    /** The signed-in rider at Taksim, location allowed or not, starts the app and lands on the call screen. */
    private void open(boolean locationAllowed) throws Exception {
        if (locationAllowed) {
            // Permissions are granted only when allowed; GPS and its last known fix at Taksim are
            // set either way.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        }
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, CallSteps.location(TAKSIM.latitude, TAKSIM.longitude));
        screen = AppRun.launch();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof CallFragment) call = (CallFragment) f;
        }
        // The map comes from the CallFragment's child SupportMapFragment; getMapAsync delivers it
        // through the looper, hence the wait.
        for (Fragment f : call.getChildFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) ((SupportMapFragment) f).getMapAsync(m -> map = m);
        }
        assertTrue(AppRun.await(() -> map != null, 2000));
    }

    /** Taps the field, and answers the search screen it opens as SearchActivity does. */
    private void chooseInSearch(int field, String address, LatLng point) throws Exception {
        click(field);
        // The tap must have started SearchActivity; its result carries the address and coordinates
        // under the keys the call screen reads.
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals("tr.com.garlavio.itaksi.search.SearchActivity", search.getComponent().getClassName());
        Intent result = new Intent();
        result.putExtra("ADDRESS_SELECTED", address);
        result.putExtra("LATITUDE_SELECTED", point.latitude);
        result.putExtra("LONGITUDE_SELECTED", point.longitude);
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, result);
    }

    /** Taps the card, then the chooser's row. */
    private void choose(int card, int row) throws Exception {
        click(card);
        assertTrue(AppRun.await(() -> dialog() != null, 2000));
        tapRow(row);
    }

    /**
     * The chooser list lives in the dialog's window; after tapping a row the step waits up to a
     * second for the dialog to close but does not require it.
     */
    private void tapRow(int row) throws InterruptedException {
        RecyclerView list = dialog().getDialog().getWindow().getDecorView().findViewById(R.id.recyclerview_base_chooser_list);
        assertTrue(AppRun.await(() -> list.findViewHolderForAdapterPosition(row) != null, 2000));
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        AppRun.await(() -> dialog() == null, 1000);
    }

    private void click(int id) throws InterruptedException {
        view(id).performClick();
        // A 100 ms pause after every tap so the click's posted work runs.
        AppRun.await(() -> false, 100);
    }

    /** Lets a second of the main looper's time pass (camera animations). */
    private static void glide() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void assertRoute(LatLng from, LatLng to) throws InterruptedException {
        glide();
        // Expects exactly one route line whose first and last points match the ends to within 1e-5
        // degrees, with the only markers on those two points.
        assertTrue(AppRun.await(() -> map.getPolylines().size() == 1, 2000));
        List<LatLng> path = map.getPolylines().get(0).getPoints();
        assertEquals(from.latitude, path.get(0).latitude, 1e-5);
        assertEquals(from.longitude, path.get(0).longitude, 1e-5);
        assertEquals(to.latitude, path.get(path.size() - 1).latitude, 1e-5);
        assertEquals(to.longitude, path.get(path.size() - 1).longitude, 1e-5);
        // the A and B markers on the route's ends
        assertEquals(List.of(path.get(0), path.get(path.size() - 1)), markerPositions());
        assertEquals(View.VISIBLE, view(R.id.cardview_call_calculation).getVisibility());
    }

    private List<LatLng> markerPositions() {
        List<LatLng> positions = new ArrayList<>();
        for (Marker marker : map.getMarkers()) positions.add(marker.getPosition());
        return positions;
    }

    private int directionRequests() {
        // Holds the log's monitor while counting, then counts only exact "GET /v1/geo/direction"
        // entries.
        synchronized (AppRun.server.log) {
            return (int) AppRun.server.log.stream().filter(r -> r.equals("GET /v1/geo/direction")).count();
        }
    }

    private DialogFragment dialog() {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            // Returns the first DialogFragment whose dialog is live, or null once it has been
            // dismissed.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        return null;
    }

    private boolean shown(Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            // Only a resumed fragment counts as shown.
            if (type.isInstance(f) && f.isResumed()) return true;
        }
        return false;
    }

    private LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private View view(int id) {
        return call.requireView().findViewById(id);
    }

    private String text(int id) {
        return String.valueOf(((TextView) view(id)).getText());
    }

    private int icon(int id) {
        // The resource id the drawable was created from, so icons are compared by resource rather
        // than by object.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    /** The texts under the view, each followed by "|". */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Depth-first: a TextView with text adds "text|", and groups add their children in order,
        // so a row with a title and a price reads "Title|Price|".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }
}
