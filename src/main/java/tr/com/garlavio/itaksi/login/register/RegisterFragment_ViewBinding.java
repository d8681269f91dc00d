package tr.com.garlavio.itaksi.login.register;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import tr.gov.ibb.itaksi.R;

/**
 * Connects the phone layout and register button in fragment_register to RegisterFragment.
 */
public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View registerButtonView;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.phoneLayout = butterknife.c.c.d(source, R.id.inputlayout_register_phone, "field 'phoneLayout'", TextInputLayout.class);
    view = butterknife.c.c.c(source, R.id.register_button, "method 'onRegisterClick'");
    registerButtonView = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View clicked) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  public void b() {
    RegisterFragment target = this.target;
    // Unbinding a second time throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneLayout = null;

    // The click listener is removed, so a click after unbinding cannot reach the released
    // fragment.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
