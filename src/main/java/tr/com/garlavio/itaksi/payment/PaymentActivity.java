/*
 * Hosts the payment flow for one CheckoutData, which it keeps across recreation and shows through
 * a PaymentFragment. It ends either when finishWithSuccess returns RESULT_OK or when an
 * unauthorized local broadcast arrives while it is in the foreground. The back button does
 * nothing. A configuration change handed to the activity schedules SplashActivity and exits the
 * process.
 */
package tr.com.garlavio.itaksi.payment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.android.support.DaggerAppCompatActivity;

import tr.com.garlavio.itaksi.call.CheckoutData;
import tr.com.garlavio.itaksi.payment.pay.PaymentFragment;
import tr.com.garlavio.itaksi.splash.SplashActivity;
import tr.gov.ibb.itaksi.R;

public class PaymentActivity extends DaggerAppCompatActivity {

    private CheckoutData checkout;
    /**
     * Registered only between onResume and onPause, so an unauthorized broadcast sent while the
     * activity is paused does not finish it.
     */
    private BroadcastReceiver unauthorizedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;

            // the receiver is only registered for "ACTION_UNAUTHORIZED"
            PaymentActivity.this.finish();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When an alarm service exists, this schedules SplashActivity to launch 100 ms later and
        // ends the process, so super.onConfigurationChanged is reached only when getSystemService
        // returns null.
        Intent mStartActivity = new Intent(this, SplashActivity.class);
        int mPendingIntentId = 100;
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            System.exit(0);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment);

        // On a fresh start the checkout comes from the launching intent's CHECKOUT extra; after
        // recreation it comes from the copy written in onSaveInstanceState.
        if (savedInstanceState == null) {
            checkout = getIntent().getParcelableExtra("CHECKOUT");
        } else {
            checkout = savedInstanceState.getParcelable("CHECKOUT");
        }

        // After recreation the restored PaymentFragment already carries its tag, so showFragment
        // skips this new instance instead of replacing it.
        showFragment(PaymentFragment.newInstance(checkout));
    }

    @Override
    public void onBackPressed() {
        // prevent closing with back button
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unauthorizedReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UNAUTHORIZED");
        LocalBroadcastManager.getInstance(this).registerReceiver(unauthorizedReceiver, intentFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("CHECKOUT", checkout);
        super.onSaveInstanceState(outState);
    }

    public void showFragment(Fragment fragment) {
        // Tags each fragment with its class's canonical name, so a second fragment of the same
        // class is never added while one is present.
        if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getCanonicalName()) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction
                    .replace(R.id.main_content, fragment, fragment.getClass().getCanonicalName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        }
    }

    public void finishWithSuccess() {
        // RESULT_OK reaches whatever started this activity for a result; other exits, such as the
        // unauthorized broadcast, leave the default canceled result.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
