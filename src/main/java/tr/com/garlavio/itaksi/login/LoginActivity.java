/*
 * Hosts the SMS login flow: it swaps the step fragments in one content container, switches between
 * a progress bar and that content, and leaves for the main screen once a session exists. The
 * LoginViewModel drives it through three LiveData streams. One is a progress signal that shows the
 * spinner. One is a string resource id shown in a Snackbar. The last is a step number that
 * finishes the activity, opens the main screen or picks the next fragment. A non-cancelable dialog
 * reports a blocked sign-in when the launching or a new intent carries the "ACTION_BLOCKED"
 * action.
 */
package tr.com.garlavio.itaksi.login;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import dagger.android.support.DaggerAppCompatActivity;

import okhttp3.ResponseBody;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import pub.devrel.easypermissions.EasyPermissions;

import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.login.phone.LoginFragment;
import tr.com.garlavio.itaksi.login.register.RegisterFragment;
import tr.com.garlavio.itaksi.login.register.RegistrationFragment;
import tr.com.garlavio.itaksi.login.sms.SmsFragment;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.com.garlavio.itaksi.network.firebase.FcmTokenApi;
import tr.com.garlavio.itaksi.network.firebase.FcmTokenRepository;
import tr.com.garlavio.itaksi.splash.SplashActivity;
import tr.gov.ibb.itaksi.R;

import analytics.AnalyticsLogger;
import app.network2.ApiClient;
import app.util.Preferences;

public class LoginActivity extends DaggerAppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Set by Dagger through LoginActivityMembersInjector, which assigns these fields directly, so
     * they must stay non-private.
     */
    @Inject
    ViewModelFactory viewModelFactory;
    @Inject
    AnalyticsLogger analytics;

    /**
     * Assigned by ButterKnife.bind in onCreate; showLoading and showContent need these views, so
     * they must not run before that bind.
     */
    @BindView(R.id.login_progressbar)
    ProgressBar mProgressBar;

    @BindView(R.id.login_content)
    View mContentView;

    @BindView(R.id.coordinatorlayout_login_root)
    View rootView;

    /**
     * Assigned to this in onCreate after the observers are registered; the Snackbar observer casts
     * it back to LoginActivity to restore the content view.
     */
    private Context context;

    private LoginViewModel loginViewModel;

    /**
     * Receives the launching intent's "KEY_DATA_STRING" extra just before it is forwarded to
     * MainActivity; null when the extra is absent.
     */
    private String dataString = null;

    /**
     * Built once in onCreate and reused by showBlockedDialog, which only rewrites its text, so it
     * must exist before the first showBlockedDialog call.
     */
    private MaterialDialog errorDialog;

    /**
     * Created in onCreate; navigateToMain uploads the push token only when this is set.
     */
    private FcmTokenRepository fcmTokenRegistrar;
    /**
     * Holds the push-token upload subscription; navigateToMain clears it before starting a new
     * upload.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Ignores a null intent or a null action, and any action other than "ACTION_BLOCKED".
     */
    private void showBlockedDialog(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals("ACTION_BLOCKED")) {
            String untilBlock = intent.getStringExtra("UNTIL_BLOCK");
            // When the dialog is already visible, a second blocked intent leaves it and its text
            // unchanged. Otherwise a non-empty "UNTIL_BLOCK" extra is formatted into the message,
            // and an empty or missing one selects the default text.
            if (!errorDialog.isShowing()) {
                if (!TextUtils.isEmpty(untilBlock)) {
                    errorDialog.getContentView().setText(getString(R.string.sms_disabled_dialog_content, untilBlock));
                } else {
                    errorDialog.getContentView().setText(getString(R.string.sms_disabled_dialog_content_default));
                }

                errorDialog.show();
            }
        }
    }

    /**
     * Hides the keyboard and swaps the step content for the spinner; showContent reverses this.
     */
    public void showLoading() {
        hideKeyboard();
        mContentView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // One back-stack entry means only the first step is on screen, so back ends the activity
        // with RESULT_CANCELED. Otherwise the content is shown again in case the spinner was
        // visible. super.onBackPressed runs afterwards in both branches.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            showContent();
        }
        super.onBackPressed();
    }

    // Restarts the app through the splash screen shortly after a configuration change.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // FLAG_CANCEL_CURRENT with the fixed request code replaces any restart scheduled by an
        // earlier change. The alarm fires 100 ms after it is set, by which time System.exit has
        // ended the process. super is reached only when no AlarmManager is available.
        int pendingIntentId = 100;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, pendingIntentId, new Intent(this, SplashActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
            System.exit(0);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Built before the saved-session check below, because navigateToMain needs it to upload
        // the push token.
        FcmTokenApi fcmTokenApi = ApiClient.createDefaultService(FcmTokenApi.class, this);
        this.fcmTokenRegistrar = new FcmTokenRepository(fcmTokenApi);

        // Must follow setContentView so the ids exist, and must precede any showLoading or
        // showContent call.
        ButterKnife.bind(this);

        // Created through the injected factory and scoped to this activity. The observers below
        // receive values only while the activity is at least started.
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel.class);

        loginViewModel.getProgress().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // The emitted value is ignored; any emission shows the spinner.
                showLoading();
            }
        });

        loginViewModel.getIntEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                ((LoginActivity) context).showContent();

                // Snackbar.make reads the integer as a string resource id, so the ViewModel must
                // emit R.string values on this stream. The content view is restored first so the
                // message is not left over a spinner.
                final Snackbar snackbar = Snackbar.make(rootView, integer, Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        });

        // 5 closes the login flow, 6 opens the main screen, other values select the login step.
        loginViewModel.getStepState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                Fragment fragment;
                // Example: an emission of 2 replaces the current step with SmsFragment and pushes
                // it onto the back stack. An unlisted value such as 0 falls back to
                // WelcomeFragment.
                if (integer == 5) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else if (integer == 6) {
                    analytics.logEvent("EVENT_SMS_CONFIRMED_SIGN_IN");
                    navigateToMain();
                } else {
                    switch (integer) {
                        case 1:
                            fragment = LoginFragment.newInstance();
                            break;
                        case 2:
                            fragment = SmsFragment.newInstance();
                            break;
                        case 3:
                            fragment = RegisterFragment.newInstance();
                            break;
                        case 4:
                            // Step 4 also logs the register confirmation event before showing the
                            // registration form.
                            analytics.logEvent("EVENT_SMS_CONFIRMED_REGISTER");
                            fragment = RegistrationFragment.newInstance();
                            break;
                        default:
                            fragment = WelcomeFragment.newInstance();
                            break;
                    }
                    showFragment(fragment);
                }
            }
        });

        context = this;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.sms_disabled_dialog_title);
        builder.content(R.string.sms_disabled_dialog_content);
        builder.positiveText(R.string.all_done);
        // The dialog can only be closed with its button.
        builder.cancelable(false);
        builder.onPositive((dialog, which) -> {
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry. Welcome
            // then becomes the only entry, so back from it finishes the activity through
            // onBackPressed.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showFragment(WelcomeFragment.newInstance());
            showContent();
        });
        errorDialog = builder.build();

        // Only on a fresh start, because after recreation the fragment manager restores the
        // previous step itself. A stored access token skips login entirely.
        if (savedInstanceState == null) {
            String accessToken = Preferences.getAccessToken(this);
            if (!TextUtils.isEmpty(accessToken)) {
                navigateToMain();
            } else {
                showFragment(WelcomeFragment.newInstance());
            }
        }

        // Runs on every creation, including recreation, so a blocked launch intent shows the
        // freshly built dialog again.
        showBlockedDialog(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a blocked intent delivered to a running instance. getIntent is not replaced
        // here, so navigateToMain still reads the first intent's extras.
        showBlockedDialog(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Replaces the current step in login_content, tags it with the fragment's class name, and
     * records it on the back stack so back returns to the previous step. commit is asynchronous,
     * so the fragment appears after this returns, while the content view becomes visible at once.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.login_content, fragment, fragment.getClass().getCanonicalName());
        transaction.addToBackStack(null);
        transaction.commit();
        showContent();
    }

    public void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Starts the push-token upload and, without waiting for it, opens MainActivity and finishes.
     * The upload runs on io threads, and its responses are ignored apart from error logging.
     */
    public void navigateToMain() {
        if (this.fcmTokenRegistrar != null) {
            // Disposes any earlier upload loop, so repeated calls do not leave several retrying
            // subscriptions.
            disposables.clear();
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult result) {
                    // Sends the push token, retrying 3 seconds after each failure.
                    fcmTokenRegistrar
                            .registerToken(result.getToken())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .retryWhen(errors -> errors.flatMap(e -> io.reactivex.Observable.timer(3000L, TimeUnit.MILLISECONDS)))
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new io.reactivex.Observer<ResponseBody>() {
                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    timber.log.Timber.e(e);
                                    timber.log.Timber.e("[NAVIGATE_TO_MAIN]");
                                }

                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                    disposables.add(disposable);
                                }

                                @Override
                                public void onNext(ResponseBody body) {

                                }
                            });
                }
            });
        }
        // The extra is copied unchanged to MainActivity.
        dataString = getIntent().getStringExtra("KEY_DATA_STRING");
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("KEY_DATA_STRING", dataString);
        startActivity(i);
        finish();
    }

    /**
     * Restores the step content and hides the spinner and the keyboard; it is used after errors,
     * on back and after each fragment change.
     */
    public void showContent() {
        hideKeyboard();
        mContentView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Required by PermissionCallbacks; neither grant nor denial triggers any action here.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
}
