/*
 * Launches the app as the launcher would, against a fresh test server, and checks what the start
 * step decides. The saved language sets the locale of the first screen. The server's
 * latestVersionCode, compared with the installed version, decides whether a blocking update dialog
 * appears. Stored sign-in tokens choose between the login flow and the main screen.
 */
package tr.com.garlavio.itaksi.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.util.Preferences;
import testing.AppRun;
import testing.LoginSteps;
import tr.com.garlavio.itaksi.login.LoginActivity;
import tr.com.garlavio.itaksi.login.WelcomeFragment;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** The start from the launcher: saved language, update check (forced update), then login or the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartAndUpdateTest {

    /**
     * The application context that Preferences writes to. Values set here persist across the
     * launches inside one test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void theSavedLanguageAndStoredTokensChooseTheFirstScreen() throws Exception {
        Preferences.setLanguageType(app, "tr");
        // A latest version one below the installed one means no update is available, so the launch
        // goes straight on to LoginActivity.
        AppRun.server.latestVersionCode = AppRun.server.latestVersionCode - 1;
        Activity welcome = AppRun.launch();
        assertEquals(LoginActivity.class, welcome.getClass());
        assertTrue(LoginSteps.step(welcome) instanceof WelcomeFragment);
        // The language label shows the saved code in upper case, and the activity's configuration
        // uses the same locale.
        assertEquals("TR", ((TextView) welcome.findViewById(R.id.textview_language)).getText().toString());
        assertEquals("tr", welcome.getResources().getConfiguration().locale.getLanguage());

        Preferences.setLanguageType(app, "en");
        // signIn stores tokens, so the second launch skips login. The language saved just before
        // it (English) must replace the Turkish one from the first launch.
        AppRun.signIn("905321234567", "Ayse", "Yilmaz");
        Activity main = AppRun.launch();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("en", main.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void aNewerVersionAsksForTheUpdateAndExitClosesTheApp() throws Exception {
        // A latest version one above the installed one makes the start stop on SplashActivity
        // behind the update dialog.
        AppRun.server.latestVersionCode = AppRun.server.latestVersionCode + 1;
        Activity splash = AppRun.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.updater_content), dialog.getContentView().getText().toString());
        // Back must not dismiss the dialog, so the update cannot be skipped that way.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The positive button opens the store page for the package, while both the dialog and the
        // splash screen stay. The rider still cannot get past the update.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=tr.gov.ibb.itaksi", store.getDataString());
        assertFalse(splash.isFinishing());
        assertTrue(dialog.isShowing());

        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        // Runs pending main-looper tasks before the check, so a finish that is posted rather than
        // immediate still counts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
