// Stand-in for Firebase instance id (com.google.firebase.iid; not served on these machines): the push
// token is generated once per install and kept in SharedPreferences until deleteInstanceId(). A newly
// generated token is handed to the app's messaging service (onNewToken), as Firebase does.
package com.google.firebase.iid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid.standin";
    private static final String KEY_TOKEN = "token";
    private static final char[] TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();
    private static FirebaseInstanceId instance;

    private final FirebaseApp app;
    private final SecureRandom random = new SecureRandom();

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null || instance.app != FirebaseApp.getInstance()) {
            instance = new FirebaseInstanceId(FirebaseApp.getInstance());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public Task<InstanceIdResult> getInstanceId() {
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        final String token = getToken();
        source.setResult(() -> token);
        return source.getTask();
    }

    public String getToken() {
        String token;
        synchronized (this) {
            token = prefs().getString(KEY_TOKEN, null);
            if (token != null) {
                return token;
            }
            token = newToken();
            prefs().edit().putString(KEY_TOKEN, token).commit();
        }
        deliverNewToken(token);
        return token;
    }

    /**
     * Only clears the stored token; no server is contacted, and the next getToken makes and
     * delivers a new one.
     */
    public synchronized void deleteInstanceId() throws IOException {
        if (!prefs().edit().remove(KEY_TOKEN).commit()) {
            throw new IOException("Could not delete the instance id");
        }
    }

    private String newToken() {
        StringBuilder token = new StringBuilder(152);
        for (int i = 0; i < 152; i++) {
            token.append(i == 11 ? ':' : TOKEN_CHARS[random.nextInt(TOKEN_CHARS.length)]);
        }
        return token.toString();
    }

    // Starts the service that handles com.google.firebase.MESSAGING_EVENT in this app, if any.
    private void deliverNewToken(String token) {
        Context context = app.getApplicationContext();
        Intent query = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) {
            return;
        }
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN")
                .setComponent(new ComponentName(context.getPackageName(), services.get(0).serviceInfo.name))
                .putExtra("token", token);
        context.startService(intent);
    }
}
