// Stand-in for the Play services SMS retriever (com.google.android.gms.auth.api.phone; not served on these
// machines): the consent screen behind the consent intent. It shows the message and its sender; "Allow"
// returns RESULT_OK with the text under SmsRetriever.EXTRA_SMS_MESSAGE, "Deny" or back returns
// RESULT_CANCELED. (Play services' own screen has no public class name; the manifest declares this one.)
package com.google.android.gms.auth.api.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

public class SmsUserConsentActivity extends Activity {
    static final String EXTRA_SENDER = "com.google.android.gms.auth.api.phone.standin.EXTRA_SENDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String message = getIntent().getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
        new AlertDialog.Builder(this)
                .setTitle("Allow this app to read the message below from " + getIntent().getStringExtra(EXTRA_SENDER) + "?")
                .setMessage(message)
                .setPositiveButton("Allow", (dialog, which) -> {
                    setResult(RESULT_OK, new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message));
                    finish();
                })
                .setNegativeButton("Deny", (dialog, which) -> {
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .setOnCancelListener(dialog -> {
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .show();
    }
}
