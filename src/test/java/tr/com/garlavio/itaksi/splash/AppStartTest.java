package tr.com.garlavio.itaksi.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import testing.AppRun;
import timber.log.Timber;
import tr.com.garlavio.itaksi.login.LoginActivity;
import tr.com.garlavio.itaksi.login.WelcomeFragment;

/**
 * The start, as the README's start command runs it: the stand-in server, then the launcher activity of the
 * manifest; a new rider ends on the Welcome screen. Prints the screen's texts and writes target/start.png.
 * Also the crash reporting that the application sets up as it starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppStartTest {

    @Before
    public void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void aNewRiderStartsAtTheWelcomeScreen() throws Exception {
        Activity screen = AppRun.launch();
        String texts = AppRun.texts(screen);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + texts);
        AppRun.png(screen, new File("target/start.png"));

        assertEquals(LoginActivity.class, screen.getClass());
        Fragment shown = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
        assertEquals(WelcomeFragment.class, shown.getClass());
        assertTrue(AppRun.server.log.contains("GET /example-bucket/apkVersion"));
    }

    @Test
    public void anErrorWithALongTraceStillReachesCrashReporting() {
        RuntimeException failure = new RuntimeException("x".repeat(4000));
        Timber.e(failure);
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) reported |= item.throwable == failure;
        assertTrue(reported);
    }
}
