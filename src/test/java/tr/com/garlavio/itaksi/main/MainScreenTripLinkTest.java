/*
 * Opens trip links as ACTION_VIEW intents resolved through the manifest, then checks what the call
 * screen in MainActivity shows: pickup and destination markers on the map, the taxi type and the
 * payment method. Setup signs a rider in, resets the API clients and grants location permissions
 * before any link is opened. The single test walks through several links and adds a card between
 * two of them, so the same link's payment changes from cash to credit card.
 */
package tr.com.garlavio.itaksi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainSteps.app;
import static testing.MainSteps.settle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.FinancePaths;
import standin.Riders;
import testing.AppRun;
import tr.com.garlavio.itaksi.call.CallFragment;
import tr.gov.ibb.itaksi.R;

/** A trip link itaksi://nav:pLat,pLng[,dLat,dLng[,type[,color]]] opened on the device: the call screen with its markers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class MainScreenTripLinkTest {

    /**
     * Kept so a card can be added to this rider partway through the test.
     */
    private Riders.Rider rider;

    @Before
    public void server() throws Exception {
        AppRun.startServer();
        rider = AppRun.signIn("5337654321", "Ali", "Demir");
        // The API clients are reset after sign-in and before any screen starts.
        app.network2.ApiClient.resetClients();
        shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void aTripLinkOpensTheCallScreenWithTheTripsMarkersTaxiAndPayment() throws Exception {
        // Markers are compared at two decimal places, so each expected string is the link's
        // coordinate pair printed that way.
        open("itaksi://nav:41.05,28.99,41.10,29.02,1,1", "41.05,28.99", "41.10,29.02", "Turquoise taxi", "Istanbul card");
        // a credit-card trip for a rider without a card is paid in cash
        open("itaksi://nav:41.02,28.95,41.08,29.05,2,2", "41.02,28.95", "41.08,29.05", "Black taxi", "Cash");
        // The same link opened again after this card is added must show credit card instead of
        // cash.
        FinancePaths.of(AppRun.server).addCard(rider, "4355084355084358", "Work", YearMonth.now().plusYears(2), false);
        open("itaksi://nav:41.02,28.95,41.08,29.05,2,2", "41.02,28.95", "41.08,29.05", "Black taxi", "Credit card");
        // bad coordinates fall back to 41.0,29.0
        open("itaksi://nav:41.o5,28.99,41.10,29.02", "41.00,29.00", "41.10,29.02", "Yellow taxi", "Cash");
    }

    private void open(String link, String pickup, String destination, String taxi, String payment) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // A null result here means the manifest has no filter for the link. The resolved class
        // name is then set so the start targets that activity explicitly.
        ResolveInfo handler = app().getPackageManager().resolveActivity(view, 0);
        assertNotNull("the manifest takes the link", handler);
        view.setClassName(app(), handler.activityInfo.name);
        Activity screen = AppRun.start(view);
        assertEquals(MainActivity.class, screen.getClass());

        // The call screen is the fragment in main_content, and its map is a child fragment of it.
        CallFragment call = (CallFragment) ((MainActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.main_content);
        SupportMapFragment mapFragment = (SupportMapFragment) call.getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        // The map arrives through a callback, so it is kept in a one-element array the lambda can
        // write to. Until it arrives, markers reports "no map" and settle keeps polling for up to
        // 10000 ms.
        mapFragment.getMapAsync(m -> map[0] = m);
        assertTrue(link + " " + markers(map[0]), settle(() -> markers(map[0]).contains(pickup)
                && markers(map[0]).contains(destination), 10000));
        String texts = AppRun.texts(screen);
        // Requiring "\n" after the label matches it as a whole line, so a longer text that starts
        // with the same words does not count.
        assertTrue(link + "\n" + texts, texts.contains(taxi + "\n"));
        assertTrue(link + "\n" + texts, texts.contains(payment + "\n"));
    }

    private static List<String> markers(GoogleMap map) {
        List<String> out = new ArrayList<>();
        if (map == null) {
            out.add("no map");
            return out;
        }
        for (Marker marker : map.getMarkers()) {
            // Locale.ROOT keeps a point as the decimal separator whatever the default locale is,
            // so a marker reads like 41.05,28.99.
            out.add(String.format(java.util.Locale.ROOT, "%.2f,%.2f", marker.getPosition().latitude, marker.getPosition().longitude));
        }
        return out;
    }
}
