/*
 * Robolectric helpers that play the Android side of push and voice runs. push and newToken build
 * an explicit intent for the app's messaging service, and runService creates one ServiceController
 * per service class in `services`, mirrors those classes into the ActivityManager's
 * running-services list, then starts a command. await repeats step, and step pumps the main looper
 * and drains the services and activities the app has started or stopped, so `services` and
 * `screen` follow what the app asked for. reset must run between tests so no service or screen
 * outlives its run. post, postAs and get send plain HTTP requests to the run's server and parse
 * its JSON answers.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

/**
 * Push and voice runs: the push service delivering a message to the app, and Android's part for the services and
 * activities that the app starts (one running instance per service; a singleTop activity on top gets the new intent),
 * plus a run's requests to the stand-in server's own paths.
 */
public final class PushSteps {
    /**
     * Keyed by service class and kept in insertion order, so the running-services list reports
     * services in start order; an entry means one live instance that has been created.
     */
    public static final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * The controller that show built or reused last; current() reads it.
     */
    public static ActivityController<? extends Activity> screen;
    /**
     * Counts startCommand calls, so the first start after reset gets id 1 and each later start
     * gets the next number.
     */
    private static int startId;

    private PushSteps() {
    }

    /**
     * A fresh app process: the services still running end (their background work with them), the screen is
     * forgotten, and the app's static HTTP clients (which hold the previous run's tokens) are dropped.
     */
    public static void reset() {
        app.network2.ApiClient.resetClients();
        // Each service is destroyed before the map is cleared; otherwise its controller would be
        // dropped without onDestroy running.
        for (ServiceController<? extends Service> running : services.values()) running.destroy();
        services.clear();
        screen = null;
        startId = 0;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Delivers a push message (its data and notification parts, FCM's extras) to the app's messaging service. */
    public static void push(Map<String, String> data, String title, String body) {
        Intent intent = messagingIntent("com.google.firebase.MESSAGING_EVENT");
        // Data entries become top-level extras, and the notification title and body go under their
        // own keys; a null title or body is left out.
        for (Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        if (title != null) intent.putExtra("gcm.notification.title", title);
        if (body != null) intent.putExtra("gcm.notification.body", body);
        runService(intent);
        // One step runs the work the service posted and the services or activities it started,
        // before push returns.
        step();
    }

    /** Hands the app a new push token, as the push service does when it makes one. */
    public static void newToken(String token) {
        // No step follows, so work the service posts waits for the caller's next await.
        runService(messagingIntent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }

    private static Intent messagingIntent(String action) {
        // Both actions resolve through the MESSAGING_EVENT filter. The first match is used, and an
        // app with no such service makes get(0) throw IndexOutOfBoundsException.
        Intent query = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentServices(query, 0);
        return new Intent(action).setComponent(new ComponentName(app().getPackageName(), found.get(0).serviceInfo.name));
    }

    @SuppressWarnings("unchecked")
    private static void runService(Intent intent) {
        try {
            // The class is loaded from the component name; a missing class becomes an
            // AssertionError that fails the test.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> running = services.get(type);
            // A service is created only on its first start. Later intents reach the same instance,
            // and the ActivityManager list is refreshed only when a class is added.
            if (running == null) {
                running = Robolectric.buildService(type, intent).create();
                services.put(type, running);
                syncRunningServices();
            }
            // withIntent swaps in the new intent before startCommand. For example, a push after
            // reset runs with startId 1 and a following newToken with 2.
            running.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each RunningServiceInfo carries only its component, so app code that asks which services run
     * sees exactly the keys of `services`.
     */
    private static void syncRunningServices() {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (Class<?> type : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), type);
            list.add(info);
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    /** Plays Android until the condition holds: the main looper's clock moves on, started services and activities run. */
    public static boolean await(BooleanSupplier condition, long millis) throws Exception {
        // The deadline is wall-clock time. Each round advances the looper 20 ms and sleeps 20 ms,
        // so 5000 ms allows at most about 125 rounds. The condition is checked only after a step,
        // and a timeout returns false instead of throwing.
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            step();
            if (condition.getAsBoolean()) return true;
            // The real sleep lets background threads, such as HTTP calls to the server, make
            // progress between pumps.
            Thread.sleep(20);
        }
        return false;
    }

    private static void step() {
        try {
            pump();
        } catch (RuntimeException e) {
            // Runtime exceptions pass through unchanged; only checked ones, such as
            // ClassNotFoundException from pump, are wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void pump() throws Exception {
        // idleFor advances the main looper's clock by 20 ms and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Implicit intents with no component are dropped, because runService needs a class
            // name.
            if (started.getComponent() != null) runService(started);
        }
        Intent stopped;
        while ((stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            // A stop for a class that is not running is ignored; a running one is destroyed and
            // the running-services list is refreshed.
            ServiceController<? extends Service> running = services.remove(Class.forName(stopped.getComponent().getClassName()));
            if (running != null) {
                running.destroy();
                syncRunningServices();
            }
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Activities are shown in the order they were started, so the last one ends up in
            // `screen`.
            if (next.getComponent() != null) show(next);
        }
    }

    @SuppressWarnings("unchecked")
    private static void show(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The screen is reused only when the top screen has the same class, is not finishing, and
        // is singleTop by its manifest launch mode or by the intent flag. In every other case a
        // new activity is built and the previous controller is replaced.
        if (screen != null && screen.get().getClass() == type && !screen.get().isFinishing()) {
            ActivityInfo info = app().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                screen.newIntent(intent);
                return;
            }
        }
        // setup() takes the new activity through create, start and resume.
        screen = Robolectric.buildActivity(type, intent).setup();
    }

    public static Activity current() {
        // Null before any activity has been shown, and after reset.
        return screen == null ? null : screen.get();
    }

    /** The notifications that are showing. */
    public static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    public static Notification notification(String channel) {
        // Returns the first notification on that channel, or null if none matches. `channel` must
        // not be null.
        for (Notification n : notifications()) if (channel.equals(n.getChannelId())) return n;
        return null;
    }

    /** A run's request to the server's own paths (form parameters); the JSON answer. */
    public static JsonObject post(String path, String... form) throws Exception {
        // Sends no Authorization header.
        return postAs(null, path, form);
    }

    /** The same, with a rider's access token (as the rider's app sends it). */
    public static JsonObject postAs(String accessToken, String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Parameters come in name/value pairs, and an odd trailing name is dropped. For example,
        // ("a", "1", "b") sends "a=1".
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(form[i], "UTF-8")).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // The path is appended to the server URL as given, so it needs its leading slash.
        HttpURLConnection http = (HttpURLConnection) new URL(AppRun.server.url() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (accessToken != null) http.setRequestProperty("Authorization", "Bearer " + accessToken);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A status other than 200 fails the test and names the path and status; get returns null
        // instead.
        if (http.getResponseCode() != 200) throw new AssertionError(path + " answered " + http.getResponseCode());
        String text = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return StandInServer.GSON.fromJson(text, JsonObject.class);
    }

    public static JsonObject get(String path) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(AppRun.server.url() + path).openConnection();
        // Any status other than 200 gives null, so callers can check that something is absent.
        if (http.getResponseCode() != 200) return null;
        return StandInServer.GSON.fromJson(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** The push data in a server's answer, as strings. */
    public static Map<String, String> data(JsonObject json) {
        Map<String, String> data = new LinkedHashMap<>();
        // Numbers and booleans come back as their text. A value that is an object or a JSON null
        // makes getAsString throw.
        for (String key : json.keySet()) data.put(key, json.get(key).getAsString());
        return data;
    }
}
