package tr.com.garlavio.itaksi.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.CallPaths;
import testing.AppRun;
import testing.CallSteps;
import tr.com.garlavio.itaksi.payment.PaymentActivity;
import tr.gov.ibb.itaksi.R;

/**
 * The jobs of a call, from the call screen of a signed-in rider, against the stand-in server; a run plays the
 * driver's side over the stand-in's /standin/... paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class CallJobsTest {
    /**
     * Device location used as the pickup; the taxi posted in setup stands about 0.003° north and
     * 0.005° east of it.
     */
    private static final double LAT = 41.0369;
    private static final double LNG = 28.9850;
    /**
     * Plate as sent to the server; the screen shows it spaced as "34 TK 1234", which the tests
     * compare against.
     */
    private static final String PLATE = "34TK1234";

    /**
     * Set by open() and replaced on every reopen, so lambdas passed to await read whichever screen
     * is current.
     */
    private Activity screen;
    private CallFragment fragment;

    @Before
    public void server() throws Exception {
        AppRun.startServer();
        AppRun.signIn("5551112233", "Ayse", "Yilmaz");
        CallSteps.deviceAt(LAT, LNG);
        CallSteps.post("/standin/taxi", "plate", PLATE, "driverId", "d7", "driverName", "Mehmet Kaya",
                "type", "yellow-taxi", "lat", "41.0400", "lng", "28.9900");
        CallSteps.post("/standin/rating", "driverId", "d7", "score", "4");
        CallSteps.post("/standin/rating", "driverId", "d7", "score", "5");
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    /**
     * Opens the call screen and takes AppRun.current as the activity, so it has to run after
     * openCallScreen has started it.
     */
    private void open() throws Exception {
        fragment = CallSteps.openCallScreen();
        screen = AppRun.current;
    }

    /** A rider who has called before taps the call button; the screen shows the search. */
    private CallPaths.Call call() throws Exception {
        // With the count reset, the tap goes straight to a call: no confirmation dialog and no
        // transfer history request, unlike aFirstCallAsksToConfirm, which skips this reset.
        CallSteps.storage().resetTaxiCallCount();
        open();
        screen.findViewById(R.id.button_call_taxi).performClick();
        // Both conditions are needed: the server has a waiting call, and the UI has switched to
        // the search state with its cancel button.
        assertTrue(AppRun.await(() -> CallSteps.calls().waitingCall() != null
                && CallSteps.shown(screen, R.id.button_call_search_cancel), 10000));
        return CallSteps.calls().waitingCall();
    }

    private void accept(CallPaths.Call call) throws Exception {
        // Plays the driver accepting with the same plate the setup posted; the screen then
        // switches to the taxi-coming panel.
        CallSteps.post("/standin/call/" + call.id + "/accept", "plate", PLATE);
        assertTrue(AppRun.await(() -> CallSteps.shown(screen, R.id.bottom_taxi_coming), 10000));
    }

    @Test
    public void callATaxiNow() throws Exception {
        CallPaths.Call call = call();
        // The call's pickup must match the device location to within 1e-4 degrees, and its type
        // defaults to yellow-taxi.
        assertEquals(LAT, call.from.lat, 1e-4);
        assertEquals(LNG, call.from.lng, 1e-4);
        assertEquals("yellow-taxi", call.type);
        assertFalse(CallSteps.logged("GET /v1/journey/transfer/history"));
        // The new call's id is kept in local storage, which later tests check is cleared ("") once
        // the call ends.
        assertEquals(call.id, CallSteps.storage().getCallId());
        // the call's state is polled every 3 s
        assertTrue(AppRun.await(() -> CallSteps.count("GET /v1/journey/call/" + call.id) >= 2, 10000));
        assertTrue(CallSteps.shown(screen, R.id.button_call_search_cancel));
        assertFalse(CallSteps.shown(screen, R.id.button_call_taxi));
    }

    @Test
    public void aFirstCallAsksToConfirm() throws Exception {
        // No resetTaxiCallCount here, so this tap goes through the first-call path: the app
        // fetches the transfer history and asks for confirmation before posting anything.
        open();
        screen.findViewById(R.id.button_call_taxi).performClick();
        assertTrue(AppRun.await(() -> CallSteps.dialog() != null, 10000));
        assertTrue(CallSteps.logged("GET /v1/journey/transfer/history"));
        assertTrue(CallSteps.dialogTexts().contains("Call a taxi?"));
        // Nothing is posted until the positive button is tapped.
        assertTrue(CallSteps.calls().calls.isEmpty());
        CallSteps.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppRun.await(() -> CallSteps.calls().waitingCall() != null
                && CallSteps.shown(screen, R.id.button_call_search_cancel), 10000));
    }

    @Test
    public void zoomedOutWithoutARouteWarns() throws Exception {
        CallSteps.storage().resetTaxiCallCount();
        open();
        // Waits for the screen's own initial zoom of 18 before zooming out, or the later
        // zoomTo(12) could be overridden by it.
        assertTrue(AppRun.await(() -> CallSteps.map(fragment).getCameraPosition().zoom >= 18f, 5000));
        CallSteps.map(fragment).moveCamera(CameraUpdateFactory.zoomTo(12f));
        AppRun.follow(500);
        screen.findViewById(R.id.button_call_taxi).performClick();
        // At zoom 12 with no route chosen the call is refused with a warning, no POST is made and
        // the call button stays visible.
        assertTrue(AppRun.await(() -> AppRun.texts(screen).contains("Please zoom in to pick the exact point."), 5000));
        assertFalse(CallSteps.logged("POST /v1/journey/call"));
        assertTrue(CallSteps.shown(screen, R.id.button_call_taxi));
    }

    @Test
    public void noTaxiNearShowsServiceUnavailable() throws Exception {
        // Moves the only taxi nearly a degree of latitude south, tens of kilometres from the
        // pickup, so the POST is made but no call is created and the service-unavailable dialog
        // appears.
        CallSteps.post("/standin/taxi/" + PLATE + "/move", "lat", "40.20", "lng", "29.06");
        CallSteps.storage().resetTaxiCallCount();
        open();
        screen.findViewById(R.id.button_call_taxi).performClick();
        assertTrue(AppRun.await(() -> CallSteps.dialogTexts().contains("Service not available"), 10000));
        assertTrue(CallSteps.logged("POST /v1/journey/call"));
        assertTrue(CallSteps.calls().calls.isEmpty());
        assertFalse(CallSteps.shown(screen, R.id.button_call_search_cancel));
    }

    @Test
    public void cancelWhileSearchingAndOnceATaxiComes() throws Exception {
        CallPaths.Call first = call();
        screen.findViewById(R.id.button_call_search_cancel).performClick();
        assertTrue(AppRun.await(() -> CallSteps.shown(screen, R.id.button_call_taxi), 10000));
        // A rider cancelling while the search runs records RIDER as canceller with an empty cause,
        // because no cause dialog is shown at that stage.
        assertEquals("CANCELLED", first.status);
        assertEquals("RIDER", first.canceledBy);
        assertEquals("", first.cancelCause);

        // The call button must be enabled again and the UI given a second before the second call,
        // or the tap may be lost.
        assertTrue(AppRun.await(() -> screen.findViewById(R.id.button_call_taxi).isEnabled(), 5000));
        AppRun.follow(1000);
        screen.findViewById(R.id.button_call_taxi).performClick();
        assertTrue(AppRun.await(() -> CallSteps.calls().waitingCall() != null, 10000));
        CallPaths.Call second = CallSteps.calls().waitingCall();
        accept(second);
        screen.findViewById(R.id.button_call_search_cancel).performClick();
        // Once a taxi has accepted, cancelling asks for a cause, and the positive button stays
        // disabled until a cause row is chosen.
        assertTrue(AppRun.await(() -> CallSteps.dialogTexts().contains("Why do you want to cancel?"), 5000));
        MaterialDialog causes = CallSteps.dialog();
        assertFalse(causes.getActionButton(DialogAction.POSITIVE).isEnabled());
        // The dialog's list is measured and laid out by hand so that view holders exist; without
        // it findViewHolderForAdapterPosition returns null.
        causes.getRecyclerView().measure(0, 0);
        causes.getRecyclerView().layout(0, 0, 800, 1200);
        // Row 1 is the cause that is then expected in the call's cancelCause.
        causes.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        causes.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppRun.await(() -> "CANCELLED".equals(second.status) && CallSteps.shown(screen, R.id.button_call_taxi), 10000));
        assertEquals("Taksi çok gecikti", second.cancelCause);
    }

    @Test
    public void aCancelByTheDriverIsShown() throws Exception {
        CallPaths.Call call = call();
        accept(call);
        // The driver's side cancels with a cause; the rider sees a dialog that carries that cause
        // text, the UI resets and the stored call id is cleared.
        CallSteps.post("/standin/call/" + call.id + "/cancel", "cause", "Traffic");
        assertTrue(AppRun.await(() -> CallSteps.dialogTexts().contains("The driver cancelled the trip"), 10000));
        assertTrue(CallSteps.dialogTexts().contains("Traffic"));
        assertTrue(CallSteps.shown(screen, R.id.button_call_taxi));
        assertEquals("", CallSteps.storage().getCallId());
    }

    @Test
    public void followTheArrivingTaxi() throws Exception {
        CallPaths.Call call = call();
        accept(call);
        // The driver name, plate and rating come from the taxi and rating requests asserted below;
        // the rating shows 4.5 from the two ratings posted in setup.
        assertTrue(AppRun.await(() -> "Mehmet Kaya".equals(CallSteps.text(screen, R.id.textview_call_taxi_coming_driver_name)), 10000));
        assertEquals("34 TK 1234", CallSteps.text(screen, R.id.textview_call_taxi_coming_taxi_plate));
        assertTrue(AppRun.await(() -> "4.5".equals(CallSteps.text(screen, R.id.textview_call_taxi_coming_rating_score)), 10000));
        assertTrue(CallSteps.logged("GET /v1/journey/taxi/" + PLATE));
        assertTrue(CallSteps.logged("GET /v1/ratings/average/driver/d7"));
        assertTrue(AppRun.await(() -> !CallSteps.text(screen, R.id.textview_call_taxi_coming_distance).isEmpty()
                && !CallSteps.text(screen, R.id.textview_call_taxi_coming_time).isEmpty(), 10000));
        String far = CallSteps.text(screen, R.id.textview_call_taxi_coming_distance);
        // After arrive, the distance text must change from the earlier value, showing the screen
        // refreshes the taxi's position through the coordinate-by-plate request.
        CallSteps.post("/standin/call/" + call.id + "/arrive");
        assertTrue(AppRun.await(() -> !far.equals(CallSteps.text(screen, R.id.textview_call_taxi_coming_distance)), 10000));
        assertTrue(CallSteps.logged("GET /v2/coord/plate/" + PLATE));
    }

    @Test
    public void rideInProgressThenTripEndToCheckout() throws Exception {
        CallPaths.Call call = call();
        String transfer = ride(call);
        assertEquals("34 TK 1234", CallSteps.text(screen, R.id.textview_call_transfer_taxi_plate));
        assertTrue(AppRun.await(() -> CallSteps.count("GET /v1/journey/transfer/" + transfer) >= 2, 10000));
        // Moves the taxi 0.01° of latitude north of the pickup, about 1.1 km, before the transfer
        // ends; the start and end times posted are 25 minutes apart, which the duration and
        // distance checks below rely on.
        CallSteps.post("/standin/taxi/" + PLATE + "/move", "lat", "41.0469", "lng", "28.9850");
        CallSteps.post("/standin/transfer/" + transfer + "/end", "fare", "85.5", "time", "2026-12-16T10:25:00Z");

        ShadowActivity shadow = shadowOf(screen);
        // One-element array as a holder the lambda can write to, since lambdas can only capture
        // effectively final locals.
        ShadowActivity.IntentForResult[] payment = new ShadowActivity.IntentForResult[1];
        assertTrue(AppRun.await(() -> {
            // Drains every activity started for result on each poll and keeps the last one aimed
            // at PaymentActivity, ignoring any others started along the way.
            for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null
                        && next.intent.getComponent().getClassName().equals(PaymentActivity.class.getName())) payment[0] = next;
            }
            return payment[0] != null;
        }, 10000));
        ShadowActivity.IntentForResult started = payment[0];
        // The payment screen receives the checkout as a Parcelable under the "CHECKOUT" key, with
        // the transfer id as ride id.
        CheckoutData checkout = started.intent.getParcelableExtra("CHECKOUT");
        assertNotNull(checkout);
        assertEquals(transfer, checkout.getRideId());
        assertEquals("Mehmet Kaya", checkout.getDriverName());
        // The checks are loose: the duration only has to contain "25" (minutes between start and
        // end) and the distance a "1" (the roughly 1.1 km move).
        assertTrue(checkout.getDuration(), checkout.getDuration().contains("25"));
        assertTrue(checkout.getDistance(), checkout.getDistance().contains("1"));

        // Answering RESULT_OK for the payment intent returns the screen to its idle state and
        // clears the stored call id.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertTrue(AppRun.await(() -> CallSteps.shown(screen, R.id.button_call_taxi), 5000));
        assertEquals("", CallSteps.storage().getCallId());
    }

    /** The driver has taken the rider on board; the screen shows the ride. Answers the transfer id. */
    private String ride(CallPaths.Call call) throws Exception {
        // Accepts only if the call is still waiting, so callers may pass a call that accept() has
        // already moved on.
        if ("POLL".equals(call.status)) accept(call);
        CallSteps.post("/standin/call/" + call.id + "/arrive");
        // Pulls the transfer id out of the start response: on a one-line body such as {"id":"t1"}
        // the whole string becomes t1; the greedy leading .* makes the last "id" key win if there
        // are several.
        String transfer = CallSteps.post("/standin/call/" + call.id + "/start", "time", "2026-12-16T10:00:00Z")
                .replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        assertTrue(AppRun.await(() -> CallSteps.shown(screen, R.id.bottom_taxi_transfer)
                && "Mehmet Kaya".equals(CallSteps.text(screen, R.id.textview_call_transfer_driver_name)), 10000));
        return transfer;
    }

    @Test
    public void aCallNobodyTakesTimesOutThenRetryOrDiscard() throws Exception {
        CallSteps.post("/standin/calls/timeout", "polls", "2");
        CallPaths.Call first = call();
        assertTrue(AppRun.await(() -> CallSteps.shown(screen, R.id.button_call_timeout_retry), 15000));
        assertEquals("TIMEOUT", first.status);
        assertTrue(AppRun.texts(screen).contains(screen.getString(R.string.timeout_message_yellow_taxi)));
        // On timeout the stored call id is cleared while the retry and discard buttons are shown.
        assertEquals("", CallSteps.storage().getCallId());

        screen.findViewById(R.id.button_call_timeout_retry).performClick();
        assertTrue(AppRun.await(() -> CallSteps.calls().waitingCall() != null, 10000));
        CallPaths.Call second = CallSteps.calls().waitingCall();
        // Reference comparison: retry must create a new call object on the server, not reuse the
        // timed-out one.
        assertTrue(second != first);
        assertTrue(AppRun.await(() -> "TIMEOUT".equals(second.status) && CallSteps.shown(screen, R.id.button_call_timeout_retry), 15000));

        screen.findViewById(R.id.button_call_timeout_discard).performClick();
        assertTrue(AppRun.await(() -> CallSteps.shown(screen, R.id.button_call_taxi), 5000));
        // Discarding leaves both timed-out calls in the server's list; it only resets the screen.
        assertEquals(2, CallSteps.calls().calls.size());
    }

    @Test
    public void leaveTheTaxiEarly() throws Exception {
        CallPaths.Call call = call();
        String transfer = ride(call);
        screen.findViewById(R.id.button_call_transfer_drop_passenger).performClick();
        assertTrue(AppRun.await(() -> CallSteps.dialogTexts().contains("Leave the taxi"), 5000));
        // Confirming leave posts droppassenger for the transfer, the server marks it dropped, and
        // a trip-ended dialog follows with the UI reset.
        CallSteps.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppRun.await(() -> CallSteps.dialogTexts().contains("Trip ended"), 10000));
        assertTrue(CallSteps.logged("POST /v1/journey/transfer/" + transfer + "/droppassenger"));
        assertTrue(CallSteps.calls().transfer(transfer).dropped);
        assertTrue(CallSteps.shown(screen, R.id.button_call_taxi));
        assertEquals("", CallSteps.storage().getCallId());
    }

    @Test
    public void shareTheTripWhileTheTaxiComesAndDuringTheRide() throws Exception {
        CallPaths.Call call = call();
        accept(call);
        screen.findViewById(R.id.shareRideCardView).performClick();
        // Before the ride the shared link ends in the call id; once a transfer exists it ends in
        // the transfer id.
        assertTrue(sharedText().endsWith("/tripviewer/transfers/" + call.id));
        String transfer = ride(call);
        screen.findViewById(R.id.shareRideCardView).performClick();
        assertTrue(sharedText().endsWith("/tripviewer/transfers/" + transfer));
    }

    private String sharedText() throws Exception {
        Intent[] chooser = new Intent[1];
        // Waits for the next started activity, which must be a chooser wrapping the share intent
        // whose text starts with a fixed prefix.
        assertTrue(AppRun.await(() -> (chooser[0] = shadowOf(screen).getNextStartedActivity()) != null, 5000));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Follow my taxi trip: "));
        return text;
    }

    @Test
    public void aStoredCallResumesWhenTheScreenOpensAgain() throws Exception {
        CallPaths.Call call = call();
        accept(call);
        // Reopening builds a new screen; the stored call id makes it resume the accepted call,
        // shown by the taxi-coming panel and by call polls that keep rising after the reopen.
        open();
        assertTrue(AppRun.await(() -> CallSteps.shown(screen, R.id.bottom_taxi_coming)
                && "Mehmet Kaya".equals(CallSteps.text(screen, R.id.textview_call_taxi_coming_driver_name)), 10000));
        long polls = CallSteps.count("GET /v1/journey/call/" + call.id);
        assertTrue(AppRun.await(() -> CallSteps.count("GET /v1/journey/call/" + call.id) > polls, 10000));
        // Starting the ride from the driver's side must move the resumed screen to the transfer
        // panel and its transfer polling.
        String transfer = CallSteps.post("/standin/call/" + call.id + "/start").replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        assertTrue(AppRun.await(() -> CallSteps.shown(screen, R.id.bottom_taxi_transfer), 10000));
        assertTrue(AppRun.await(() -> CallSteps.logged("GET /v1/journey/transfer/" + transfer), 10000));
    }

    @Test
    public void reserveForLaterOrTooEarly() throws Exception {
        open();
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        // Tomorrow at 10:30: the for_time sent must contain T10:30:00, and no call is posted.
        reserve(tomorrow, 10, 30);
        // a new rider confirms the first call's warning, and the reservation goes on, not a call
        assertTrue(AppRun.await(() -> CallSteps.dialogTexts().contains("Call a taxi?"), 10000));
        CallSteps.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppRun.await(() -> AppRun.texts(screen).contains("Your reservation has been made."), 10000));
        assertEquals(1, CallSteps.calls().reservations.size());
        assertTrue(CallSteps.calls().reservations.get(0).body.get("for_time").getAsString().contains("T10:30:00"));
        assertFalse(CallSteps.logged("POST /v1/journey/call"));

        AppRun.follow(500);
        // Today at 00:00 is already past, so the reservation is refused and the count stays at 1.
        reserve(java.util.Calendar.getInstance(), 0, 0);
        assertTrue(AppRun.await(() -> AppRun.texts(screen).contains("The reservation could not be made."), 10000));
        assertEquals(1, CallSteps.calls().reservations.size());
    }

    private void reserve(java.util.Calendar day, int hour, int minute) throws Exception {
        // The reservation button opens a date picker, then a time picker; each is confirmed with
        // its positive button.
        screen.findViewById(R.id.button_call_reservation).performClick();
        assertTrue(AppRun.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog, 5000));
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as DatePickerDialog.updateDate expects, so the month is
        // passed unchanged.
        date.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.TimePickerDialog, 5000));
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void joinAnotherRidersRide() throws Exception {
        CallSteps.calls().addTaxi("34TT5678", "d8", "Ali Demir", "turquoise-taxi", 41.03, 28.98);
        CallPaths.Call theirs = CallSteps.calls().call("other-rider", 41.03, 28.98, "turquoise-taxi");
        CallSteps.calls().accept(theirs.id, "34TT5678");
        String transfer = CallSteps.calls().start(theirs.id, null).id;
        open();
        // the join screen, from the drawer, joins the ride it scanned
        ((com.google.android.material.navigation.NavigationView) screen.findViewById(R.id.navigation_view_main))
                .getMenu().performIdentifierAction(R.id.menu_item_join, 0);
        // Opens the join item from the drawer, then hands the transfer id straight to
        // startRiderJoin in place of a scanned code.
        AppRun.follow(500);
        ((tr.com.garlavio.itaksi.main.MainActivity) screen).startRiderJoin(transfer);
        assertTrue(AppRun.await(() -> CallSteps.shown(screen, R.id.bottom_taxi_transfer)
                && "Ali Demir".equals(CallSteps.text(screen, R.id.textview_call_transfer_driver_name)), 10000));
        assertTrue(CallSteps.logged("GET /v1/journey/transfer/" + transfer));
        assertEquals("34 TT 5678", CallSteps.text(screen, R.id.textview_call_transfer_taxi_plate));
        // the taxi on the map is drawn as the ride's type (turquoise), not the rider's own choice (yellow)
        CallFragment joined = CallSteps.callFragment(screen);
        // The pin resource for turquoise-taxi; the marker at latitude 41.03 must use it even
        // though the rider's own default type is yellow.
        int turquoisePin = new tr.com.garlavio.itaksi.call.vehicletype.VehicleIconsFactory().forType("turquoise-taxi").getPinIconRes();
        assertTrue(AppRun.await(() -> CallSteps.map(joined).getMarkers().stream().anyMatch(m -> m.getIcon() != null
                && m.getIcon().getResourceId() == turquoisePin && Math.abs(m.getPosition().latitude - 41.03) < 1e-6), 10000));
    }

    @Test
    public void changeTheDestinationAndTheStops() throws Exception {
        CallPaths.Call call = call();
        accept(call);
        screen.findViewById(R.id.linearlayout_search_destination).performClick();
        // Before the ride, the chosen destination is posted via the call's enterdestination, and
        // the waypoints become "41.06,28.98".
        answerSearch(41.0600, 28.9800, "Nişantaşı");
        assertTrue(AppRun.await(() -> stops(call).equals("41.06,28.98"), 10000));
        assertTrue(CallSteps.logged("POST /v1/journey/call/" + call.id + "/enterdestination"));

        String transfer = ride(call);
        // During the ride the list has 2 rows; tapping row 0 adds a via point, making 3 rows with
        // the via at row 1 and the destination at row 2.
        assertTrue(AppRun.await(() -> rows() == 2, 10000));
        row(0).performClick(); // add a via point
        answerSearch(41.0500, 28.9900, "Şişli");
        // The via is inserted before the destination: "41.05,28.99 41.06,28.98", then changing the
        // destination gives "41.05,28.99 41.05,29.01".
        assertTrue(AppRun.await(() -> stops(call).equals("41.05,28.99 41.06,28.98"), 10000));
        assertTrue(AppRun.await(() -> rows() == 3, 10000));
        row(2).performClick(); // change the destination
        answerSearch(41.0500, 29.0100, "Beşiktaş");
        assertTrue(AppRun.await(() -> stops(call).equals("41.05,28.99 41.05,29.01"), 10000));
        assertTrue(CallSteps.logged("POST /v1/journey/transfer/" + transfer + "/enterdestination"));
        // Waits for one more transfer poll after the change so the rows are rebuilt from the
        // server's answer before they are counted and read.
        long polls = CallSteps.count("GET /v1/journey/transfer/" + transfer);
        assertTrue(AppRun.await(() -> CallSteps.count("GET /v1/journey/transfer/" + transfer) > polls, 10000));
        AppRun.follow(300);
        assertEquals(3, rows());
        assertEquals("Via 1", ((android.widget.TextView) row(1).findViewById(R.id.destinationTitleTextView)).getText().toString());
        // Removing the via leaves only the destination, "41.05,29.01", and the list falls back to
        // 2 rows.
        row(1).findViewById(R.id.endImageView).performClick(); // remove the via point
        assertTrue(AppRun.await(() -> stops(call).equals("41.05,29.01"), 10000));
        assertTrue(AppRun.await(() -> rows() == 2, 10000));
    }

    private static String stops(CallPaths.Call call) {
        synchronized (CallSteps.calls()) {
            StringBuilder b = new StringBuilder();
            // Joins points as "lat,lng" separated by spaces; the replace turns a printed "41.0,"
            // into "41,", so a point at 41.0, 29.01 reads "41,29.01".
            for (CallPaths.Point p : call.waypoints) b.append(b.length() > 0 ? " " : "").append(p.lat).append(',').append(p.lng);
            return b.toString().replace("41.0,", "41,");
        }
    }

    private androidx.recyclerview.widget.RecyclerView stopList() {
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.destinationsRecyclerView);
        // Measures exactly 800 px wide and at most 1200 px high, then lays out, so view holders
        // exist for the rows in range before rows() or row() read them.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1200, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, list.getMeasuredHeight());
        return list;
    }

    private int rows() {
        return stopList().getAdapter().getItemCount();
    }

    private android.view.View row(int position) {
        return stopList().findViewHolderForAdapterPosition(position).itemView;
    }

    /** The search screen the call screen opened answers with a place. */
    private void answerSearch(double lat, double lng, String address) throws Exception {
        // Drains the activities started for result and keeps the last SearchActivity one, then
        // answers it with the same extras the search screen returns.
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult[] search = new ShadowActivity.IntentForResult[1];
        assertTrue(AppRun.await(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName()
                        .equals(tr.com.garlavio.itaksi.search.SearchActivity.class.getName())) search[0] = next;
            }
            return search[0] != null;
        }, 5000));
        Intent place = new Intent().putExtra("ADDRESS_SELECTED", address)
                .putExtra("LATITUDE_SELECTED", lat).putExtra("LONGITUDE_SELECTED", lng);
        shadow.receiveResult(search[0].intent, Activity.RESULT_OK, place);
    }
}
