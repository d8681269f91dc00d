/*
 * Runs the SMS one-time-code step of login: it shows the phone number from the activity-scoped
 * LoginViewModel, counts down from remainingMillis, and sends the code for verification as soon as
 * the field holds five characters. While the fragment is resumed, a broadcast receiver and an SMS
 * User Consent request let the system offer an incoming message. The consent screen's result
 * (request code 2) is parsed into the field, which triggers verification through the same text
 * watcher. Resending requests a new code, resets the countdown to five minutes and locks the
 * resend button for 30 seconds.
 */
package tr.com.garlavio.itaksi.login.sms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import analytics.AnalyticsLogger;
import app.util.AmountFormatter;

import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.auth.AuthorizationService;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.login.LoginActivity;
import tr.com.garlavio.itaksi.login.LoginViewModel;
import tr.com.garlavio.itaksi.login.WelcomeFragment;
import tr.gov.ibb.itaksi.R;

public class SmsFragment extends BaseFragment
{
    /**
     * Built in onViewCreated and kept in this field so onDestroyView can dismiss it if it is
     * showing; its only button returns the login flow to the welcome screen.
     */
    private com.afollestad.materialdialogs.MaterialDialog dialog;
    @BindView(R.id.inputlayout_sms_code_code)
    TextInputLayout codeLayout;
    @BindView(R.id.sms_code_description)
    TextView descriptionTextView;
    @BindView(R.id.textview_sms_code_countdown_timer)
    TextView countDownTextView;
    @BindView(R.id.sms_code_resend_button)
    Button resendButton;
    @Inject
    ViewModelFactory viewModelFactory;
    @Inject
    AnalyticsLogger eventTracker;
    /**
     * At most one timer runs at a time, because startCountDown cancels the previous one before
     * creating a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Each new timer starts from this value, which is updated on every tick. A timer restarted
     * with the view therefore continues from the last tick instead of from the full five minutes.
     */
    private long remainingMillis;
    private LoginViewModel viewModel;
    /**
     * Registered in onResume and unregistered in onPause. It reacts only to the SMS-retrieved
     * action and, on a SUCCESS status, launches the consent intent the system supplies; the user's
     * answer comes back through onActivityResult.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(action))
            {
                Bundle extras = intent.getExtras();
                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                // Only SUCCESS is handled; any other status code, such as a timeout, falls through
                // the switch and is ignored.
                switch (smsRetrieverStatus.getStatusCode())
                {
                    case CommonStatusCodes.SUCCESS:
                        // Get consent intent
                        Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                        try
                        {
                            // Start activity to show consent dialog to user (request code 2)
                            startActivityForResult(consentIntent, 2);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            // Consent screen unavailable, ignored
                        }
                        break;
                }
            }
        }
    };
    /**
     * Returns an empty string when the layout holds no EditText, so callers never receive null.
     */
    private String getCode()
    {
        if (codeLayout.getEditText() != null)
            return codeLayout.getEditText().getText().toString();

        return "";
    }

    public static Fragment newInstance()
    {
        return new SmsFragment();
    }

    /**
     * Counts down from remainingMillis in one-second steps, so the starting value depends on
     * whether the caller reset the field first (resend) or left it at the last tick (view
     * recreated).
     */
    private void startCountDown()
    {
        if (countDownTimer != null)
            countDownTimer.cancel();

        countDownTextView.setVisibility(View.VISIBLE);

        countDownTimer = new CountDownTimer(remainingMillis, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Saving each tick is what lets a later startCountDown resume from this point.
                remainingMillis = millisUntilFinished;

                // Splits the remaining time into minutes and leftover seconds; for example 125000
                // ms gives 2 minutes and 125 − 120 = 5 seconds, shown as "02:05".
                countDownTextView.setText(AmountFormatter.format("%02d:%02d",
                                                                 TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                                                 TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                                 TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish()
            {
                // INVISIBLE rather than GONE keeps the text's space in the layout, so surrounding
                // views do not shift when the countdown ends.
                countDownTextView.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    private void updateDescription()
    {
        // Needs viewModel to be assigned, which is why onViewCreated calls it only after fetching
        // the view model.
        descriptionTextView.setText(getString(R.string.sms_subtitle, viewModel.getPhone()));
    }

    private void registerSmsRetriever()
    {
        // A null sender filter lets a message from any sender be offered for consent. The two
        // listeners below only log whether the request started; a failure leaves manual entry as
        // the only way in.
        Task<Void> task = SmsRetriever.getClient(context).startSmsUserConsent(null);

        task.addOnSuccessListener(new OnSuccessListener<Void>()
        {
            @Override
            public void onSuccess(Void aVoid)
            {
                timber.log.Timber.d("SMS RETRIEVER REGISTERED");
            }
        });

        task.addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(@NonNull Exception e)
            {
                timber.log.Timber.d("SMS RETRIEVER NOT REGISTERED ");
            }
        });
    }
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_sms_code;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 2 matches the consent launch in smsReceiver. Only RESULT_OK, meaning the
        // user allowed reading the message, fills the field; a refusal leaves it unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        // 2: SMS consent request
        if (requestCode == 2 && resultCode == Activity.RESULT_OK)
        {
            // Get SMS message content
            String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);

            String code = AmountFormatter.extractCode(message);

            if (codeLayout.getEditText() != null)
            {
                // The text watcher verifies the code once the field holds its 5 digits.
                codeLayout.getEditText().setText(code);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Five minutes is 300000 ms; this is the only place besides onResendClick that resets the
        // countdown.
        remainingMillis = TimeUnit.MINUTES.toMillis(5);

        // A retained instance is not recreated on configuration changes, so onCreate does not run
        // again and remainingMillis keeps its last tick instead of being reset.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView()
    {
        // Dismissing here keeps the dialog from outliving the view's window. Cancelling the timer
        // stops ticks from writing to the TextView of a destroyed view.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        if(countDownTimer != null)
            countDownTimer.cancel();

        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Pairs with the registration in onResume, so the receiver is active only while the
        // fragment is in the foreground.
        if(getActivity() != null && smsReceiver != null)
            getActivity().unregisterReceiver(smsReceiver);
    }

    @OnClick(R.id.sms_code_resend_button)
    public void onResendClick(Button button)
    {
        // Unlike a recreated view, a resend restarts the countdown from the full five minutes.
        remainingMillis = TimeUnit.MINUTES.toMillis(5);
        startCountDown();
        // The button is locked for 30000 ms (30 seconds) and re-enabled by the delayed runnable
        // below.
        button.setEnabled(false);

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                button.setEnabled(true);
            }
        }, 30000L);

        // The field is cleared after the new request; an empty field has length 0, so clearing it
        // does not trigger verification, and the next five typed or retrieved characters do.
        viewModel.requestOtp();
        codeLayout.getEditText().setText("");

        // Açık olan appten mesajların okunması için SMS retriever'ı register etmek gerekiyor.
        registerSmsRetriever();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered with SmsRetriever.SEND_PERMISSION, so only a broadcaster
        // holding that permission can deliver to it.
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);

        if(getActivity() != null && smsReceiver != null)
            getActivity().registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);

        // Açık olan appten mesajların okunması için SMS retriever'ı register etmek gerekiyor.
        registerSmsRetriever();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Scoping the view model to the activity shares the phone number and OTP state with the
        // other login screens of the same activity. It must be assigned before updateDescription
        // and the observers below use it.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(LoginViewModel.class);

        updateDescription();

        // Both observers are bound to the view's lifecycle, so a retained fragment whose view is
        // recreated does not gather duplicate observers. A verification error clears the field so
        // the user can enter the code again.
        viewModel.getError().observe(getViewLifecycleOwner(), new Observer<Throwable>()
        {
            @Override
            public void onChanged(Throwable throwable)
            {
                codeLayout.getEditText().setText("");
            }
        });

        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), new Observer<String>()
        {
            @Override
            public void onChanged(String s)
            {
                // A null message is turned into an empty string before it is passed to
                // sendBlocked.
                if (s == null)
                    s = "";
                AuthorizationService.sendBlocked(context, s);
            }
        });

        // Verification fires only when the length becomes exactly 5, whether by typing the fifth
        // character or by setText with a five-character code; a sixth character does not fire it
        // again. The cast requires the host context to be a LoginActivity, otherwise a
        // ClassCastException is thrown.
        codeLayout.getEditText().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // şifre 5 haneli olmalı
                if (s.length() == 5)
                {
                    ((LoginActivity) context).hideKeyboard();
                    viewModel.verifyCode(getCode());
                }

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The error message is cleared as soon as the user enters anything, and kept while
                // the field is empty.
                if (!TextUtils.isEmpty(s.toString()))
                    codeLayout.setError(null);
            }
        });

        // The first code request gets the same 30-second resend lock as a manual resend.
        resendButton.setEnabled(false);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resendButton.setEnabled(true);
            }
        }, 30000L);

        // Starts from remainingMillis, so after a view is recreated the countdown continues where
        // it left off.
        startCountDown();
        codeLayout.getEditText().requestFocus();
        showKeyboard(codeLayout.getEditText());

        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
        builder.title(R.string.sms_disabled_dialog_title);
        builder.content(R.string.sms_disabled_dialog_content);
        builder.positiveText(R.string.all_done);
        // With cancelable off, back presses and outside taps cannot close the dialog; only the
        // positive button does.
        builder.cancelable(false);
        builder.onPositive((materialDialog, dialogAction) ->
                {
                    ((LoginActivity) context).showFragment(WelcomeFragment.newInstance());
                    ((LoginActivity) context).showContent();
                });

        // The dialog is only built here; dialog.show() is never called in this class.
        dialog = builder.build();
    }
}
