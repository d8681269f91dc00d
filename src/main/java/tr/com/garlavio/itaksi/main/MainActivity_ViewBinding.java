/*
 * Extends the base binding with MainActivity's root view. The base constructor binds the shared
 * drawer, toolbar, content and call-center views first, and then this class binds the coordinator
 * layout root.
 */
package tr.com.garlavio.itaksi.main;

import android.view.View;

import butterknife.internal.Utils;

import tr.gov.ibb.itaksi.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mRootView = Utils.findRequiredView(source, R.id.coordinatorlayout_main_root, "field 'mRootView'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;

    // Clears its own field and guard before delegating, so a second unbind fails here before it
    // reaches the base class.
    super.unbind();
  }
}
