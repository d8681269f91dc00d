/*
 * Phone entry screen for login. It reads the typed number, checks it, and hands a normalized form
 * to submitPhone on the LoginViewModel. That view model comes from the hosting activity's scope,
 * so it is the same instance other login fragments in that activity get, and it keeps the phone
 * and SMS id for later steps. Text watchers format the number, keep the cursor at the end and
 * clear the field's error once text is present. The keyboard opens when the view is created and
 * hides when the field loses focus.
 */
package tr.com.garlavio.itaksi.login.phone;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import analytics.AnalyticsLogger;
import app.util.AmountFormatter;

import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.login.LoginService;
import tr.com.garlavio.itaksi.login.LoginViewModel;
import tr.gov.ibb.itaksi.R;

public class LoginFragment extends BaseFragment {

    private LoginViewModel viewModel;
    @BindView(R.id.inputlayout_login_phone)
    TextInputLayout phoneLayout;
    @Inject
    LoginService repository;
    @Inject
    AnalyticsLogger tracker;

    @Inject
    ViewModelFactory viewModelFactory;

    /**
     * Runs two checks in order. Empty raw text shows the empty-number error, text that
     * normalizePhone turns into an empty string shows the invalid-number error, and otherwise the
     * normalized number is submitted.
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    public static Fragment newInstance() {
        return new LoginFragment();
    }

    public String getFormattedPhone() {
        // Takes the same trimmed text as getPhone and passes it through normalizePhone.
        // validateAndSubmit treats an empty result as invalid.
        return AmountFormatter.normalizePhone(phoneLayout.getEditText().getText().toString().trim());
    }

    public String getPhone() {
        return phoneLayout.getEditText().getText().toString().trim();
    }

    @OnClick(R.id.login_button)
    public void onLoginClick() {
        hideKeyboard();
        validateAndSubmit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity rather than the fragment, so state set by submitPhone is visible
        // to other fragments in the same activity.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(LoginViewModel.class);

        phoneLayout.setHint(phoneLayout.getHint().toString().toUpperCase());

        phoneLayout.getEditText().addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        phoneLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Puts the cursor at the end of the text after every change.
                phoneLayout.getEditText().setSelection(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the error once the field holds any text. Deleting everything leaves an
                // existing error in place.
                if (!TextUtils.isEmpty(s.toString())) {
                    phoneLayout.setError(null);
                }
            }
        });

        phoneLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reads the view's own focus state rather than the hasFocus argument.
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
