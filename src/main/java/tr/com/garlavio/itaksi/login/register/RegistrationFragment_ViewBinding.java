/*
 * Binds RegistrationFragment's three input layouts and its register button, and routes button
 * clicks through a debouncing listener to onRegisterClick. unbind reverses all of it.
 */
package tr.com.garlavio.itaksi.login.register;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.gov.ibb.itaksi.R;

public class RegistrationFragment_ViewBinding implements Unbinder {
  private RegistrationFragment target;

  private View registerButtonView;

  public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if the layout lacks the id, naming the field in its message.
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.inputlayout_register_name, "field 'nameLayout'", TextInputLayout.class);
    target.lastNameLayout = Utils.findRequiredViewAsType(source, R.id.inputlayout_register_last_name, "field 'lastNameLayout'", TextInputLayout.class);
    target.mailLayout = Utils.findRequiredViewAsType(source, R.id.inputlayout_register_email, "field 'mailLayout'", TextInputLayout.class);
    // One lookup serves both the registerButton field and the click handler. castView checks that
    // the view is a Button and throws otherwise.
    view = Utils.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'onRegisterClick'");
    target.registerButton = Utils.castView(view, R.id.register_button, "field 'registerButton'", Button.class);
    registerButtonView = view;
    // The debouncing listener ignores a tap right after an earlier one, so a double tap calls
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
    RegistrationFragment target = this.target;
    // Throws if unbind already ran, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameLayout = null;
    target.lastNameLayout = null;
    target.mailLayout = null;
    target.registerButton = null;

    // The listener is cleared on the stored button view, so the fragment's click handler can no
    // longer be reached from it.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
