/*
 * Checks the reservation list end to end. Three reservations are posted to the test server, each a
 * different number of hours ahead. The main screen then opens the list from the drawer, and the
 * rows must appear in pickup-time order. A long press must then remove one row, both on screen and
 * on the server. Each test gets a fresh server and a signed-in rider, and the server is stopped
 * afterwards.
 */
package tr.com.garlavio.itaksi.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.CallPaths;
import standin.Riders;
import testing.AppRun;
import testing.TripSteps;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** Reservations: the list in time order, and cancelling one with a long press. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ReservationJobsTest {
    private Riders.Rider rider;

    @Before
    public void server() throws Exception {
        AppRun.startServer();
        rider = AppRun.signIn("5327778899", "Zeynep", "Arslan");
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    /**
     * Builds the pickup time in UTC+3, truncated to whole minutes, so for_time is an ISO offset
     * string ending in "+03:00". Every reservation goes to the same destination. The 201 check
     * makes a rejected reservation fail the test at once, before the screen is opened.
     */
    private static void reserve(int hoursAhead, String type, int payment, double fromLat, double fromLng) throws Exception {
        String when = OffsetDateTime.now(ZoneOffset.ofHours(3)).plusHours(hoursAhead).truncatedTo(ChronoUnit.MINUTES).toString();
        assertEquals(201, TripSteps.send("POST", "/v1/reservations", "{\"for_time\":\"" + when + "\",\"payment_method\":" + payment
                + ",\"vehicle_type\":\"" + type + "\",\"from\":{\"lat\":" + fromLat + ",\"lng\":" + fromLng
                + "},\"to\":{\"lat\":41.2753,\"lng\":28.7519}}"));
    }

    @Test
    public void reservationsShowInTimeOrderAndALongPressCancelsOne() throws Exception {
        // The posting order (30, 5, 50 hours ahead) differs from time order (5, 30, 50). So the
        // list passes only if it sorts, not if it keeps insertion order. Expected text order is
        // therefore the Kadıköy pickup, then Taksim, then Beşiktaş.
        reserve(30, "black-taxi", 2, 41.0370, 28.9850);
        reserve(5, "yellow-taxi", 0, 40.9925, 29.0230);
        reserve(50, "turquoise-taxi", 1, 41.0422, 29.0067);
        MainActivity main = TripSteps.mainScreen(rider);
        ReservationFragment screen = TripSteps.openFromDrawer(main, R.id.menu_item_reservation, ReservationFragment.class);
        RecyclerView list = screen.getView().findViewById(R.id.list_base_recyclerview);
        AppRun.await(() -> TripSteps.rows(list) == 3, 5000);
        // Lets pending layout and binding finish, so the collected texts reflect all three bound
        // rows.
        TripSteps.settle();
        String texts = AppRun.texts(main);
        int kadikoy = texts.indexOf("Kadıköy İskelesi, Kadıköy");
        int taksim = texts.indexOf("Taksim Meydanı, Beyoğlu");
        int besiktas = texts.indexOf("Beşiktaş İskelesi, Beşiktaş");
        assertTrue(texts, 0 <= kadikoy && kadikoy < taksim && taksim < besiktas);
        // Each row shows its pickup address on the line directly above the shared destination
        // address.
        assertTrue(texts, texts.contains("Taksim Meydanı, Beyoğlu\nİstanbul Havalimanı, Arnavutköy\n"));

        // Row 1 is the middle row, the Taksim reservation 30 hours ahead. Its long press opens a
        // dialog, which is answered before two rows are expected.
        TripSteps.longPressRow(list, 1);
        TripSteps.answer(TripSteps.dialog(), null);
        AppRun.await(() -> TripSteps.rows(list) == 2, 5000);
        // Also checks the server's copy, so a removal that only changed the list on screen would
        // fail here.
        assertEquals(2, CallPaths.of(AppRun.server).reservations(rider.id).size());
        texts = AppRun.texts(main);
        assertTrue(texts, !texts.contains("Taksim Meydanı") && texts.contains("Kadıköy İskelesi") && texts.contains("Beşiktaş İskelesi"));
    }
}
