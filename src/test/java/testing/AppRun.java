package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.Preferences;
import standin.StandInServer;

/** Runs the app as its users do: the stand-in server, the launcher intent, each activity that a screen starts. */
public final class AppRun {
    public static StandInServer server;
    public static Activity current;

    private AppRun() {
    }

    /** The ports of earlier tests' servers, which those tests' apps, never destroyed, still call. */
    private static final java.util.Set<Integer> usedPorts = new java.util.HashSet<>();

    /**
     * Starts the stand-in server on a free port that no earlier test's server had, so that an earlier app's
     * requests (with tokens this server never issued, answered 401, which signs the app out) cannot reach it, and
     * points the app's hosts at it.
     */
    public static StandInServer startServer() throws IOException {
        java.util.List<StandInServer> taken = new java.util.ArrayList<>();
        while (!usedPorts.add((server = new StandInServer(0)).port())) taken.add(server);
        for (StandInServer earlier : taken) earlier.stop();
        server.start();
        System.setProperty("itaksi.server", server.url());
        // the app keeps its HTTP clients in static fields, which outlive a Robolectric test; so does
        // JobIntentService its enqueuers, each holding the job scheduler of an earlier test's application, and
        // material's SnackbarManager the snackbar of an earlier test, which would hold back the next one
        app.network2.ApiClient.resetClients();
        try {
            java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            enqueuers.setAccessible(true);
            ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
            java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /**
     * A rider who has signed in before: the server knows the rider and has issued tokens, and the app holds them
     * where its login stores them.
     */
    public static standin.Riders.Rider signIn(String phone, String name, String lastName) {
        standin.Riders.Rider rider = server.riders.rider(phone);
        rider.name = name;
        rider.lastName = lastName;
        standin.Riders.Tokens tokens = server.riders.issue(rider);
        Context context = RuntimeEnvironment.getApplication();
        Preferences.setAccessToken(context, tokens.access);
        Preferences.setRefreshToken(context, tokens.refresh);
        Preferences.setMsisdn(context, phone);
        Preferences.setUserId(context, rider.id);
        Preferences.setName(context, name);
        Preferences.setLastName(context, lastName);
        return rider;
    }

    public static void stopServer() {
        if (server != null) server.stop();
        System.clearProperty("itaksi.server");
    }

    /** Starts the launcher activity of the manifest and follows the activities it starts until one stays. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    public static Activity start(Intent intent) throws Exception {
        current = build(intent);
        return follow(5000);
    }

    /** Idles the main looper (and waits for background work) until no new activity is started for a while. */
    public static Activity follow(long millis) throws Exception {
        long quietUntil = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = build(next);
                quietUntil = System.currentTimeMillis() + millis;
            }
            Thread.sleep(20);
        }
        return current;
    }

    /** Idles the main looper until the condition holds or the time is up. */
    public static boolean await(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Activity build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The texts that the screen shows, one per line, in view order. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the screen into a PNG file (needs @GraphicsMode(NATIVE)). */
    public static void png(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
