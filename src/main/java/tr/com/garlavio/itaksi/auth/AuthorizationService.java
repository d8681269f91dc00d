/*
 * Turns an unauthorized or blocked signal into a forced sign-out. The static senders build an
 * intent whose action names the reason and queue it on this job service. onHandleWork then
 * broadcasts that action locally, clears stored preferences, resets the API clients and opens the
 * login screen with the same action and extras. The blocked path can also carry an until value in
 * the UNTIL_BLOCK extra, which reaches the login screen through the copied extras.
 */
package tr.com.garlavio.itaksi.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import app.network2.ApiClient;
import app.util.Preferences;
import tr.com.garlavio.itaksi.login.LoginActivity;

public class AuthorizationService extends JobIntentService {
    public static final String ACTION_UNAUTHORIZED = "ACTION_UNAUTHORIZED";
    public static final String ACTION_BLOCKED = "ACTION_BLOCKED";


    public static void startWork(Context context, Intent intent) {
        // Job id 1000 is used for every enqueue of this service, since enqueueWork requires one
        // fixed id per service class.
        enqueueWork(context, AuthorizationService.class, 1000, intent);
    }

    private static void sendAction(Context context, String action, String until) {
        Intent intent = new Intent(context, AuthorizationService.class);
        intent.setAction(action);
        // A null or empty until adds no extra, so the unauthorized path ("") sends an intent that
        // has only its action.
        if (!TextUtils.isEmpty(until))
            intent.putExtra("UNTIL_BLOCK",until);

        startWork(context, intent);
    }

    public static void sendBlocked(Context context, String until) {
        sendAction(context, ACTION_BLOCKED, until);
    }

    public static void sendUnauthorized(Context context) {
        sendAction(context, ACTION_UNAUTHORIZED, "");
    }

    /** Restarts authorization: a forced sign-out back to the login screen. */
    public static void start(Context context) {
        sendUnauthorized(context);
    }


    @Override
    protected void onHandleWork(Intent intent) {
        // An intent without an action is dropped, with no broadcast, no clearing and no
        // navigation.
        if (intent.getAction() != null) {
            final Intent localIntent = new Intent(intent.getAction());
            // Only the action goes out to local receivers; the until extra is not attached to this
            // broadcast.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
            Preferences.clearPreferences(this);
            ApiClient.resetClients();

            // Login Activity'ye git
            Intent homeIntent = new Intent(this, LoginActivity.class);
            homeIntent.setAction(intent.getAction());
            // NEW_TASK is required to start an activity from a service context, and CLEAR_TOP
            // removes activities above an existing login instance.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (intent.getExtras() != null)
                homeIntent.putExtras(intent.getExtras());
            startActivity(homeIntent);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
