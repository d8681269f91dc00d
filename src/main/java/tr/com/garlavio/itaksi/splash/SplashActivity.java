/*
 * Gates app start on an update check. Each time the screen resumes, it confirms that Google Play
 * services is usable and, if so, starts an update checker that reads version data in JSON form. A
 * failed check is retried three seconds later through an RxJava timer on the main thread, which
 * re-enters the same path. If a newer version exists, a non-cancelable dialog offers the store
 * listing or exit; otherwise the screen opens login, forwarding the launching intent's data
 * string, and finishes. Pausing stops the checker, and destruction tears down the dialog and any
 * pending retry.
 */
package tr.com.garlavio.itaksi.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.network2.ServerSetting;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.LanguageSelector;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import timber.log.Timber;

import java.util.concurrent.TimeUnit;

import tr.com.garlavio.itaksi.login.LoginActivity;
import tr.gov.ibb.itaksi.R;

public class SplashActivity extends AppCompatActivity {

    private LanguageSelector playServicesChecker;

    private AppUpdaterUtils updater;

    private MaterialDialog updateDialog;

    private Disposable updateCheckSubscription;

    /**
     * Called from onResume and from the failure retry; the checker starts only when the Play
     * services test passes, and that test may itself show a dialog or finish the activity.
     */
    private void checkForUpdate() {
        final boolean playServicesAvailable = isPlayServicesAvailable(getApplicationContext());
        if (playServicesAvailable) {
            updater.start();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        playServicesChecker = new LanguageSelector(this);
        playServicesChecker.loadLanguage();

        final MaterialDialog.Builder updateDialogBuilder = new MaterialDialog.Builder(this);
        updateDialogBuilder.title(R.string.updater_title);
        updateDialogBuilder.content(R.string.updater_content);
        // With auto-dismiss and cancel both off, the dialog stays up after Update is pressed and
        // can only be left through Exit, which finishes the activity.
        updateDialogBuilder.autoDismiss(false);
        updateDialogBuilder.positiveText(R.string.all_update);
        updateDialogBuilder.negativeText(R.string.all_exit);
        updateDialogBuilder.onPositive((dialog, which) -> {
            Intent openPlayStore = new Intent(Intent.ACTION_VIEW);
            openPlayStore.setData(Uri.parse("market://details?id=tr.gov.ibb.itaksi"));
            startActivity(openPlayStore);
        });
        updateDialogBuilder.onNegative((dialog, which) -> finish());
        updateDialogBuilder.cancelable(false);
        updateDialog = updateDialogBuilder.build();

        final AppUpdaterUtils updaterBuilder = new AppUpdaterUtils(this);
        updaterBuilder.setUpdateFrom(UpdateFrom.JSON);
        updaterBuilder.setUpdateJSON(ServerSetting.host("https://s3-eu-west-1.amazonaws.com/example-bucket/apkVersion"));
        updaterBuilder.withListener(new AppUpdaterUtils.UpdateListener() {
            @Override
            public void onFailed(AppUpdaterError error) {
                // Logs the error by its enum ordinal and retries after 3000 ms on the main thread;
                // the timer emits once, so each failure schedules exactly one new check.
                Timber.e("[UPDATE CHECK FAILED] %d", error.ordinal());
                updateCheckSubscription = Observable.timer(3000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            checkForUpdate();
                        });
            }

            @Override
            public void onSuccess(Update update, Boolean isUpdateAvailable) {
                if (isUpdateAvailable) {
                    // The isShowing check keeps repeated successful checks, such as one after each
                    // resume, from showing the dialog a second time.
                    if (updateDialog != null && !updateDialog.isShowing()) {
                        updateDialog.show();
                    }
                } else {
                    // Pass the external intent data on to the login screen.
                    final String dataString = getIntent().getDataString();

                    final Intent openLogin = new Intent(SplashActivity.this, LoginActivity.class);
                    openLogin.putExtra("KEY_DATA_STRING", dataString);

                    startActivity(openLogin);
                    // Finishing removes the splash from the back stack, so Back from login does
                    // not return here.
                    finish();
                }
            }
        });
        updater = updaterBuilder;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateDialog != null) {
            if (updateDialog.isShowing()) {
                updateDialog.dismiss();
            }

            updateDialog.setOnShowListener(null);
            updateDialog.setOnCancelListener(null);
            updateDialog.setOnDismissListener(null);
        }

        if (updateCheckSubscription != null && !updateCheckSubscription.isDisposed()) {
            updateCheckSubscription.dispose();
        }

        updateDialog = null;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        updater.stop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        checkForUpdate();
    }


    /**
     * Returns true only on ConnectionResult.SUCCESS; otherwise it shows the platform's resolution
     * dialog when the error is user-resolvable, or else finishes the activity, and returns false
     * in both cases so no check starts.
     */
    public boolean isPlayServicesAvailable(Context context) {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode, 12).show();
            } else {
                finish();
            }

            return false;
        }

        return true;
    }

}
