/*
 * Phone entry screen on the registration path. It checks and normalizes the typed number as the
 * login screen does and sends it through submitPhone on the activity-scoped LoginViewModel. It
 * also observes the view model's error stream and, on each emission, asks the host LoginActivity
 * to show its content, so the host must be a LoginActivity for that cast to work. Text, focus and
 * keyboard handling match the login screen, except that the cursor is not moved to the end.
 */
package tr.com.garlavio.itaksi.login.register;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import analytics.AnalyticsLogger;
import app.util.AmountFormatter;

import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.login.LoginActivity;
import tr.com.garlavio.itaksi.login.LoginService;
import tr.com.garlavio.itaksi.login.LoginViewModel;
import tr.gov.ibb.itaksi.R;

public class RegisterFragment extends BaseFragment {
    @BindView(R.id.inputlayout_register_phone)
    TextInputLayout phoneLayout;

    @Inject
    ViewModelFactory viewModelFactory;

    @Inject
    LoginService repository;

    @Inject
    AnalyticsLogger tracker;

    private LoginViewModel viewModel;

    public static Fragment newInstance() {
        return new RegisterFragment();
    }

    /**
     * Empty raw text shows the empty-number error, and a number that normalizes to empty shows the
     * invalid-number error. Only a non-empty normalized number reaches submitPhone.
     */
    private void validateAndSubmit() {
        if (TextUtils.isEmpty(getPhone())) {
            phoneLayout.setError(getString(R.string.register_phone_empty_error));
        } else {
            if (!TextUtils.isEmpty(getFormattedPhone())) {
                viewModel.submitPhone(getFormattedPhone());
            } else {
                phoneLayout.setError(getString(R.string.login_phone_error));
            }
        }
    }

    public String getFormattedPhone() {
        // Returns an empty string when there is no edit text or no text, instead of reading
        // through null.
        if (phoneLayout.getEditText() == null || phoneLayout.getEditText().getText() == null) return "";
        return AmountFormatter.normalizePhone(phoneLayout.getEditText().getText().toString().trim());
    }

    public String getPhone() {
        // The same null guard applies here: a missing edit text reads as empty, so
        // validateAndSubmit shows the empty-number error.
        if (phoneLayout.getEditText() == null || phoneLayout.getEditText().getText() == null) return "";
        return phoneLayout.getEditText().getText().toString().trim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @OnClick(R.id.register_button)
    public void onRegisterClick() {
        hideKeyboard();
        validateAndSubmit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Activity scope makes this the same instance the other fragments of the activity use,
        // holding their phone and SMS id.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(LoginViewModel.class);

        // Bound to the view lifecycle owner, so the observer is removed when the view is destroyed
        // rather than the fragment. Any value on this stream, of whatever kind, triggers
        // showContent.
        viewModel.getError().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                ((LoginActivity)context).showContent();
            }
        });

        phoneLayout.setHint(phoneLayout.getHint().toString().toUpperCase());

        // Formats the number as it is typed. The watcher after it only clears the error.
        phoneLayout.getEditText().addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        phoneLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the error once any text is present. Emptying the field keeps an existing
                // error.
                if (!TextUtils.isEmpty(s.toString())) {
                    phoneLayout.setError(null);
                }
            }
        });

        phoneLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hideKeyboard();
                }
            }
        });

        // Focus is requested before showKeyboard so the keyboard opens for this field.
        phoneLayout.getEditText().requestFocus();


        showKeyboard(phoneLayout.getEditText());
    }
}
