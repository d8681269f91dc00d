/*
 * Drives the app under Robolectric against a local server that is started before and stopped after
 * each test. It checks what a signed-in rider's authenticated calls do once the access token stops
 * being accepted. In one case the stored token is expired on the server, and the app must call the
 * refresh endpoint, store a new token and finish the call it was making. In the other, the
 * sessions are ended or the number is blocked, and the app must clear its stored credentials and
 * show the login screen. Each test signs in through AppRun first, so Preferences already hold
 * tokens when the main screen launches.
 */
package tr.com.garlavio.itaksi.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static testing.LoginSteps.afterEnqueuedWork;
import static testing.LoginSteps.dialogTexts;
import static testing.LoginSteps.step;
import static testing.LoginSteps.string;

import android.app.Activity;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.Preferences;
import standin.Riders;
import testing.AppRun;
import testing.JobWork;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** A signed-in rider's authenticated calls when the access token has ended: refresh and retry, or sign-out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi", shadows = JobWork.class)
public class SessionUpkeepTest {

    /**
     * This is the application context that Preferences reads and writes, so the assertions see
     * exactly what the app stored.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A fresh server per test keeps riders, tokens and the request log from carrying over between
     * tests.
     */
    @Before
    public void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void anEndedAccessTokenIsRefreshedAndTheCallRetried() throws Exception {
        Riders.Rider rider = AppRun.signIn("905321234567", "Ayse", "Yilmaz");
        // The email is set only on the server record, so it can reach Preferences only through an
        // authenticated call that succeeds after launch, which shows the retry worked.
        rider.email = "ayse@example.com";
        String ended = Preferences.getAccessToken(app);
        // Expiring the very token held in Preferences makes the first authenticated call fail,
        // which forces the refresh path.
        AppRun.server.riders.expire(ended);

        assertEquals(MainActivity.class, AppRun.launch().getClass());
        assertTrue(AppRun.await(() -> "ayse@example.com".equals(Preferences.getEmail(app)), 5000));
        assertTrue(AppRun.server.log.contains("POST /v1/auth/sms/refresh"));
        assertNotEquals(ended, Preferences.getAccessToken(app));
        // The server must hold exactly one access token for the rider, and it must be the one now
        // stored, so the expired token is gone rather than kept alongside.
        assertEquals(AppRun.server.riders.accessTokens(rider), java.util.List.of(Preferences.getAccessToken(app)));
    }

    @Test
    public void aRefusedRefreshSignsOutOrShowsTheBlock() throws Exception {
        Riders.Rider rider = AppRun.signIn("905321234567", "Ayse", "Yilmaz");
        // Ending every session leaves the refresh with nothing valid to renew, so the app must
        // sign out.
        AppRun.server.riders.endSessions(rider);
        assertEquals(MainActivity.class, AppRun.launch().getClass());
        // The sign-out is checked only after queued work has run, because the launch itself still
        // lands on MainActivity.
        Activity login = afterEnqueuedWork();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(step(login) instanceof WelcomeFragment);
        // Joining the three values and comparing with "" checks all of them in one assertion; a
        // null would appear as "null" and fail it.
        assertEquals("", Preferences.getAccessToken(app) + Preferences.getRefreshToken(app) + Preferences.getName(app));

        AppRun.signIn("905339998877", "Can", "Kaya");
        // The block's end time is given in UTC, and the dialog must show it as a formatted day,
        // month and year.
        AppRun.server.riders.block("905339998877", "2027-05-20T09:30:00.000Z");
        assertEquals(MainActivity.class, AppRun.launch().getClass());
        Activity blocked = afterEnqueuedWork();
        assertEquals(LoginActivity.class, blocked.getClass());
        assertTrue(dialogTexts().contains(string(R.string.sms_disabled_dialog_content, "20 May 2027")));
        assertEquals("", Preferences.getAccessToken(app));
    }
}
