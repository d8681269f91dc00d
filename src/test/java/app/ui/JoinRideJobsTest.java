/*
 * Drives joining a ride from start to end against the local test server. Another rider's call is
 * created over HTTP and then accepted and started, which yields a transfer id. This rider then
 * opens the join screen, grants the camera, and feeds scanned codes straight to the scanner. An
 * unknown code must bring the join error and let scanning go on, and the real id must open the
 * call screen for that transfer.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.HelpSteps.drawer;
import static testing.HelpSteps.shown;
import static testing.HelpSteps.snackbar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.CallPaths;
import standin.Riders;
import testing.AppRun;
import testing.HelpSteps;
import tr.com.garlavio.itaksi.call.CallFragment;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** Joining another rider's ride by scanning the code of its transfer, from the drawer's join item. */
@RunWith(RobolectricTestRunner.class)
public class JoinRideJobsTest {

    @Before
    public void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void aScannedRideIsJoinedAndAnUnknownCodeIsScannedAgain() throws Exception {
        String transferId = aRideOfAnotherRider();
        MainActivity main = HelpSteps.openApp("5326667788", "Selin", "Arslan");
        drawer(main, R.id.menu_item_join);
        assertNotNull(shown(main, JoinFragment.class));

        // the camera permission is asked for, and granted
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The join screen asks for the camera as soon as it opens; this takes the latest request
        // that the activity made.
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Granting in the shadow application makes later permission checks pass, and the result
        // callback below tells the screen itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        HelpSteps.idle();

        // a code of no ride the server knows
        scan(main, "no-such-ride");
        assertTrue(AppRun.await(() -> main.getString(R.string.join_error).equals(snackbar(main)), 5000));
        // The scanned text is sent as the transfer id in the path of the join request.
        assertTrue(AppRun.server.log.contains("POST /v1/journey/transfer/no-such-ride/addpassenger"));
        HelpSteps.wait(2100);

        // scanning again: the ride's code
        scan(main, transferId);
        assertTrue(AppRun.await(() -> shown(main, CallFragment.class) != null, 5000));
        // Looks up this rider's server-side id by phone number, to check that the server recorded
        // the join.
        String me = AppRun.server.riders.byPhone.get("5326667788").id;
        assertTrue(HelpSteps.help().joined.get(transferId).contains(me));
        // The call screen receives the transfer id as its KEY_RIDER_JOIN argument.
        assertEquals(transferId, shown(main, CallFragment.class).getArguments().getString("KEY_RIDER_JOIN"));
        // After opening, the call screen fetches that transfer from the server.
        assertTrue(AppRun.await(() -> AppRun.server.log.contains("GET /v1/journey/transfer/" + transferId), 5000));
    }

    /** Another rider calls a taxi; the driver accepts and starts the ride: its transfer id is the code shown. */
    private static String aRideOfAnotherRider() throws Exception {
        Riders.Rider first = AppRun.server.riders.rider("5321230000");
        first.name = "Ali";
        first.lastName = "Can";
        // The access token authorises the call request below, made as this other rider.
        String token = AppRun.server.riders.issue(first).access;
        CallPaths calls = CallPaths.of(AppRun.server);
        // The taxi stands at 41.0370, 28.9850, which is 0.0001 degrees from the pickup in each
        // direction, about 14 metres, so it is the nearby taxi that can take the call.
        calls.addTaxi("34 TK 101", "driver-1", "Hasan", "yellow-taxi", 41.0370, 28.9850);
        String reply = HelpSteps.http("POST", "/v1/journey/call", token,
                "from_lat=41.0369&from_lng=28.9851&type=yellow-taxi&paymentMethod=0");
        // The call's id is the "id" field of the JSON reply.
        String callId = JsonParser.parseString(reply).getAsJsonObject().get("id").getAsString();
        calls.accept(callId, "34 TK 101");
        // Starting the accepted call returns its transfer, and the transfer's id is the code a
        // joining rider scans.
        return calls.start(callId, null).id;
    }

    /** The camera sees a code: the scanner's decoder hands its result to the view, as a decoded frame does. */
    private static void scan(MainActivity main, String text) throws Exception {
        BarcodeView scanner = main.findViewById(R.id.zxing_barcode_surface);
        // resultHandler is a private field of BarcodeView, so it is reached by reflection.
        Field field = BarcodeView.class.getDeclaredField("resultHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(scanner);
        // The result carries only the text: no raw bytes, no result points and no source image.
        BarcodeResult result = new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        Message.obtain(handler, com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget();
        // Runs the queued message and whatever the screen does with the scan.
        HelpSteps.idle();
    }
}
