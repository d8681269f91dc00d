/*
 * Registers or unregisters the device for incoming voice calls. The caller enqueues an intent
 * whose action selects the job and whose TOKEN_TWILIO extra carries the access token. On the
 * worker thread, onHandleWork dispatches on the action, and the helpers fetch the Firebase
 * instance token asynchronously and pass both tokens to Voice with a shared listener. A failed
 * registration is retried once, tracked by a flag that is reset at each register request;
 * unregistration errors are only logged.
 */
package tr.com.garlavio.itaksi.voip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;
import com.twilio.voice.UnregistrationListener;
import com.twilio.voice.Voice;

import timber.log.Timber;
import app.util.AmountFormatter;

public class TwilioCallService extends JobIntentService {

    /**
     * Created once per service instance and reused for every register call, including the retry.
     */
    private RegistrationListener registrationListener = createRegistrationListener();
    private UnregistrationListener unregistrationListener = createUnregistrationListener();
    /**
     * Shared between the work thread and the registration error callback, so it is volatile; it is
     * true once the single retry has been spent.
     */
    private volatile boolean registrationRetried;

    @Override
    public void onCreate() {
        Timber.d("[onCreate]");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Timber.d("[onDestroy]");
        super.onDestroy();
    }

    public static void enqueue(Context context, Intent intent){
        // JobIntentService needs the same job id for every enqueue of this class, and queued
        // intents are handled one at a time.
        JobIntentService.enqueueWork(context, TwilioCallService.class, 1001, intent);
    }

    private void registerToken(String twilioToken){

        // The FCM token is fetched asynchronously, so onHandleWork may return before
        // Voice.register runs; a failed or empty fetch silently skips registration.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (task.getResult() != null) {
                    String fcmToken = task.getResult().getToken();
                    Voice.register(twilioToken, Voice.RegistrationChannel.FCM, fcmToken, registrationListener);
                }

            }
        });
    }

    private RegistrationListener createRegistrationListener() {
        return new RegistrationListener() {

            @Override
            public void onRegistered(String accessToken, String fcmToken) {
                Timber.w("[TWILIO FCM REGISTERED]");
            }

            @SuppressLint("TimberExceptionLogging")
            @Override
            public void onError(RegistrationException error,
                                String accessToken,
                                String fcmToken) {
                String message = AmountFormatter.format(
                        "Registration Error: %d, %s",
                        error.getErrorCode(),
                        error.getMessage());
                Timber.e(error, message);

                // Retry the registration once with the same access token
                if (!registrationRetried) {
                    registrationRetried = true;
                    registerToken(accessToken);
                }
            }
        };
    }

    private void unregisterToken(String twilioToken){
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (task.getResult() != null) {
                    String fcmToken = task.getResult().getToken();
                    Voice.unregister(twilioToken, Voice.RegistrationChannel.FCM, fcmToken, unregistrationListener);
                }
            }
        });
    }

    private UnregistrationListener createUnregistrationListener() {
        return new UnregistrationListener() {
            @Override
            public void onUnregistered(String accessToken, String fcmToken) {
                Timber.w("[TWILIO FCM UNREGISTERED]");
            }

            @SuppressLint("TimberExceptionLogging")
            @Override
            public void onError(RegistrationException error, String accessToken, String fcmToken) {
                String message = AmountFormatter.format(
                        "Registration Error: %d, %s",
                        error.getErrorCode(),
                        error.getMessage());
                Timber.e(error, message);
            }
        };
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Intents without an action, and actions other than the two below, are ignored.
        if(intent.getAction() != null) {
            Timber.d("intent action %s ", intent.getAction());

            switch (intent.getAction()) {
                case "REGISTER_INCOMING_CALL": {
                    String twilioToken = intent.getStringExtra("TOKEN_TWILIO");
                    // Reset here so each new register request gets its own single retry.
                    registrationRetried = false;
                    registerToken(twilioToken);
                }
                break;
                case "UNREGISTER_INCOMING_CALL": {
                    String twilioToken = intent.getStringExtra("TOKEN_TWILIO");
                    unregisterToken(twilioToken);
                }
            }
        }
    }
}
