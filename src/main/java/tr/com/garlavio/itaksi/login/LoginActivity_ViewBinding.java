/*
 * Connects LoginActivity's three view fields to the inflated layout by id. A required view that is
 * missing fails at once with the field name in the message. unbind clears the same fields again.
 */
package tr.com.garlavio.itaksi.login;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.gov.ibb.itaksi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.login_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mContentView = Utils.findRequiredView(source, R.id.login_content, "field 'mContentView'");
    target.rootView = Utils.findRequiredView(source, R.id.coordinatorlayout_login_root, "field 'rootView'");
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mContentView = null;
    target.rootView = null;
  }
}
