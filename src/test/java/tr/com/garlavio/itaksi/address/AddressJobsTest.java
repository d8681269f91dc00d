/*
 * Robolectric tests for the favourite-address list. Each test starts a fresh server and signs a
 * rider in, then either seeds favourites through TripPaths or reads them back from it. It opens
 * the address fragment from the main screen's drawer and checks both the rows shown and the
 * server's records.
 */
package tr.com.garlavio.itaksi.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Riders;
import standin.TripPaths;
import testing.AppRun;
import testing.TripSteps;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** Favourite addresses: the list, adding one found by search, deleting one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AddressJobsTest {
    private Riders.Rider rider;
    private MainActivity main;
    private TripPaths trips;

    /**
     * The server and a signed-in rider exist before any screen opens, because mainScreen expects a
     * rider who has already signed in.
     */
    @Before
    public void server() throws Exception {
        AppRun.startServer();
        rider = AppRun.signIn("5324445566", "Mehmet", "Demir");
        trips = TripPaths.of(AppRun.server);
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    /**
     * Returns the list inside the address fragment, once openFromDrawer has seen that fragment
     * resumed.
     */
    private RecyclerView openAddresses() throws Exception {
        main = TripSteps.mainScreen(rider);
        AddressFragment addresses = TripSteps.openFromDrawer(main, R.id.menu_item_address, AddressFragment.class);
        return addresses.getView().findViewById(R.id.list_base_recyclerview);
    }

    @Test
    public void savedAddressesAreListedAndALongPressDeletesOne() throws Exception {
        trips.addFavourite(rider.id, "Ev", "Kadıköy İskelesi, Kadıköy", 40.9925, 29.0230);
        trips.addFavourite(rider.id, "İş", "Levent Metro, Beşiktaş", 41.0780, 29.0110);
        RecyclerView list = openAddresses();
        AppRun.await(() -> TripSteps.rows(list) == 2, 5000);
        TripSteps.settle();
        String texts = AppRun.texts(main);
        // Each row reads as the title, then the description, each ending in a newline. The whole
        // text is the failure message.
        assertTrue(texts, texts.contains("Ev\nKadıköy İskelesi, Kadıköy\n") && texts.contains("İş\nLevent Metro, Beşiktaş\n"));

        TripSteps.longPressRow(list, 0);
        // A null answer types nothing and only taps the positive button, which confirms deleting
        // the first seeded favourite.
        TripSteps.answer(TripSteps.dialog(), null);
        AppRun.await(() -> TripSteps.rows(list) == 1, 5000);
        List<JsonObject> left = trips.favourites(rider.id);
        assertEquals(1, left.size());
        assertEquals("İş", left.get(0).get("title").getAsString());
        assertTrue(AppRun.texts(main).contains("İş\nLevent Metro, Beşiktaş\n"));
    }

    @Test
    public void anAddressFoundBySearchIsSavedUnderATitleOfTwoOrMoreLetters() throws Exception {
        RecyclerView list = openAddresses();
        // Waiting for the list's first fetch keeps that load from overlapping the add flow that
        // follows.
        AppRun.await(() -> AppRun.server.log.contains("GET /v1/favs"), 5000);
        main.findViewById(R.id.button_address_add).performClick();
        TripSteps.searchAndPick(main, "galata");

        // a one-letter title cannot be saved
        TripSteps.answer(TripSteps.dialog(), "O");
        // The condition is never true, so this only lets about half a second of steps run. That
        // gives the app time to send a save before the check that none was sent.
        AppRun.await(() -> false, 500);
        assertFalse(AppRun.server.log.contains("POST /v1/favs"));

        TripSteps.answer(TripSteps.dialog(), "Okul");
        AppRun.await(() -> TripSteps.rows(list) == 1, 5000);
        JsonObject saved = trips.favourites(rider.id).get(0);
        assertEquals("Okul", saved.get("title").getAsString());
        // The saved location must match the searched place to within 1e-4 degrees.
        assertEquals(41.0256, saved.getAsJsonObject("location").get("lat").getAsDouble(), 1e-4);
        assertEquals(28.9742, saved.getAsJsonObject("location").get("lng").getAsDouble(), 1e-4);
        TripSteps.settle();
        // The expected row uses the description the server stored, not a fixed string.
        assertTrue(AppRun.texts(main), AppRun.texts(main).contains("Okul\n" + saved.get("description").getAsString() + "\n"));
    }
}
