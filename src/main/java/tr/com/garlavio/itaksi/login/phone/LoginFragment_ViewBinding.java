/*
 * Binds LoginFragment's views. The constructor finds the phone layout and the login button in the
 * given view tree and routes button clicks to onLoginClick, and unbind undoes both.
 */
package tr.com.garlavio.itaksi.login.phone;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.gov.ibb.itaksi.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View loginButtonView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing and names the field in the message, so a layout
    // without these views fails at bind time.
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.inputlayout_login_phone, "field 'phoneLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onLoginClick'");
    loginButtonView = view;
    // The debouncing listener drops a tap that comes right after an earlier one, so a double tap
    // reaches onLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneLayout = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
