/*
 * First login screen. It shows the current language code in upper case, opens a language picker,
 * and hands the login or register step to LoginActivity.showFragment. That call pushes the new
 * step onto the back stack, so back returns here.
 */
package tr.com.garlavio.itaksi.login;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.login.phone.LoginFragment;
import tr.com.garlavio.itaksi.login.register.RegisterFragment;
import tr.gov.ibb.itaksi.R;

import app.util.LanguageSelector;

public class WelcomeFragment extends BaseFragment {

    @BindView(R.id.linearlayout_select_language)
    LinearLayout bottomSelectLanguage;

    @BindView(R.id.textview_language)
    TextView currentLanguage;

    /**
     * Created in onViewCreated; onLanguageClick relies on it existing by the time a click arrives.
     */
    private LanguageSelector localeSelector;

    public static Fragment newInstance() {
        return new WelcomeFragment();
    }

    /**
     * The false argument is passed through unchanged to the selector's dialog.
     */
    @OnClick(R.id.linearlayout_select_language)
    public void onLanguageClick() {
        localeSelector.showLanguageDialog(false);
    }

    /**
     * The host must be LoginActivity because context is cast to it; any other host fails with
     * ClassCastException.
     */
    @OnClick(R.id.button_welcome_login)
    public void onLoginClick() {
        ((LoginActivity) context).showFragment(LoginFragment.newInstance());
    }

    @OnClick(R.id.button_welcome_register)
    public void onRegisterClick() {
        ((LoginActivity) context).showFragment(RegisterFragment.newInstance());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The selector is built from the host context, and its code is upper-cased for the label,
        // so "en" appears as "EN".
        localeSelector = new LanguageSelector(context);
        currentLanguage.setText(localeSelector.getLanguageCode().toUpperCase());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome;
    }
}
