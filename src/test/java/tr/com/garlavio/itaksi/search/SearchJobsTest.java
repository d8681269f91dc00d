/*
 * Drives the address search screen that is reached from the favourite addresses' add button. Setup
 * signs a rider in and stores one favourite ("Ev" at Kadıköy) on the server. It then opens the
 * address list from the drawer, taps add, and keeps the resulting SearchActivity for both tests.
 * One test types queries, checks the results card, then picks a result and confirms it on the map.
 * The other switches to the map tab and checks that a point is accepted only at zoom 18. A chosen
 * place comes back in the result intent as LATITUDE_SELECTED, LONGITUDE_SELECTED and
 * ADDRESS_SELECTED.
 */
package tr.com.garlavio.itaksi.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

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
import tr.com.garlavio.itaksi.address.AddressFragment;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** Address search, opened from the favourite addresses' add button: by text, and by a point on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class SearchJobsTest {
    private SearchActivity search;

    @Before
    public void server() throws Exception {
        AppRun.startServer();
        Riders.Rider rider = AppRun.signIn("5321234567", "Elif", "Şahin");
        // Stored before the main screen opens, so the search screen's favourites card has this one
        // entry to load and show.
        TripPaths.of(AppRun.server).addFavourite(rider.id, "Ev", "Kadıköy İskelesi, Kadıköy", 40.9925, 29.0230);
        MainActivity main = TripSteps.mainScreen(rider);
        TripSteps.openFromDrawer(main, R.id.menu_item_address, AddressFragment.class);
        main.findViewById(R.id.button_address_add).performClick();
        search = TripSteps.openSearch(main);
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void typedTextFindsPlacesInTheCityAndABlankQueryHidesThem() throws Exception {
        View favourites = search.findViewById(R.id.cardview_search_favs);
        AppRun.await(() -> TripSteps.visible(favourites), 5000);
        TripSteps.settle();
        // A favourite is shown as its name on one line and its address on the next.
        assertTrue(AppRun.texts(search), AppRun.texts(search).contains("Ev\nKadıköy İskelesi, Kadıköy\n"));

        EditText bar = search.findViewById(R.id.edittext_search_bar);
        View resultsCard = search.findViewById(R.id.cardview_search_results);
        RecyclerView results = resultsCard.findViewById(R.id.recyclerview_search_list);
        // "havalimanı" must give exactly two rows. Each row is the place name above
        // "district/İstanbul, Türkiye", as the two contains checks spell out.
        bar.setText("havalimanı");
        AppRun.await(() -> TripSteps.rows(results) == 2, 5000);
        assertTrue(TripSteps.visible(resultsCard));
        String texts = AppRun.texts(search);
        assertTrue(texts, texts.contains("İstanbul Havalimanı\nArnavutköy/İstanbul, Türkiye\n"));
        assertTrue(texts, texts.contains("Sabiha Gökçen Havalimanı\nPendik/İstanbul, Türkiye\n"));

        // A whitespace-only query counts as blank: the results card must hide rather than keep the
        // airport rows.
        bar.setText("   ");
        AppRun.await(() -> !TripSteps.visible(resultsCard), 5000);
        assertFalse(TripSteps.visible(resultsCard));

        // This query has one match. Tapping it and confirming on the map returns its point within
        // 1e-4 degrees, and the address is only checked to be non-empty.
        bar.setText("topkapı");
        AppRun.await(() -> TripSteps.rows(results) == 1, 5000);
        TripSteps.tapRow(results, 0);
        TripSteps.pickOnMap(search);
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals(41.0115, picked.getDoubleExtra("LATITUDE_SELECTED", 0), 1e-4);
        assertEquals(28.9834, picked.getDoubleExtra("LONGITUDE_SELECTED", 0), 1e-4);
        assertTrue(picked.getStringExtra("ADDRESS_SELECTED"), picked.getStringExtra("ADDRESS_SELECTED").length() > 0);
    }

    @Test
    public void aPointOnTheMapIsTakenAtStreetZoomOnly() throws Exception {
        shadowOf(search).clickMenuItem(R.id.menu_item_maps);
        // The map fragment appears asynchronously after the menu click, so the test waits for it
        // before reading the MapView.
        AppRun.await(() -> TripSteps.shown(search, SearchMapFragment.class) != null, 5000);
        GoogleMap map = TripSteps.map(search.findViewById(R.id.mapview_search_map));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0257, 28.9743), 15));
        // Moving the camera to zoom 15 over the tower must update the address label to that
        // point's name before Done is pressed.
        AppRun.await(() -> search.<android.widget.TextView>findViewById(R.id.textview_search_map_address).getText().toString()
                .equals("Galata Kulesi, Beyoğlu"), 5000);

        // At zoom 15, Done must not finish the activity. Instead it shows the zoom warning and
        // moves the camera to zoom 18. That is why the later pickOnMap is accepted.
        search.findViewById(R.id.fab_search_map_done).performClick();
        TripSteps.settle();
        assertFalse(search.isFinishing());
        assertTrue(AppRun.texts(search), AppRun.texts(search).contains(search.getString(R.string.call_zoom_warning)));
        assertEquals(18, map.getCameraPosition().zoom, 0.01);

        TripSteps.pickOnMap(search);
        Intent picked = shadowOf(search).getResultIntent();
        // The result keeps the address shown at zoom 15 and the camera's coordinates to 1e-6. So
        // the zoom change alone must not move the point.
        assertEquals("Galata Kulesi, Beyoğlu", picked.getStringExtra("ADDRESS_SELECTED"));
        assertEquals(41.0257, picked.getDoubleExtra("LATITUDE_SELECTED", 0), 1e-6);
        assertEquals(28.9743, picked.getDoubleExtra("LONGITUDE_SELECTED", 0), 1e-6);
    }
}
