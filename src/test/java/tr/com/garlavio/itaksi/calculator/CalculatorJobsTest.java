/*
 * Robolectric tests of the fare calculator on the main screen, with the device placed at a fixed
 * point so the departure starts from it. The arrival is picked through search, then the cost, the
 * bottom sheet layout, the route line, a taxi-type change, the swap of the two points and the
 * hand-off to the call screen are checked. The second test makes the directions service fail after
 * a swap and checks that the swapped points stay.
 */
package tr.com.garlavio.itaksi.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Riders;
import testing.AppRun;
import testing.CallSteps;
import testing.TripSteps;
import tr.com.garlavio.itaksi.call.CallFragment;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** The fare calculator: from the current location to a place found by search, swap, the type cards, calling a taxi. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class CalculatorJobsTest {
    private Riders.Rider rider;
    private MainActivity main;
    private TripCalculatorFragment calculator;

    /**
     * The device location is set before the main screen opens, so the calculator's departure comes
     * from it. settle lets the screen's own delays pass before each test starts.
     */
    @Before
    public void server() throws Exception {
        AppRun.startServer();
        rider = AppRun.signIn("5329990011", "Can", "Öztürk");
        CallSteps.deviceAt(41.0370, 28.9850);
        main = TripSteps.mainScreen(rider);
        calculator = TripSteps.openFromDrawer(main, R.id.menu_item_trip_calculator, TripCalculatorFragment.class);
        TripSteps.settle();
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    /**
     * Also reads buttons, since the cast only needs a TextView.
     */
    private String text(int id) {
        return ((TextView) calculator.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aFareFromHereToAPlaceFoundBySearchSwapsChangesTypeAndCallsATaxi() throws Exception {
        // The map arrives in a callback, so it is stored in a one-element array that the lambda
        // can write to. await waits until the callback has run.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) calculator.getChildFragmentManager().findFragmentById(R.id.trip_calculator_map)).getMapAsync(m -> map[0] = m);
        AppRun.await(() -> map[0] != null, 3000);

        calculator.getView().findViewById(R.id.button_trip_calculator_arrival).performClick();
        TripSteps.searchAndPick(main, "kadıköy iskelesi");
        // Before an estimate the cost is empty or "-", so the wait ends only when a real cost
        // shows.
        AppRun.await(() -> !text(R.id.textview_trip_calculator_cost).equals("-") && text(R.id.textview_trip_calculator_cost).length() > 0, 5000);
        TripSteps.settle();
        String yellow = text(R.id.textview_trip_calculator_cost);
        // the sheet collapses to uncover the map, and its peek still shows the result
        View sheet = calculator.getView().findViewById(R.id.linearlayout_trip_calculator_bottom_sheet);
        View result = calculator.getView().findViewById(R.id.linearlayout_trip_calculator_result_container);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(sheet).getState());
        // The sheet's top plus the result container's bottom must not pass the parent's height, so
        // the result stays inside the visible area while the sheet is collapsed.
        assertTrue(sheet.getTop() + " " + result.getBottom(), sheet.getTop() + result.getBottom() <= ((View) sheet.getParent()).getHeight());
        assertEquals("Taksim Meydanı, Beyoğlu", text(R.id.button_trip_calculator_departure));
        assertEquals("Kadıköy İskelesi, Kadıköy", text(R.id.button_trip_calculator_arrival));
        // Only a "6" anywhere in the distance text is required.
        assertTrue(text(R.id.textview_trip_calculator_distance), text(R.id.textview_trip_calculator_distance).contains("6"));
        // The route's first point must equal the device location set in setup.
        LatLng start = map[0].getPolylines().get(0).getPoints().get(0);
        assertEquals(41.0370, start.latitude, 1e-4);
        assertEquals(28.9850, start.longitude, 1e-4);

        calculator.getView().findViewById(R.id.cardview_trip_calculator_black).performClick();
        AppRun.await(() -> !text(R.id.textview_trip_calculator_cost).equals(yellow), 5000);
        String black = text(R.id.textview_trip_calculator_cost);
        // Each cost keeps only digits and commas, and the comma becomes a point. For example,
        // "87,25 TL" becomes 87.25. The black fare must be higher than the yellow one.
        assertTrue(yellow + " " + black, Double.parseDouble(black.replaceAll("[^0-9,]", "").replace(',', '.'))
                > Double.parseDouble(yellow.replaceAll("[^0-9,]", "").replace(',', '.')));

        calculator.getView().findViewById(R.id.button_trip_calculator_switch_points).performClick();
        // The departure starts with the former arrival once the swap is done.
        AppRun.await(() -> text(R.id.button_trip_calculator_departure).startsWith("Kadıköy"), 5000);
        TripSteps.settle();
        assertEquals("Kadıköy İskelesi, Kadıköy", text(R.id.button_trip_calculator_departure));

        calculator.getView().findViewById(R.id.button_trip_calculator_call_taxi).performClick();
        AppRun.await(() -> TripSteps.shown(main, CallFragment.class) != null, 5000);
        Fragment call = TripSteps.shown(main, CallFragment.class);
        // The call screen receives the route under "RIDER_TRIP". Its origin is the swapped
        // departure and its destination the device location, and the black type chosen before the
        // swap is still its label.
        TripRoute trip = call.getArguments().getParcelable("RIDER_TRIP");
        assertEquals(40.9925, trip.getOrigin().getLatitude(), 1e-3);
        assertEquals(41.0370, trip.getDestination().getLatitude(), 1e-3);
        assertEquals("black-taxi", trip.getLabel());
    }

    @Test
    public void aFailedFareAfterASuccessfulSwapKeepsTheSwappedPoints() throws Exception {
        calculator.getView().findViewById(R.id.button_trip_calculator_arrival).performClick();
        TripSteps.searchAndPick(main, "kadıköy iskelesi");
        AppRun.await(() -> !text(R.id.textview_trip_calculator_cost).equals("-") && text(R.id.textview_trip_calculator_cost).length() > 0, 5000);
        TripSteps.settle();

        calculator.getView().findViewById(R.id.button_trip_calculator_switch_points).performClick();
        View progress = calculator.getView().findViewById(R.id.progressbar_trip_calculator_switch_points);
        // The swap's progress bar going back to GONE marks the swap as finished.
        assertTrue(AppRun.await(() -> progress.getVisibility() == View.GONE, 5000));
        assertEquals("Kadıköy İskelesi, Kadıköy", text(R.id.button_trip_calculator_departure));
        assertTrue(text(R.id.textview_trip_calculator_cost), !text(R.id.textview_trip_calculator_cost).equals("-"));

        // the directions service fails for the next estimate, after another taxi type is chosen
        standin.GeoPaths.of(AppRun.server).directionsDown = true;
        calculator.getView().findViewById(R.id.cardview_trip_calculator_turquoise).performClick();
        // A failed estimate shows "-" as the cost.
        assertTrue(AppRun.await(() -> text(R.id.textview_trip_calculator_cost).equals("-"), 5000));
        TripSteps.settle();
        assertEquals("Kadıköy İskelesi, Kadıköy", text(R.id.button_trip_calculator_departure));
        assertEquals("Taksim Meydanı, Beyoğlu", text(R.id.button_trip_calculator_arrival));
    }
}
