// Stand-in for Firebase Analytics (not served on these machines): writes each event, user id and user
// property to logcat and keeps the last events in memory, where tests can read them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final int KEPT_EVENTS = 100;
    private static FirebaseAnalytics instance;

    /** One logged event: its name and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private final LinkedList<Event> events = new LinkedList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private final Context applicationContext;
    private String userId;

    private FirebaseAnalytics(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    // One instance per application (a new Robolectric test has a new one).
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null || instance.applicationContext != context.getApplicationContext()) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        events.add(new Event(name, copy));
        if (events.size() > KEPT_EVENTS) {
            events.removeFirst();
        }
        Log.i(TAG, "event " + name + " " + copy);
    }

    public synchronized void setUserId(String id) {
        userId = id;
        Log.i(TAG, "user id " + id);
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.i(TAG, "user property " + name + "=" + value);
    }

    /** The last events logged, oldest first (stand-in only). */
    public synchronized List<Event> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    /** The user id last set (stand-in only). */
    public synchronized String getUserId() {
        return userId;
    }

    /** The user properties set so far (stand-in only). */
    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(userProperties);
    }
}
