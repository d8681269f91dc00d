// Stand-in for Twilio Voice (com.twilio:voice-android; not served on these machines): registration for
// incoming calls, outgoing calls and the push messages that carry call invites, with no audio and no
// Twilio servers: registrations and calls are kept in memory, and listeners are told on the main thread.
// A push message is a call invite when its data has twi_message_type "twilio.voice.call" (with
// twi_call_sid, twi_from, twi_to), and a cancelled invite when it is "twilio.voice.cancel".
// Twilio's cloud tells the backend of each call; here, when the system property itaksi.server names the
// stand-in server, a placed call is reported to it (POST /standin/voip/connect: sid, access token and the
// call_id parameter; it answers 401 for an unknown token, and the call fails with 20101), and so are the
// answering, rejecting and hanging up of calls; the server keeps each call's status.
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class Voice {

    public enum RegistrationChannel {
        FCM
    }

    static final int ERROR_INVALID_ACCESS_TOKEN = 20101;

    /** Push token -> access token of each registration. */
    private static final Map<String, String> registrations = new LinkedHashMap<>();
    private static final List<Call> calls = new ArrayList<>();

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static void register(final String accessToken, RegistrationChannel channel, final String registrationToken,
                                final RegistrationListener listener) {
        if (isEmpty(accessToken) || isEmpty(registrationToken)) {
            post(() -> listener.onError(new RegistrationException(ERROR_INVALID_ACCESS_TOKEN,
                    "Invalid access token or registration token"), accessToken, registrationToken));
            return;
        }
        synchronized (registrations) {
            registrations.put(registrationToken, accessToken);
        }
        post(() -> listener.onRegistered(accessToken, registrationToken));
    }

    public static void unregister(final String accessToken, RegistrationChannel channel, final String registrationToken,
                                  final UnregistrationListener listener) {
        boolean removed;
        synchronized (registrations) {
            removed = !isEmpty(accessToken) && registrations.remove(registrationToken, accessToken);
        }
        if (!removed) {
            post(() -> listener.onError(new RegistrationException(ERROR_INVALID_ACCESS_TOKEN,
                    "No registration for this access token and registration token"), accessToken, registrationToken));
            return;
        }
        post(() -> listener.onUnregistered(accessToken, registrationToken));
    }

    /** Places a call: it rings, then connects; an access token that Twilio does not know fails to connect. */
    public static Call connect(Context context, ConnectOptions options, Call.Listener listener) {
        final Call call = new Call("CA" + UUID.randomUUID().toString().replace("-", ""), listener);
        synchronized (calls) {
            calls.add(call);
        }
        if (isEmpty(options.getAccessToken())) {
            call.fail(new CallException(ERROR_INVALID_ACCESS_TOKEN, "Invalid access token"));
            return call;
        }
        new Thread(() -> {
            Map<String, String> form = new LinkedHashMap<>(options.getParams());
            form.put("sid", call.getSid());
            form.put("token", options.getAccessToken());
            int status = report("/standin/voip/connect", form);
            if (status == 401) {
                call.fail(new CallException(ERROR_INVALID_ACCESS_TOKEN, "Invalid access token"));
            } else if (status != 200) {
                call.fail(new CallException(ERROR_CONNECTION, "Connection error " + status));
            } else {
                call.ring();
                call.connected();
            }
        }).start();
        return call;
    }

    static final int ERROR_CONNECTION = 31005;

    /** Tells the server of a call's change (in the background); 200 with no server set. */
    static void reportLater(final String path, final Map<String, String> form) {
        new Thread(() -> report(path, form)).start();
    }

    private static int report(String path, Map<String, String> form) {
        String server = System.getProperty("itaksi.server");
        if (isEmpty(server)) {
            return 200;
        }
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (e.getValue() == null) continue;
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(server + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = http.getResponseCode();
            http.disconnect();
            return status;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Hands a call invite or a cancellation in the push data to the listener; false for other data. */
    public static boolean handleMessage(Map<String, String> data, final MessageListener listener) {
        String type = data.get("twi_message_type");
        String sid = data.get("twi_call_sid");
        if (sid == null) {
            return false;
        }
        if ("twilio.voice.call".equals(type)) {
            final CallInvite invite = new CallInvite(sid, data.get("twi_from"), data.get("twi_to"));
            post(() -> listener.onCallInvite(invite));
            return true;
        }
        if ("twilio.voice.cancel".equals(type)) {
            final CancelledCallInvite cancelled = new CancelledCallInvite(sid, data.get("twi_from"), data.get("twi_to"));
            post(() -> listener.onCancelledCallInvite(cancelled));
            return true;
        }
        return false;
    }

    static Call accept(String callSid, Call.Listener listener) {
        Call call = new Call(callSid, listener);
        synchronized (calls) {
            calls.add(call);
        }
        call.connected();
        Map<String, String> form = new LinkedHashMap<>();
        form.put("status", "in-progress");
        reportLater("/standin/voip/calls/" + callSid + "/status", form);
        return call;
    }

    /** The current registrations, push token -> access token (stand-in only). */
    public static Map<String, String> getRegistrations() {
        synchronized (registrations) {
            return new LinkedHashMap<>(registrations);
        }
    }

    /** Every call placed or accepted so far, in order (stand-in only). */
    public static List<Call> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }
}
