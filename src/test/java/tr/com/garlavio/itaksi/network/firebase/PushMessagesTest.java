/*
 * Checks what a signed-in rider sees when the server's pushes reach the app: notifications on
 * their channels, the screen a tap on one opens, and how a new push token is subscribed, broadcast
 * and sent. Each test starts the local server, clears PushSteps and signs one rider in. Teardown
 * clears PushSteps again before the server stops, so notifications and service controllers from
 * one test do not carry into the next. Pushes, notification lookups, the current activity and
 * polling waits all go through PushSteps.
 */
package tr.com.garlavio.itaksi.network.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import app.util.Preferences;
import standin.Riders;
import testing.AppRun;
import testing.PushSteps;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** Pushes that the server sends to a signed-in rider, delivered to the app as the push service does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class PushMessagesTest {
    /**
     * The rider signed in before each test; the token test reads its pushToken to see what the app
     * registered with the server.
     */
    private Riders.Rider rider;

    @Before
    public void server() throws Exception {
        AppRun.startServer();
        PushSteps.reset();
        // The token test checks pushToken on this same record, so it has to be the one the server
        // updates.
        rider = AppRun.signIn("5551112233", "Ayse", "Yilmaz");
    }

    @After
    public void stop() {
        // Cleared before the server stops, in the reverse of setup order, so no recorded
        // notification or service outlives the test.
        PushSteps.reset();
        AppRun.stopServer();
    }

    @Test
    public void aServerNotificationIsShownOnItsChannelAndOpensTheMainScreen() throws Exception {
        // One push with empty data and one with a data entry; each has a title and body, and both
        // must end up as notifications in arrival order.
        PushSteps.push(Collections.emptyMap(), "Kampanya", "Bugun ilk yolculuk yuzde 20 indirimli");
        PushSteps.push(Map.of("campaign", "7"), "Duyuru", "Yeni odeme yontemi eklendi");

        assertEquals(2, PushSteps.notifications().size());
        Notification first = PushSteps.notifications().get(0);
        assertEquals("FIREBASE_MESSAGING_SERVICE", first.getChannelId());
        // The assertion message is this whole string, so a failure shows every notification and
        // both extras bundles; the check passes wherever the title and body land.
        String shown = PushSteps.notifications().toString() + first.extras + PushSteps.notifications().get(1).extras;
        assertTrue(shown, shown.contains("Kampanya") && shown.contains("Yeni odeme yontemi eklendi"));

        // Sending the content intent is what a tap on the notification does; await then polls for
        // up to 10000 ms until the main screen is current.
        first.contentIntent.send();
        assertTrue(PushSteps.await(() -> PushSteps.current() instanceof MainActivity, 10000));
    }

    @Test
    public void aReservationReminderOpensTheCallScreenWithItsPickupAndDestination() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both reminders use the id r-41; the second swaps pickup and destination, so the call
        // screen must show the new trip and not keep the first one's addresses.
        remind(41.0370, 28.9850, 41.0082, 28.9784);
        assertTrue(PushSteps.await(() -> shows("Taksim", "Sultanahmet"), 10000));

        remind(41.0082, 28.9784, 41.0370, 28.9850);
        assertTrue(PushSteps.await(() -> shows("Sultanahmet", "Taksim"), 10000));
    }

    @Test
    public void anEarlierReservationReminderStillOpensItsOwnTripAfterALaterOneArrives() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A data-only reminder: title and body are null, so the notification is found by its
        // channel id and not by its text.
        PushSteps.push(Map.of("TOPIC", "reservation", "reservation", reservation("r-41", 41.0370, 28.9850, 41.0082, 28.9784)), null, null);
        Notification earlier = PushSteps.notification("RESERVATION_CHANNEL_ID");
        assertNotNull(earlier);
        PushSteps.push(Map.of("TOPIC", "reservation", "reservation", reservation("r-42", 40.9925, 29.0230, 41.0422, 29.0067)), null, null);
        // Two notifications means the second reminder, with its own id and points, was added next
        // to the first and did not replace it.
        assertEquals(2, PushSteps.notifications().size());

        // the rider taps the earlier notification: it opens the first trip, not the latest one
        earlier.contentIntent.send();
        assertTrue(PushSteps.await(() -> PushSteps.current() instanceof MainActivity, 10000));
        assertTrue(PushSteps.await(() -> shows("Taksim", "Sultanahmet"), 10000));
    }

    /** A reservation reminder (a data push) for a trip from one point to another; its notification is tapped. */
    private void remind(double fromLat, double fromLng, double toLat, double toLng) throws Exception {
        // The id is always r-41 here, so the two calls in one test send the same reservation id
        // with different points.
        PushSteps.push(Map.of("TOPIC", "reservation", "reservation", reservation("r-41", fromLat, fromLng, toLat, toLng)), null, null);
        Notification shown = PushSteps.notification("RESERVATION_CHANNEL_ID");
        assertNotNull(shown);
        shown.contentIntent.send();
        assertTrue(PushSteps.await(() -> PushSteps.current() instanceof MainActivity, 10000));
    }

    /** The reservation that a reminder push carries: a trip from one point to another. */
    private static String reservation(String id, double fromLat, double fromLng, double toLat, double toLng) {
        // Built by string concatenation, so each double is printed by Double.toString: a fromLat
        // of 41.0370 appears as "lat":41.037. Only the id and the four coordinates vary between
        // calls.
        return "{\"id\":\"" + id + "\",\"for_time\":\"2026-12-16T18:30:00+03:00\",\"payment_method\":1,"
                + "\"vehicle_type\":\"yellow-taxi\",\"from\":{\"lat\":" + fromLat + ",\"lng\":" + fromLng + "},"
                + "\"to\":{\"lat\":" + toLat + ",\"lng\":" + toLng + "}}";
    }

    private static boolean shows(String pickup, String destination) {
        // Both lookups can return null while another screen is current; the null checks make shows
        // answer false so await keeps polling instead of failing.
        TextView from = PushSteps.current().findViewById(R.id.textview_call_departure_address);
        TextView to = PushSteps.current().findViewById(R.id.textview_call_arrival_address);
        // startsWith lets a full address match as long as it begins with the expected place name.
        return from != null && to != null && from.getText().toString().startsWith(pickup)
                && to.getText().toString().startsWith(destination);
    }

    @Test
    public void aNewPushTokenIsSubscribedBroadcastAndSentWhenSignedIn() throws Exception {
        // A one-element array so the anonymous receiver can record the action from inside its
        // callback.
        String[] broadcast = new String[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast[0] = intent.getAction();
            }
        }, new IntentFilter("ACTION_FCM_TOKEN"));

        PushSteps.newToken("token-one");
        assertTrue(PushSteps.await(() -> "token-one".equals(rider.pushToken), 5000));
        // Besides the token being sent, the app must have subscribed to the rider topic.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("rider"));
        assertEquals("ACTION_FCM_TOKEN", broadcast[0]);

        PushSteps.newToken("token-two");
        assertTrue(PushSteps.await(() -> "token-two".equals(rider.pushToken), 5000));

        // the service stops as soon as the token is handled, before its registration has run: it is still sent
        TestScheduler io = new TestScheduler();
        // While the handler is set, Schedulers.io() hands out this TestScheduler, so registration
        // work scheduled on io during newToken is queued and does not run.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            PushSteps.newToken("token-late");
        } finally {
            // Reset in finally so later code, and later tests, get the normal io scheduler even if
            // newToken throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // The service's controller is taken out of PushSteps.services; by now the service must
        // already have called stopSelf, with its registration still queued.
        ServiceController<? extends Service> stopped = PushSteps.services.remove(PassengerMessagingService.class);
        assertTrue(shadowOf(stopped.get()).isStoppedBySelf());
        stopped.destroy();
        // The queued registration runs only after the service is destroyed, so the token must
        // still reach the server without a live service.
        io.triggerActions();
        assertTrue(PushSteps.await(() -> "token-late".equals(rider.pushToken), 5000));

        // signed out: the token is not sent
        Preferences.setAccessToken(RuntimeEnvironment.getApplication(), "");
        PushSteps.newToken("token-three");
        // The condition is never true, so this only waits about 1000 ms, giving a wrong send time
        // to arrive; the result is ignored on purpose.
        PushSteps.await(() -> false, 1000);
        assertEquals("token-late", rider.pushToken);
    }
}
