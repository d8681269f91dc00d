/*
 * Robolectric tests of the trip history screen, run against a local server with a rider signed in
 * before each test. Each test seeds trips through TripSteps and then opens the history list from
 * the drawer. It checks paging and refresh, the empty view, a trip's detail on the map with its
 * favourite stars, and a problem report about a trip. Results are read from the list adapter, the
 * screen text and the server's stored favourites, feedback and request log.
 */
package tr.com.garlavio.itaksi.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.HelpPaths;
import standin.Riders;
import standin.TripPaths;
import testing.AppRun;
import testing.TripSteps;
import tr.com.garlavio.itaksi.help.feedback.FeedbackFragment;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** Trip history: the list in pages, a trip on the map, a trip's point as a favourite, a problem with a trip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class HistoryJobsTest {
    /**
     * The rider signed in before each test, who owns the seeded trips.
     */
    private Riders.Rider rider;
    /**
     * Set by openHistory, so it is null in a test until that is called.
     */
    private MainActivity main;

    @Before
    public void server() throws Exception {
        AppRun.startServer();
        rider = AppRun.signIn("5321112233", "Ayşe", "Kaya");
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    /**
     * Opens the main screen for the rider and the history item from the drawer. It settles pending
     * work and returns the list inside the history fragment.
     */
    private RecyclerView openHistory() throws Exception {
        main = TripSteps.mainScreen(rider);
        HistoryFragment history = TripSteps.openFromDrawer(main, R.id.menu_item_history, HistoryFragment.class);
        TripSteps.settle();
        return history.getView().findViewById(R.id.list_base_recyclerview);
    }

    /**
     * The pickup address of every item the adapter holds, loaded or not yet shown, in adapter
     * order.
     */
    private static List<String> departures(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (HistoryItem item : ((HistoryListAdapter) list.getAdapter()).getItems()) out.add(item.getPickupAddress());
        return out;
    }

    @Test
    public void tripsShowNewestFirstInPagesAndPullToRefreshStartsAgain() throws Exception {
        // Thirteen trips with second arguments 30, 60, …, 390 and prices 20 to 32. The Taksim trip
        // below gets 10.
        for (int i = 0; i < 13; i++) TripSteps.trip(rider, 30L * (i + 1), 20 + i, "From " + i, "To " + i);
        TripPaths.Trip paidByCard = TripSteps.trip(rider, 10, 40, "Taksim", "Kadıköy");
        // A row with an extra fee, tip and promotion and payment method 2 is still expected to
        // show the price ₺ 40 and "Credit card".
        paidByCard.extraFee = 5;
        paidByCard.tip = 3;
        paidByCard.promotionAmount = 8;
        paidByCard.method = 2;

        RecyclerView list = openHistory();
        // Only the first page of 10 rows is loaded at first.
        assertEquals(10, TripSteps.rows(list));
        String texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("₺ 40\nTaksim\nKadıköy\nYellow taxi\nCredit card"));

        // Scrolling to the end loads the next page, which brings the total to 14.
        list.scrollBy(0, 100000);
        AppRun.await(() -> TripSteps.rows(list) == 14, 5000);
        // Expected order: Taksim with 10 first, then From 0 to From 12 as their second argument
        // grows.
        List<String> expected = new ArrayList<>(List.of("Taksim"));
        for (int i = 0; i < 13; i++) expected.add("From " + i);
        assertEquals(expected, departures(list));

        // A new trip with 2 is expected to come first after the refresh.
        TripSteps.trip(rider, 2, 15, "Beşiktaş", "Levent");
        // Back to the top, so the swipe layout can take the pull.
        list.scrollBy(0, -100000);
        TripSteps.pullToRefresh(main.findViewById(R.id.swipelayout_list_base_root));
        AppRun.await(() -> departures(list).get(0).equals("Beşiktaş"), 5000);
        // On failure the request log is shown as the message.
        assertEquals(AppRun.server.log.toString(), "Beşiktaş", departures(list).get(0));
        // A refresh starts again from the first page, so there are 10 rows again instead of 15.
        assertEquals(10, TripSteps.rows(list));
    }

    @Test
    public void aRiderWithoutTripsSeesTheEmptyView() throws Exception {
        RecyclerView list = openHistory();
        // No trips means no rows and the history empty text in place of the list.
        assertEquals(0, TripSteps.rows(list));
        assertTrue(TripSteps.visible(main.findViewById(R.id.list_base_empty_text)));
        assertEquals(main.getString(R.string.history_empty_text),
                ((android.widget.TextView) main.findViewById(R.id.list_base_empty_text)).getText().toString());
    }

    @Test
    public void aRowOpensTheTripOnAMapAndItsStarsSaveFavourites() throws Exception {
        // The trip with 90 is expected in row 0, ahead of the one with 300.
        TripPaths.Trip trip = TripSteps.trip(rider, 90, 55, "Taksim Meydanı", "Kadıköy İskelesi");
        TripSteps.trip(rider, 300, 30, "Galata Kulesi", "Eminönü");
        RecyclerView list = openHistory();
        TripSteps.tapRow(list, 0);
        AppRun.await(() -> TripSteps.shown(main, HistoryDetailFragment.class) != null, 5000);
        HistoryDetailFragment detail = (HistoryDetailFragment) TripSteps.shown(main, HistoryDetailFragment.class);
        String texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("Taksim Meydanı") && texts.contains("Kadıköy İskelesi"));
        assertTrue(texts, texts.contains("Ahmet Yılmaz") && texts.contains("34 T 1234") && texts.contains("₺ 55"));
        // "min" is replaced with "dk", so the check passes in either language.
        assertEquals("20 dk", ((android.widget.TextView) detail.getView().findViewById(R.id.textview_history_detail_duration)).getText().toString().replace("min", "dk"));
        GoogleMap map = TripSteps.map(detail.getView().findViewById(R.id.mapview_history_detail_map));
        // Waits for two markers, pickup first and drop second, and one polyline between them.
        AppRun.await(() -> map.getMarkers().size() == 2, 3000);
        assertEquals(new LatLng(trip.pickUpLat, trip.pickUpLng), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(trip.dropLat, trip.dropLng), map.getMarkers().get(1).getPosition());
        assertEquals(1, map.getPolylines().size());

        // a one-letter title cannot be saved
        ImageView arrivalStar = detail.getView().findViewById(R.id.imageview_history_detail_arrival_star);
        // The arrival star asks for a title. The test expects a one-letter title not to be saved.
        arrivalStar.performClick();
        TripSteps.answer(TripSteps.dialog(), "E");
        // A 500 ms pause gives any request time to reach the log before checking that none was
        // sent.
        AppRun.await(() -> false, 500);
        assertFalse(AppRun.server.log.contains("POST /v1/favs"));
        // The title dialog stays open after the refused title, so it is closed by hand.
        TripSteps.dialog().dismiss();

        ImageView departureStar = detail.getView().findViewById(R.id.imageview_history_detail_departure_star);
        departureStar.performClick();
        TripSteps.answer(TripSteps.dialog(), "Ev");
        // After a save, the star stops being clickable and shows the full star icon.
        AppRun.await(() -> !departureStar.isClickable(), 5000);
        assertEquals(R.drawable.icon_star_full, shadowOf(departureStar.getDrawable()).getCreatedFromResId());
        assertEquals(1, TripPaths.of(AppRun.server).favourites(rider.id).size());
        // The saved favourite's description is the trip's pickup address.
        assertEquals("{\"id\":\"F3\",\"title\":\"Ev\",\"description\":\"Taksim Meydanı\",\"location\":{\"lat\":41.037,\"lng\":28.985}}",
                TripPaths.of(AppRun.server).favourites(rider.id).get(0).toString());
    }

    @Test
    public void aRowsReportIconSendsFeedbackAboutThatTrip() throws Exception {
        TripPaths.Trip trip = TripSteps.trip(rider, 45, 35, "Beşiktaş", "Levent");
        RecyclerView list = openHistory();
        // Waits until row 0 is bound, so its report icon can be found.
        AppRun.await(() -> list.findViewHolderForAdapterPosition(0) != null, 3000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reportImageView).performClick();
        AppRun.await(() -> TripSteps.shown(main, FeedbackFragment.class) != null, 5000);
        FeedbackFragment feedback = (FeedbackFragment) TripSteps.shown(main, FeedbackFragment.class);
        // The feedback screen opens with the trip's plate already filled in.
        assertEquals("34 T 1234", ((EditText) feedback.getView().findViewById(R.id.plateEditText)).getText().toString());

        ((com.google.android.material.textfield.TextInputLayout) feedback.getView().findViewById(R.id.inputlayout_feedback_message))
                .getEditText().setText("Şoför yanlış yoldan gitti");
        feedback.getView().findViewById(R.id.button_feedback_send).performClick();
        HelpPaths help = HelpPaths.of(AppRun.server);
        AppRun.await(() -> !help.feedback.isEmpty(), 5000);
        // The complaint sent is the message, then "Plaka:" and the plate, then "Yolculuk:" and a
        // trip link ending in this trip's id, each part on its own line.
        assertEquals("Şoför yanlış yoldan gitti\nPlaka:34 T 1234\nYolculuk:https://portal.service.example/TR/SeyahatDetay?id=" + trip.id,
                help.feedback.get(0).complaint);
    }
}
