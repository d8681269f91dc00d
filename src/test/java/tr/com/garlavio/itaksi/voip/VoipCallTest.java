/*
 * Tests voice calls between a rider and the driver assigned to its taxi call. Setup starts a fresh
 * server and clears push state. It signs in, sets the device position and registers a taxi with
 * plate PLATE near it. Driver actions (accept, ride start, cancel, call status, invite) are played
 * by posting to server paths, and their push data is handed to PushSteps.push. Voice records the
 * app's registrations and placed calls. The JobWork shadow holds enqueued background work until
 * JobWork.run(), so each test chooses when voice-token registration or unregistration runs.
 */
package tr.com.garlavio.itaksi.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.twilio.voice.Call;
import com.twilio.voice.Voice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.Preferences;
import standin.CallPaths;
import testing.AppRun;
import testing.CallSteps;
import testing.PushSteps;
import testing.JobWork;
import tr.com.garlavio.itaksi.call.CallFragment;
import tr.gov.ibb.itaksi.R;

/**
 * Voice calls between a rider and the driver of the taxi on its way: registration for calls, calling the driver, a
 * call from the driver (delivered as a push), and the in-call controls. The driver's side is played over the
 * stand-in server's paths; Twilio is its stand-in (no audio).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi", shadows = JobWork.class)
public class VoipCallTest {
    /**
     * Used both when registering the taxi and in every accept post. The server pairs the accepted
     * call with the taxi registered in setup through this same value.
     */
    private static final String PLATE = "34TK1234";

    private Activity main;
    private CallFragment fragment;
    private CallPaths.Call call;

    @Before
    public void server() throws Exception {
        AppRun.startServer();
        PushSteps.reset();
        AppRun.signIn("5551112233", "Ayse", "Yilmaz");
        CallSteps.deviceAt(41.0369, 28.9850);
        CallSteps.post("/standin/taxi", "plate", PLATE, "driverId", "d7", "driverName", "Mehmet Kaya",
                "type", "yellow-taxi", "lat", "41.0400", "lng", "28.9900");
    }

    @After
    public void stop() throws Exception {
        // Any work still held by JobWork is run before push state and the server are reset.
        JobWork.run();
        PushSteps.reset();
        AppRun.stopServer();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The rider calls a taxi and a driver takes it: the screen follows the taxi, the voice token is kept, and its
     * registration is enqueued (on the main thread, after the token is stored on the io thread).
     */
    private void driverAssigned() throws Exception {
        CallSteps.storage().resetTaxiCallCount();
        fragment = CallSteps.openCallScreen();
        main = AppRun.current;
        main.findViewById(R.id.button_call_taxi).performClick();
        // Waits until the server holds a waiting call from the button press, then accepts it for
        // this plate as the driver.
        assertTrue(PushSteps.await(() -> CallSteps.calls().waitingCall() != null, 10000));
        call = CallSteps.calls().waitingCall();
        CallSteps.post("/standin/call/" + call.id + "/accept", "plate", PLATE);
        // All three must hold together: the driver's name is on screen, a voice token is stored,
        // and a job is pending. Registration is enqueued here, but it runs only when a test calls
        // JobWork.run().
        assertTrue(PushSteps.await(() -> "Mehmet Kaya".equals(CallSteps.text(main, R.id.textview_call_taxi_coming_driver_name))
                && !Preferences.getTwilioToken(app()).isEmpty() && JobWork.pending(), 10000));
    }

    private String registered() {
        // Voice keeps registrations keyed by the device's Firebase token. This gives the voice
        // token registered for this device, or null once it is unregistered.
        return Voice.getRegistrations().get(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken());
    }

    private VoiceActivity voice() {
        return PushSteps.current() instanceof VoiceActivity ? (VoiceActivity) PushSteps.current() : null;
    }

    private String status(String sid) throws Exception {
        JsonObject c = PushSteps.get("/standin/voip/calls/" + sid);
        // Null when the server has no call for the sid. Otherwise it is the server's status
        // string, such as "initiated", "ringing", "in-progress", "busy" or "completed".
        return c == null ? null : c.get("status").getAsString();
    }

    private String lastSid() {
        // The most recently placed call. This needs at least one call placed through Voice.
        return Voice.getCalls().get(Voice.getCalls().size() - 1).getSid();
    }

    @Test
    public void withADriverAssignedTheVoiceTokenIsRegisteredUntilTheRideStartsOrIsCancelled() throws Exception {
        driverAssigned();
        assertTrue(CallSteps.logged("GET /v1/voip/token"));
        String token = Preferences.getTwilioToken(app());
        // The server hands out voice tokens prefixed "voip.", so this shows the stored token came
        // from /v1/voip/token.
        assertTrue(token.startsWith("voip."));
        // run() must report that it ran the held registration job. Only after that does the token
        // appear in the registrations.
        assertTrue(JobWork.run());
        assertTrue(PushSteps.await(() -> token.equals(registered()), 5000));

        // The ride start enqueues a new job, and running it must remove the device's registration.
        CallSteps.post("/standin/call/" + call.id + "/start");
        assertTrue(PushSteps.await(JobWork::pending, 10000));
        assertTrue(JobWork.run());
        assertTrue(PushSteps.await(() -> registered() == null, 5000));
    }

    @Test
    public void aCancelledCallUnregistersTheVoiceToken() throws Exception {
        driverAssigned();
        JobWork.run();
        assertTrue(PushSteps.await(() -> registered() != null, 5000));
        // A driver-side cancellation with a cause enqueues unregistration, just as the ride start
        // does.
        CallSteps.post("/standin/call/" + call.id + "/cancel", "cause", "Traffic");
        assertTrue(PushSteps.await(JobWork::pending, 10000));
        assertTrue(JobWork.run());
        assertTrue(PushSteps.await(() -> registered() == null, 5000));
    }

    @Test
    public void callTheDriverOnlyWithTheMicrophoneAllowed() throws Exception {
        driverAssigned();
        View callIcon = main.findViewById(R.id.imageview_call_taxi_coming_call);

        // refused: no call
        callIcon.performClick();
        // Answers the app's own permission request with its request code, as a denial.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        // The condition is never true, so this only waits a second for any late reaction. Then
        // there must be no call screen and no connect request.
        PushSteps.await(() -> false, 1000);
        assertNull(voice());
        assertFalse(CallSteps.logged("POST /standin/voip/connect"));

        // allowed: the call is placed and follows the driver's side
        callIcon.performClick();
        // The shadow grant comes before the result, so any later permission check by the app
        // agrees with the granted answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(PushSteps.await(() -> voice() != null && "Mehmet Kaya".equals(voice().nameTextView.getText().toString()), 10000));
        String sid = lastSid();
        assertEquals("initiated", status(sid));
        // The new call starts as "initiated", and the app has asked the server for that call's
        // details by its sid.
        assertTrue(CallSteps.logged("GET /v1/voip/call/" + sid));

        // Driver-side status changes drive the call screen. "ringing" shows "Ringing…", and
        // "in-progress" shows "In call" and makes the chronometer visible.
        PushSteps.post("/standin/voip/calls/" + sid + "/status", "status", "ringing");
        assertTrue(PushSteps.await(() -> "Ringing…".equals(voice().statusTextView.getText().toString()), 5000));
        PushSteps.post("/standin/voip/calls/" + sid + "/status", "status", "in-progress");
        assertTrue(PushSteps.await(() -> "In call".equals(voice().statusTextView.getText().toString())
                && voice().chronometer.getVisibility() == View.VISIBLE, 5000));

        voice().endButton.performClick();
        assertTrue(PushSteps.await(() -> "completed".equals(statusOrNull(sid)) && voice().isFinishing(), 10000));
    }

    @Test
    public void aCallThatFailsToConnectDoesNotBlockTheNextCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        driverAssigned();

        // a dial for a taxi call that the server does not know: the connect is refused (404)
        int placed = Voice.getCalls().size();
        // Dials for a call id the server does not know. The call is still placed in Voice, and the
        // entry at index placed must end DISCONNECTED.
        fragment.startOutgoingCall("C-unknown", "");
        assertTrue(PushSteps.await(() -> Voice.getCalls().size() == placed + 1
                && Voice.getCalls().get(placed).getState() == Call.State.DISCONNECTED, 10000));

        // the rider calls the driver again: this call is placed and reaches the driver
        main.findViewById(R.id.imageview_call_taxi_coming_call).performClick();
        // Two connects means the failed dial plus this one. So the failure left the fragment able
        // to place the next call.
        assertTrue("the second dial was not placed",
                PushSteps.await(() -> CallSteps.count("POST /standin/voip/connect") == 2, 10000));
        assertTrue(PushSteps.await(() -> voice() != null && !voice().isFinishing()
                && "Mehmet Kaya".equals(voice().nameTextView.getText().toString()), 10000));
        assertEquals("initiated", status(lastSid()));
    }

    /** The driver of the rider's taxi call calls the rider: the push that carries the invite reaches the app. */
    private String driverCalls() throws Exception {
        // The server creates an invite for this taxi call and returns its push data. Delivering
        // that map as a push is how the app hears of the incoming call, and twi_call_sid
        // identifies it on the server.
        java.util.Map<String, String> invite = PushSteps.data(PushSteps.post("/standin/voip/invite", "call_id", call.id));
        PushSteps.push(invite, null, null);
        return invite.get("twi_call_sid");
    }

    /** A tap of its own (ButterKnife lets one click through per frame). */
    private static void tap(View view) throws Exception {
        // Used for mute and speaker, so that consecutive taps on the same control each get
        // through.
        view.performClick();
        PushSteps.await(() -> true, 100);
    }

    private boolean ringing() {
        // Ringing is taken to mean the RingtonePlayingService is among the services PushSteps
        // records.
        return PushSteps.services.containsKey(RingtonePlayingService.class);
    }

    @Test
    public void aCallFromTheDriverWithTheAppOpenIsRejectedOrStopsRingingWhenCancelled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        driverAssigned();

        String first = driverCalls();
        assertTrue(PushSteps.await(() -> voice() != null && "Mehmet Kaya".equals(voice().nameTextView.getText().toString())
                && voice().acceptButton.isShown() && voice().rejectButton.isShown(), 10000));
        // Rejecting must set the server status to "busy" and close the call screen.
        voice().rejectButton.performClick();
        assertTrue(PushSteps.await(() -> "busy".equals(statusOrNull(first)) && voice().isFinishing(), 10000));

        String second = driverCalls();
        assertTrue(PushSteps.await(() -> voice() != null && !voice().isFinishing() && voice().acceptButton.isShown(), 10000));
        // The cancel for the second invite is delivered as a push too. It must show "Call
        // cancelled", close the screen and stop the ringtone service.
        JsonObject cancelled = PushSteps.post("/standin/voip/cancel", "sid", second);
        PushSteps.push(PushSteps.data(cancelled), null, null);
        assertTrue(PushSteps.await(() -> "Call cancelled".equals(voice().statusTextView.getText().toString())
                && voice().isFinishing(), 10000));
        assertFalse(ringing());
    }

    @Test
    public void aCallFromTheDriverWithTheAppClosedRingsWithANotificationToAcceptOrReject() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // No call screen is opened here. The taxi call is made directly over the API with the
        // stored access token and then accepted, so the invite arrives while no app screen is
        // shown.
        String id = PushSteps.postAs(Preferences.getAccessToken(app()), "/v1/journey/call",
                "from_lat", "41.0369", "from_lng", "28.9850", "type", "yellow-taxi").get("id").getAsString();
        CallSteps.post("/standin/call/" + id + "/accept", "plate", PLATE);
        call = CallSteps.calls().calls.get(id);

        String first = driverCalls();
        // The incoming call shows as a notification with two actions. Index 0 accepts (status
        // "in-progress", call screen shown) and index 1 rejects (status "busy").
        Notification ring = PushSteps.notification("ITAKSI_VOIP_CALL");
        assertNotNull(ring);
        assertTrue(ringing());
        assertEquals(2, ring.actions.length);
        ring.actions[0].actionIntent.send();
        assertTrue(PushSteps.await(() -> "in-progress".equals(statusOrNull(first)) && voice() != null
                && voice().endButton.isShown() && "Mehmet Kaya".equals(voice().nameTextView.getText().toString()), 10000));
        assertFalse(ringing());
        voice().endButton.performClick();
        assertTrue(PushSteps.await(() -> "completed".equals(statusOrNull(first)), 10000));

        // Clearing push state puts the app back in the closed state before the second invite.
        PushSteps.reset(); // the app is closed again
        String second = driverCalls();
        assertTrue(ringing());
        PushSteps.notification("ITAKSI_VOIP_CALL").actions[1].actionIntent.send();
        assertTrue(PushSteps.await(() -> "busy".equals(statusOrNull(second)) && !ringing(), 10000));
    }

    @Test
    public void inACallTheRiderMutesTurnsTheSpeakerOnAndEnds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        driverAssigned();
        String sid = driverCalls();
        assertTrue(PushSteps.await(() -> voice() != null && voice().acceptButton.isShown(), 10000));
        voice().acceptButton.performClick();
        assertTrue(PushSteps.await(() -> "in-progress".equals(statusOrNull(sid)) && voice().muteImageView.isShown(), 10000));
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);

        // Each control toggles. The first tap turns mute or speaker on and the second turns it
        // off, as read back through AudioManager.
        tap(voice().muteImageView);
        assertTrue(audio.isMicrophoneMute());
        tap(voice().speakerImageView);
        assertTrue(audio.isSpeakerphoneOn());
        tap(voice().muteImageView);
        tap(voice().speakerImageView);
        assertFalse(audio.isMicrophoneMute());
        assertFalse(audio.isSpeakerphoneOn());

        voice().endButton.performClick();
        assertTrue(PushSteps.await(() -> "completed".equals(statusOrNull(sid)) && voice().isFinishing(), 10000));
    }

    /**
     * Turns any failure of the lookup into null. This lets it sit inside await conditions, where a
     * failed read simply counts as not yet.
     */
    private String statusOrNull(String sid) {
        try {
            return status(sid);
        } catch (Exception e) {
            return null;
        }
    }
}
