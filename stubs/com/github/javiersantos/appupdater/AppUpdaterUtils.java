// Stand-in for AppUpdater (com.github.javiersantos:AppUpdater; not served on these machines): reads the
// update JSON ({"latestVersion", "latestVersionCode", "url"}) over HTTP on a background thread, compares
// latestVersionCode with the app's versionCode from the PackageManager, and tells the listener on the
// main thread.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AppUpdaterUtils {

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    private final Context context;
    private UpdateFrom updateFrom;
    private String updateJson;
    private UpdateListener listener;
    private volatile Thread check;

    public AppUpdaterUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdaterUtils setUpdateJSON(String url) {
        this.updateJson = url;
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts one check; its result reaches the listener unless stop() comes first. */
    public void start() {
        // Only the JSON source is accepted here; any other UpdateFrom throws. The AppUpdater
        // library also reads other sources, such as Google Play, GitHub or an XML file.
        if (updateFrom != UpdateFrom.JSON || updateJson == null) {
            throw new IllegalStateException("Only the JSON source with setUpdateJSON is supported");
        }
        final Handler main = new Handler(Looper.getMainLooper());
        final UpdateListener target = listener;
        Thread thread = new Thread(() -> {
            Update update = null;
            AppUpdaterError error = null;
            try {
                update = read(updateJson);
            } catch (IOException e) {
                error = AppUpdaterError.NETWORK_NOT_AVAILABLE;
            } catch (RuntimeException e) {
                error = AppUpdaterError.JSON_ERROR;
            }
            final Update result = update;
            final AppUpdaterError failure = error;
            final Thread self = Thread.currentThread();
            main.post(() -> {
                if (check != self || target == null) {
                    return;
                }
                check = null;
                if (failure != null) {
                    target.onFailed(failure);
                } else {
                    target.onSuccess(result, result.getLatestVersionCode() > installedVersionCode());
                }
            });
        }, "AppUpdaterUtils");
        check = thread;
        thread.start();
    }

    /** Drops the result of a check that is still running. */
    public void stop() {
        check = null;
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static Update read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return new Update(json.get("latestVersion").getAsString(),
                        json.get("latestVersionCode").getAsInt(),
                        json.has("url") ? json.get("url").getAsString() : null);
            }
        } finally {
            connection.disconnect();
        }
    }
}
