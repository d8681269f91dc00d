/*
 * Binds RegisterFragment's views. The constructor looks up the phone layout and the register
 * button and sends button clicks to onRegisterClick, and unbind clears the field and the listener
 * again.
 */
package tr.com.garlavio.itaksi.login.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.gov.ibb.itaksi.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View registerButtonView;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks this id, naming the field in the message.
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.inputlayout_register_phone, "field 'phoneLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.register_button, "method 'onRegisterClick'");
    registerButtonView = view;
    // The debouncing listener drops a tap that follows right after another, so a double tap calls
    // onRegisterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // target is nulled right after this check, so calling unbind a second time throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneLayout = null;

    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
