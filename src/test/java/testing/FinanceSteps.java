package testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.network2.ApiClient;
import standin.FinancePaths;
import standin.Riders;
import tr.com.garlavio.itaksi.call.CallState;
import tr.com.garlavio.itaksi.payment.PaymentActivity;

/** Steps of the payment and card runs: a signed-in rider, the checkout of a transfer, the bank's 3-D page. */
public final class FinanceSteps {

    private FinanceSteps() {
    }

    public static FinancePaths finance() {
        return FinancePaths.of(AppRun.server);
    }

    /** A rider who has signed in before; the app's HTTP clients start over with the rider's token. */
    public static Riders.Rider rider(String phone) {
        Riders.Rider rider = AppRun.signIn(phone, "Ayse", "Yilmaz");
        ApiClient.resetClients();
        return rider;
    }

    /** The checkout the call screen opens at a trip's end, with the ride's data as its mapper fills the call state. */
    public static Activity openCheckout(String transferId, String plate, String driverName, String driverId) {
        CallState state = new CallState();
        state.setPassengerName(transferId);
        state.setPickupAddress(driverId);
        state.setEndTime(driverName);
        state.setDriverId(plate);
        state.setDropoffAddress("14 min");
        state.setPassengerId("5.2 km");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra("CHECKOUT", state.toRequestModel());
        AppRun.current = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        return AppRun.current;
    }

    /**
     * The bank's 3-D page, submitted: waits for a new 3-D session of the rider while the app shows the provider's
     * page (the WebView loads nothing here), then posts the page's form with the rider's answer.
     */
    public static FinancePaths.Session bankAnswers(Riders.Rider rider, FinancePaths.Session before, boolean confirm) throws Exception {
        AppRun.await(() -> finance().lastSession(rider.id) != before && shows("tr.com.garlavio.itaksi.creditcard.SecureDialogFragment"), 10000);
        FinancePaths.Session session = finance().lastSession(rider.id);
        if (session == before) throw new AssertionError("no 3-D page was opened");
        HttpURLConnection http = (HttpURLConnection) new URL(AppRun.server.url() + "/paymentmanagement/rest/threeDSecure").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "threeDSessionId=" + URLEncoder.encode(session.id, "UTF-8") + "&confirm=" + (confirm ? "yes" : "no");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() != 200) throw new AssertionError("3-D page answered " + http.getResponseCode());
        return session;
    }

    /** Whether a dialog fragment of that class is on the current screen. */
    public static boolean shows(String fragmentClass) {
        if (!(AppRun.current instanceof androidx.fragment.app.FragmentActivity)) return false;
        return ((androidx.fragment.app.FragmentActivity) AppRun.current).getSupportFragmentManager()
                .findFragmentByTag(fragmentClass) != null;
    }

    /** The texts of the current screen and of every dialog showing over it. */
    public static String screen() {
        StringBuilder out = new StringBuilder();
        collect(AppRun.current.getWindow().getDecorView(), out);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) collect(d.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    public static boolean screenShows(String text) {
        return screen().contains(text);
    }

    /** Waits until the screen shows the text; fails with what it shows otherwise. */
    public static void awaitText(String text, long millis) throws InterruptedException {
        if (!AppRun.await(() -> screenShows(text), millis)) {
            throw new AssertionError("expected \"" + text + "\" on the screen, which shows:\n" + screen()
                    + "\nserver log: " + AppRun.server.log);
        }
    }

    /** The view with that id in the current screen or a dialog showing over it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                View v = d.getWindow().getDecorView().findViewById(id);
                if (v != null) return (T) v;
            }
        }
        return (T) AppRun.current.findViewById(id);
    }

    public static void tap(int id) {
        View v = view(id);
        if (v == null) throw new AssertionError("no view " + id + " on the screen:\n" + screen());
        v.performClick();
        try {
            AppRun.await(() -> false, 100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the view with that id (the screen or a dialog over it). */
    public static String text(int id) {
        View v = view(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** The digits of the amount the view with that id shows ("₺ 120" or "120 TL" give "120"). */
    public static String amount(int id) {
        String t = text(id);
        return t == null ? null : t.replaceAll("[^0-9-]", "");
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(text).append('\n');
            CharSequence error = ((TextView) view).getError();
            if (error != null) out.append(error).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
