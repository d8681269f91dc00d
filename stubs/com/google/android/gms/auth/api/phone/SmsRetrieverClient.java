// Stand-in for the Play services SMS retriever (com.google.android.gms.auth.api.phone; not served on these
// machines): startSmsUserConsent listens for the next SMS that arrives on the device (the system's
// android.provider.Telephony.SMS_RECEIVED broadcast), from the given sender or any sender, for up to five
// minutes. The message is then handed to the app by the broadcast SmsRetriever.SMS_RETRIEVED_ACTION with
// a SUCCESS status and a consent intent (SmsUserConsentActivity, which asks the user and returns the text
// under EXTRA_SMS_MESSAGE); after five minutes without one, the broadcast carries a TIMEOUT status.
package com.google.android.gms.auth.api.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SmsRetrieverClient {
    private static final long TIMEOUT_MILLIS = 5 * 60 * 1000L;

    private static BroadcastReceiver pendingReceiver;
    private static Runnable pendingTimeout;

    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> startSmsUserConsent(final String senderPhoneNumber) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        final Handler main = new Handler(Looper.getMainLooper());
        final Runnable[] timeout = new Runnable[1];
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                if (parts == null || parts.length == 0) {
                    return;
                }
                String sender = parts[0].getOriginatingAddress();
                if (senderPhoneNumber != null && !senderPhoneNumber.equals(sender)) {
                    return;
                }
                StringBuilder text = new StringBuilder();
                for (SmsMessage part : parts) {
                    text.append(part.getMessageBody());
                }
                finish(this, timeout[0]);
                Intent consent = new Intent(context, SmsUserConsentActivity.class)
                        .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text.toString())
                        .putExtra(SmsUserConsentActivity.EXTRA_SENDER, sender);
                deliver(new Status(CommonStatusCodes.SUCCESS), consent);
            }
        };
        timeout[0] = () -> {
            finish(receiver, timeout[0]);
            deliver(new Status(CommonStatusCodes.TIMEOUT), null);
        };
        synchronized (SmsRetrieverClient.class) {
            if (pendingReceiver != null) {
                finish(pendingReceiver, pendingTimeout);
            }
            pendingReceiver = receiver;
            pendingTimeout = timeout[0];
            context.registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
            main.postDelayed(timeout[0], TIMEOUT_MILLIS);
        }
        source.setResult(null);
        return source.getTask();
    }

    private void finish(BroadcastReceiver receiver, Runnable timeout) {
        synchronized (SmsRetrieverClient.class) {
            if (pendingReceiver != receiver) {
                return;
            }
            pendingReceiver = null;
            pendingTimeout = null;
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // registered with an application context that is gone (a new run of the app)
            }
            new Handler(Looper.getMainLooper()).removeCallbacks(timeout);
        }
    }

    private void deliver(Status status, Intent consent) {
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .setPackage(context.getPackageName())
                .putExtra(SmsRetriever.EXTRA_STATUS, status);
        if (consent != null) {
            retrieved.putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent);
        }
        context.sendBroadcast(retrieved);
    }
}
