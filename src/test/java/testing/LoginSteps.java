package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.RuntimeEnvironment;

import tr.com.garlavio.itaksi.login.sms.SmsFragment;
import tr.gov.ibb.itaksi.R;

/** Sign-in runs: the login screen's steps as a user taps and types them, and the SMS gateway's side of the server. */
public final class LoginSteps {

    private LoginSteps() {
    }

    /** The step that the login screen shows. */
    public static Fragment step(Activity login) {
        return ((FragmentActivity) login).getSupportFragmentManager().findFragmentById(R.id.login_content);
    }

    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the field of the input layout, one character at a time, after clearing it. */
    public static void type(Activity screen, int layout, String text) {
        EditText field = ((TextInputLayout) screen.findViewById(layout)).getEditText();
        field.setText("");
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String field(Activity screen, int layout) {
        return ((TextInputLayout) screen.findViewById(layout)).getEditText().getText().toString();
    }

    public static String error(Activity screen, int layout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** From the start: Welcome → the given button (login or register) → the number → submit → the code step. */
    public static Activity toCodeStep(int welcomeButton, String typed) throws Exception {
        Activity login = AppRun.launch();
        tap(login, welcomeButton);
        boolean register = welcomeButton == R.id.button_welcome_register;
        type(login, register ? R.id.inputlayout_register_phone : R.id.inputlayout_login_phone, typed);
        tap(login, register ? R.id.register_button : R.id.login_button);
        if (!AppRun.await(() -> step(login) instanceof SmsFragment, 5000)) throw new AssertionError("no code step");
        return login;
    }

    /** The code that the stand-in SMS gateway last sent to the number. */
    public static String sentCode(String phone) {
        return AppRun.server.riders.lastSms(phone).code;
    }

    /** The texts of the dialog on top (null when none shows), one per line. */
    public static String dialogTexts() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        if (view.getVisibility() != android.view.View.VISIBLE) return;
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The system runs the work that the app enqueued (AuthorizationService), then the activities it starts. */
    public static Activity afterEnqueuedWork() throws Exception {
        if (!AppRun.await(JobWork::pending, 5000)) throw new AssertionError("no work enqueued");
        JobWork.run();
        return AppRun.follow(1500);
    }

    /** The device receives an SMS: the system's SMS_RECEIVED broadcast with one 3GPP SMS-DELIVER PDU (UCS-2 text). */
    public static void smsArrives(String from, String text) {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        pdu.write(from.length());
        pdu.write(0x91); // international number
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol identifier
        pdu.write(0x08); // UCS-2
        for (int b : new int[] {0x62, 0x21, 0x61, 0x41, 0x00, 0x00, 0x21}) pdu.write(b); // time stamp
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        android.content.Intent sms = new android.content.Intent(android.provider.Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu.toByteArray()})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SMS consent screen that the code step opened: the user taps Allow, and its result returns to the step. */
    public static void allowConsent(Activity login) throws Exception {
        org.robolectric.shadows.ShadowActivity asker = shadowOf(login);
        org.robolectric.shadows.ShadowActivity.IntentForResult[] found = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        String consentClass = com.google.android.gms.auth.api.phone.SmsUserConsentActivity.class.getName();
        boolean asked = AppRun.await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = asker.getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && consentClass.equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, 5000);
        if (!asked) throw new AssertionError("no consent asked");
        org.robolectric.shadows.ShadowActivity.IntentForResult request = found[0];
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start, as the app sees it
        Activity consent = org.robolectric.Robolectric.buildActivity(
                com.google.android.gms.auth.api.phone.SmsUserConsentActivity.class, request.intent).setup().get();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        asker.receiveResult(request.intent, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
