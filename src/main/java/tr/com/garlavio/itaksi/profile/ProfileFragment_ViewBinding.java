/*
 * Binds the profile fragment's views and click handlers by id, and undoes that binding on unbind.
 * The constructor looks up each required view and assigns it to the fragment's fields. It wires
 * the root layout to onRootClick and the logout button to onLogoutClick, keeping those two views
 * so unbind can detach their listeners. unbind may run only once and nulls each field it set.
 */
package tr.com.garlavio.itaksi.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.gov.ibb.itaksi.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View rootClickView;
  private View logoutButton;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // If a view is missing or has a different type, the lookup throws with the field named in the
    // message.
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.inputlayout_name, "field 'nameLayout'", TextInputLayout.class);
    target.lastNameLayout = Utils.findRequiredViewAsType(source, R.id.inputlayout_lastname, "field 'lastNameLayout'", TextInputLayout.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.inputlayout_phone, "field 'phoneLayout'", TextInputLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.inputlayout_email, "field 'emailLayout'", TextInputLayout.class);
    target.verifiedEmailImageView = Utils.findRequiredView(source, R.id.imageview_profile_verified_email, "field 'verifiedEmailImageView'");
    View view;
    // The root view serves both as a fragment field and as the click target that hides the
    // keyboard.
    view = Utils.findRequiredView(source, R.id.framelayout_profile_root, "field 'rootView' and method 'onRootClick'");
    target.rootView = view;
    rootClickView = view;
    // The debouncing listener filters out repeated rapid clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRootClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_profile_logout, "method 'onLogoutClick'");
    logoutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onLogoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameLayout = null;
    target.lastNameLayout = null;
    target.phoneLayout = null;
    target.emailLayout = null;
    target.verifiedEmailImageView = null;
    target.rootView = null;

    rootClickView.setOnClickListener(null);
    rootClickView = null;
    logoutButton.setOnClickListener(null);
    logoutButton = null;
  }
}
