/*
 * Profile form for registration. It collects name, last name and email, checks each one, and
 * passes them to registerUser on the shared LoginViewModel, which sends them with its stored
 * verification token. The view model comes from the activity scope, so registerUser uses the token
 * that verifyCode stored from any fragment of that activity. Each field's error clears as soon as
 * the field has text, and the keyboard hides when any of the three fields loses focus. When the
 * view is ready it asks the host LoginActivity to show its content, so the host must be a
 * LoginActivity.
 */
package tr.com.garlavio.itaksi.login.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import app.util.AmountFormatter;

import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.login.LoginActivity;
import tr.com.garlavio.itaksi.login.LoginViewModel;
import tr.gov.ibb.itaksi.R;

public class RegistrationFragment extends BaseFragment {

    private LoginViewModel viewModel;

    @BindView(R.id.inputlayout_register_last_name)
    TextInputLayout lastNameLayout;

    @BindView(R.id.inputlayout_register_email)
    TextInputLayout mailLayout;

    @BindView(R.id.inputlayout_register_name)
    TextInputLayout nameLayout;

    @BindView(R.id.register_button)
    Button registerButton;

    @Inject
    ViewModelFactory viewModelFactory;

    public static Fragment newInstance() {
        return new RegistrationFragment();
    }

    /**
     * The getters trim their values, so a field of only spaces reaches the checks as an empty
     * string.
     */
    public String getEmail() {
        return mailLayout.getEditText().getText().toString().trim();
    }

    public String getLastName() {
        return lastNameLayout.getEditText().getText().toString().trim();
    }

    public String getName() {
        return nameLayout.getEditText().getText().toString().trim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_registration;
    }

    @OnClick(R.id.register_button)
    public void onRegisterClick() {
        hideKeyboard();

        // All three checks always run, so every failing field shows its error after one tap
        // instead of one at a time. registerUser is called only if none failed.
        boolean valid = true;

        if (!AmountFormatter.isNotBlank(getName())) {
            nameLayout.setError(getString(R.string.register_name_empty_error));
            valid = false;
        }

        if (!AmountFormatter.isNotBlank(getLastName())) {
            lastNameLayout.setError(getString(R.string.register_last_name_empty_error));
            valid = false;
        }

        // Unlike the two name checks, this one goes through isValidEmail, and any failure shows
        // register_email_empty_error.
        if (!AmountFormatter.isValidEmail(getEmail())) {
            mailLayout.setError(getString(R.string.register_email_empty_error));

            valid = false;
        }

        // Reads each field again through the getters, so the values sent are the same trimmed text
        // that passed the checks.
        if (valid) viewModel.registerUser(getName(), getLastName(), getEmail());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Activity scope makes this the instance that holds the verification token from
        // verifyCode.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(LoginViewModel.class);

        // Hints are shown in upper case, converted from each layout's own hint text.
        nameLayout.setHint(nameLayout.getHint().toString().toUpperCase());
        lastNameLayout.setHint(lastNameLayout.getHint().toString().toUpperCase());
        mailLayout.setHint(mailLayout.getHint().toString().toUpperCase());

        nameLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the name error once any text is present, even spaces. The next click runs
                // the check again on the trimmed value.
                if (!TextUtils.isEmpty(s.toString())) {
                    nameLayout.setError(null);
                }
            }
        });

        lastNameLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for last name: any text clears the error, and an empty field keeps it.
                if (!TextUtils.isEmpty(s.toString())) {
                    lastNameLayout.setError(null);
                }
            }
        });

        mailLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text clears the email error, and validity is checked again only on the next
                // click.
                if (!TextUtils.isEmpty(s.toString())) {
                    mailLayout.setError(null);
                }
            }
        });

        nameLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    nameLayout.setError(null);
                }
            }
        });

        // Each of the three fields hides the keyboard when it loses focus, going by the view's own
        // focus state rather than the hasFocus argument.
        nameLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hideKeyboard();
                }
            }
        });

        mailLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hideKeyboard();
                }
            }
        });

        lastNameLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hideKeyboard();
                }
            }
        });

        ((LoginActivity)context).showContent();
    }
}
