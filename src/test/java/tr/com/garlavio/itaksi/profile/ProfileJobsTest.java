/*
 * Tests the rider profile opened from the navigation drawer's header: its fields filled from what
 * the app holds, editing and saving only changed fields, and logging out. Setup starts the server,
 * signs a rider in with an unconfirmed email, launches the main screen and opens the profile,
 * failing at once if ProfileFragment is not shown. The JobWork shadow is applied to the whole
 * class, and the logout test calls JobWork.run to carry out the work the app has queued.
 */
package tr.com.garlavio.itaksi.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.HelpSteps.shown;
import static testing.HelpSteps.snackbar;
import static testing.HelpSteps.tap;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.util.Preferences;
import standin.Riders;
import testing.AppRun;
import testing.HelpSteps;
import testing.JobWork;
import tr.com.garlavio.itaksi.login.LoginActivity;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** The profile from the drawer's header: shown from what the app holds, edited and saved, and logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobWork.class)
public class ProfileJobsTest {
    private Riders.Rider rider;
    private MainActivity main;

    @Before
    public void open() throws Exception {
        AppRun.startServer();
        rider = AppRun.signIn("5323334455", "Emre", "Aydin");
        // Set before launch so the profile shows this email with its not-activated error.
        rider.unverifiedEmail = "emre@example.com";
        main = (MainActivity) AppRun.launch();
        tap(main.mNavigationView.getHeaderView(0).findViewById(R.id.menu_item_profile));
        assertNotNull(shown(main, ProfileFragment.class));
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void theProfileIsEditedAndOnlyAChangeIsSaved() throws Exception {
        assertEquals("Emre", field(R.id.inputlayout_name).getEditText().getText().toString());
        assertEquals("Aydin", field(R.id.inputlayout_lastname).getEditText().getText().toString());
        assertEquals("5323334455", field(R.id.inputlayout_phone).getEditText().getText().toString());
        TextInputLayout email = field(R.id.inputlayout_email);
        assertEquals("emre@example.com", email.getEditText().getText().toString());
        // The unconfirmed email is shown with an error on its field, not left empty.
        assertEquals(main.getString(R.string.profile_email_not_activated), String.valueOf(email.getError()));

        // nothing changed: nothing is sent
        shadowOf(main).clickMenuItem(R.id.action_edit);
        // Entering edit mode and saving with no change at all.
        shadowOf(main).clickMenuItem(R.id.action_save);
        HelpSteps.idle();
        // HelpSteps.idle lets pending work run; no profile update request may reach the server.
        assertFalse(AppRun.server.log.contains("PUT /v1/rider/me"));

        shadowOf(main).clickMenuItem(R.id.action_edit);
        assertTrue(field(R.id.inputlayout_lastname).getEditText().isEnabled());
        // The trailing space is trimmed before saving, as the checks on the server record and the
        // field show.
        field(R.id.inputlayout_lastname).getEditText().setText("Aydin Kara ");
        email.getEditText().setText("emre.kara@example.com");
        shadowOf(main).clickMenuItem(R.id.action_save);
        assertTrue(AppRun.await(() -> main.getString(R.string.profile_update_success).equals(snackbar(main)), 5000));
        assertEquals("Aydin Kara", rider.lastName);
        assertEquals("emre.kara@example.com", rider.email);
        Context app = RuntimeEnvironment.getApplication();
        // The saved last name also goes into Preferences, not only to the server.
        assertEquals("Aydin Kara", Preferences.getLastName(app));
        assertEquals("Aydin Kara", field(R.id.inputlayout_lastname).getEditText().getText().toString());
        // After a save the fields are locked again.
        assertFalse(field(R.id.inputlayout_lastname).getEditText().isEnabled());
        TextView header = main.mNavigationView.getHeaderView(0).findViewById(R.id.textview_navigationview_header_name);
        // The drawer header is rebuilt from first and last name together.
        assertEquals("Emre Aydin Kara", header.getText().toString());
    }

    @Test
    public void logOutIsRefusedDuringACallAndOtherwiseSignsOutToLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A non-empty call id counts as a trip in progress and blocks logout.
        Preferences.setCallId(app, "call-in-progress");
        tap(main.findViewById(R.id.button_profile_logout));
        assertEquals(main.getString(R.string.profile_display_trip_warning), snackbar(main));
        // Refused logout shows only a snackbar, never the confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());

        Preferences.setCallId(app, "");
        // Runs queued work before the second logout attempt, so it starts with nothing pending.
        JobWork.run();
        tap(main.findViewById(R.id.button_profile_logout));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.logout_content), dialog.getContentView().getText().toString());
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        // The confirmed logout must have queued work for JobWork.run to carry out.
        assertTrue(JobWork.run());
        // Waits up to 3000 ms for the next activity started after logout.
        Activity screen = AppRun.follow(3000);
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(main.isFinishing());
        // Logging out clears the access token to an empty string.
        assertEquals("", Preferences.getAccessToken(app));
    }

    private TextInputLayout field(int id) {
        return main.findViewById(id);
    }
}
