package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.HelpPaths;
import tr.com.garlavio.itaksi.main.MainActivity;

/** Steps of the help, promotion, profile, announcement and join jobs: a signed-in rider on the main screen, the drawer. */
public final class HelpSteps {
    private HelpSteps() {
    }

    /** A rider who has signed in before opens the app and lands on the main screen. */
    public static MainActivity openApp(String phone, String name, String lastName) throws Exception {
        AppRun.signIn(phone, name, lastName);
        return (MainActivity) AppRun.launch();
    }

    public static HelpPaths help() {
        return HelpPaths.of(AppRun.server);
    }

    /** Taps a drawer item, as the rider does after opening the drawer. */
    public static void drawer(MainActivity main, int itemId) {
        main.openDrawer();
        main.mNavigationView.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock of the main thread run on (delayed posts, timers). */
    public static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F shown(Activity activity, Class<F> type) {
        Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(type.getCanonicalName());
        return f != null && f.isResumed() ? (F) f : null;
    }

    /** The text of the Snackbar on screen, or null. */
    public static String snackbar(Activity activity) {
        View bar = find(activity.getWindow().getDecorView(), Snackbar.SnackbarLayout.class);
        if (bar == null) return null;
        TextView text = bar.findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A request to the server as another device would make it; answers the body. */
    public static String http(String method, String path, String token, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
