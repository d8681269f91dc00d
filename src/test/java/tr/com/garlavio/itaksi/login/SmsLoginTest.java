/*
 * Exercises sign-in by SMS code through the login UI, with each test starting its own local
 * server. The phone field is validated locally before any request is made; a valid number then
 * requests a code and opens the code step. The server checks the code, whether typed or read from
 * an incoming SMS. A known rider then goes to MainActivity, a new number to the registration form,
 * and a blocked number to a dialog on the login screen. The LoginSteps helpers tap, type and read
 * field errors, while sentCode and lastSms read what the server actually sent, so no test has to
 * guess a code.
 */
package tr.com.garlavio.itaksi.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.LoginSteps.afterEnqueuedWork;
import static testing.LoginSteps.allowConsent;
import static testing.LoginSteps.smsArrives;
import static testing.LoginSteps.dialogTexts;
import static testing.LoginSteps.error;
import static testing.LoginSteps.field;
import static testing.LoginSteps.sentCode;
import static testing.LoginSteps.step;
import static testing.LoginSteps.string;
import static testing.LoginSteps.tap;
import static testing.LoginSteps.toCodeStep;
import static testing.LoginSteps.type;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.Preferences;
import com.google.firebase.iid.FirebaseInstanceId;
import standin.Riders;
import testing.AppRun;
import testing.JobWork;
import tr.com.garlavio.itaksi.login.register.RegistrationFragment;
import tr.com.garlavio.itaksi.login.sms.SmsFragment;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** Sign-in by SMS code from the Welcome screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi", shadows = JobWork.class)
public class SmsLoginTest {

    /**
     * Preferences are read back through this context after the app has written them.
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
    public void aNumberAsksForACodeAndOpensTheCodeStep() throws Exception {
        Activity login = AppRun.launch();
        tap(login, R.id.button_welcome_login);
        // Tapping login with an empty field must give the empty-phone error, not the format error.
        tap(login, R.id.login_button);
        assertEquals(string(R.string.register_phone_empty_error), error(login, R.id.inputlayout_login_phone));
        // A malformed number fails local validation with a different error text than an empty
        // field.
        type(login, R.id.inputlayout_login_phone, "0212 123 45");
        tap(login, R.id.login_button);
        assertEquals(string(R.string.login_phone_error), error(login, R.id.inputlayout_login_phone));
        // Neither invalid attempt may reach the server: the log must hold no request under the SMS
        // auth path.
        assertFalse(AppRun.server.log.contains("POST /v1/auth/sms/"));

        // Spaces and a leading 0 are accepted. The subtitle shows the number normalised to the 90
        // prefix followed by ten digits, so this input appears as 905321234567.
        type(login, R.id.inputlayout_login_phone, "0532 123 45 67");
        tap(login, R.id.login_button);
        assertTrue(AppRun.await(() -> step(login) instanceof SmsFragment, 5000));
        assertEquals(string(R.string.sms_subtitle, "905321234567"),
                ((TextView) login.findViewById(R.id.sms_code_description)).getText().toString());
        // The server's code is five characters long.
        assertEquals(5, sentCode("905321234567").length());

        // toCodeStep repeats the path from the register button; an input written with "+90" and
        // spaces normalises to the same twelve-digit form.
        Activity register = toCodeStep(R.id.button_welcome_register, "+90 533 765 43 21");
        assertEquals(string(R.string.sms_subtitle, "905337654321"),
                ((TextView) register.findViewById(R.id.sms_code_description)).getText().toString());
        assertEquals(5, sentCode("905337654321").length());
    }

    @Test
    public void aKnownRiderTypesTheCodeAndReachesTheMainScreen() throws Exception {
        // Giving the server rider a name before sign-in makes the number a known rider, so a
        // correct code goes straight to the main screen instead of registration.
        Riders.Rider rider = AppRun.server.riders.rider("905321234567");
        rider.name = "Ayse";
        rider.lastName = "Yilmaz";
        Activity login = toCodeStep(R.id.button_welcome_login, "05321234567");
        String code = sentCode("905321234567");
        String firstId = AppRun.server.riders.lastSms("905321234567").id;

        // The wrong code is picked so that it always differs from the real one: if the server sent
        // "12345", then "54321" is typed.
        String wrong = code.equals("12345") ? "54321" : "12345";
        type(login, R.id.inputlayout_sms_code_code, wrong);
        assertTrue(AppRun.await(() -> AppRun.texts(login).contains(string(R.string.error_response_sms_failure)), 5000));
        // A rejected code empties the code field.
        assertEquals("", field(login, R.id.inputlayout_sms_code_code));

        // Resend is disabled at first and becomes enabled once 30 seconds of main-looper time have
        // been idled. idleFor advances the fake clock, so the test does not really wait.
        android.view.View resend = login.findViewById(R.id.sms_code_resend_button);
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(resend.isEnabled());
        tap(login, R.id.sms_code_resend_button);
        // the new code's countdown starts again from five minutes (its first tick reads 04:59)
        assertEquals("04:59", ((TextView) login.findViewById(R.id.textview_sms_code_countdown_timer)).getText().toString());
        assertTrue(AppRun.await(() -> AppRun.texts(login).contains(string(R.string.sms_resend_successful)), 5000));
        // Resending creates a new SMS on the server, which carries a different id.
        assertNotEquals(firstId, AppRun.server.riders.lastSms("905321234567").id);

        // The code typed is the latest one sent, so the resent code is the one that gets accepted.
        type(login, R.id.inputlayout_sms_code_code, sentCode("905321234567"));
        Activity main = AppRun.follow(2000);
        assertEquals(MainActivity.class, main.getClass());
        // The stored access token must be the first token the server issued to this rider.
        assertEquals(AppRun.server.riders.accessTokens(rider).get(0), Preferences.getAccessToken(app));
        // After sign-in the device's push token reaches the rider's server record; the test polls
        // for up to 5000 ms.
        String pushToken = FirebaseInstanceId.getInstance().getToken();
        assertTrue(AppRun.await(() -> pushToken.equals(rider.pushToken), 5000));
    }

    @Test
    public void aNewNumberRegistersNameAndEmailThenReachesTheMainScreen() throws Exception {
        // A number with no rider on the server goes to registration once its code is accepted.
        Activity login = toCodeStep(R.id.button_welcome_register, "0544 222 33 44");
        type(login, R.id.inputlayout_sms_code_code, sentCode("905442223344"));
        assertTrue(AppRun.await(() -> step(login) instanceof RegistrationFragment, 5000));

        // Last name and a malformed email are filled in while the first name is left empty.
        type(login, R.id.inputlayout_register_last_name, "Demir");
        type(login, R.id.inputlayout_register_email, "ali.demir.example.com");
        // Both errors appear at once. The malformed email gets the same text as an empty email.
        tap(login, R.id.register_button);
        assertEquals(string(R.string.register_name_empty_error), error(login, R.id.inputlayout_register_name));
        assertEquals(string(R.string.register_email_empty_error), error(login, R.id.inputlayout_register_email));
        // Typing a name clears that field's error at once, without another tap, while the email
        // error stays.
        type(login, R.id.inputlayout_register_name, "Ali");
        assertEquals(null, error(login, R.id.inputlayout_register_name));
        assertEquals(string(R.string.register_email_empty_error), error(login, R.id.inputlayout_register_email));
        // No profile update is sent while the form is invalid.
        assertFalse(AppRun.server.log.contains("PUT /v1/rider/me"));

        type(login, R.id.inputlayout_register_email, "ali.demir@example.com");
        tap(login, R.id.register_button);
        Activity main = AppRun.follow(2000);
        assertEquals(MainActivity.class, main.getClass());
        // The server record now holds the names and email from the form, and Preferences hold the
        // names.
        Riders.Rider rider = AppRun.server.riders.byPhone.get("905442223344");
        assertEquals("Ali Demir ali.demir@example.com", rider.name + " " + rider.lastName + " " + rider.email);
        assertEquals("Ali Demir", Preferences.getName(app) + " " + Preferences.getLastName(app));
        assertEquals(AppRun.server.riders.accessTokens(rider).get(0), Preferences.getAccessToken(app));
    }

    @Test
    public void aBlockedNumberSeesUntilWhenOnTheLoginScreen() throws Exception {
        // The block's end time here carries a +03:00 offset; the dialog shows it as a two-digit
        // day, month name and year.
        AppRun.server.riders.block("905321234567", "2027-03-01T12:00:00.000+03:00");
        Activity login = toCodeStep(R.id.button_welcome_login, "0532 123 45 67");
        type(login, R.id.inputlayout_sms_code_code, sentCode("905321234567"));
        // The block shows only after queued work runs. The screen stays LoginActivity and no
        // access token is stored.
        Activity blocked = afterEnqueuedWork();
        assertEquals(LoginActivity.class, blocked.getClass());
        assertTrue(dialogTexts().contains(string(R.string.sms_disabled_dialog_content, "01 March 2027")));
        assertEquals("", Preferences.getAccessToken(app));
    }

    @Test
    public void theCodeSmsIsReadWithConsentAlsoAfterComingBackToTheCodeStep() throws Exception {
        Activity login = toCodeStep(R.id.button_welcome_register, "0506 999 88 77");
        // smsArrives hands the text of the server's last SMS to the app, and allowConsent answers
        // the consent prompt. The code is then taken from the message without anything being
        // typed.
        smsArrives("905550001122", AppRun.server.riders.lastSms("905069998877").text());
        allowConsent(login);
        assertTrue(AppRun.await(() -> step(login) instanceof RegistrationFragment, 5000));

        // The second round checks that a code SMS is still read after going back to the code step
        // and resending.
        login.onBackPressed();
        assertTrue(AppRun.await(() -> step(login) instanceof SmsFragment, 5000));
        // Idling 30 seconds enables resend again on the code step that was returned to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        tap(login, R.id.sms_code_resend_button);
        assertTrue(AppRun.await(() -> AppRun.texts(login).contains(string(R.string.sms_resend_successful)), 5000));
        smsArrives("905550001122", AppRun.server.riders.lastSms("905069998877").text());
        allowConsent(login);
        assertTrue(AppRun.await(() -> step(login) instanceof RegistrationFragment, 5000));
    }
}
