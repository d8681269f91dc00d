/*
 * Binds views from a layout root into BaseActivity's fields and wires the call-center row's click
 * to onCallCenterClick, and unbind undoes all of it. The constructor looks up each id under source
 * and throws if one is missing or has the wrong type, so the layout must contain every id listed
 * here. It keeps the target and the clicked view so that unbind can null the fields and detach the
 * listener. Unbind works once: it clears target first, so a second call throws.
 */
package tr.com.garlavio.itaksi.main;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

import tr.com.garlavio.itaksi.ui.view.ContentFrameLayout;
import tr.gov.ibb.itaksi.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View callCenterView;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout_main, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view_main, "field 'mNavigationView'", NavigationView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
    target.mContent = Utils.findRequiredView(source, R.id.main_content, "field 'mContent'");
    target.mContentFrame = Utils.findRequiredViewAsType(source, R.id.linearlayout_main_content, "field 'mContentFrame'", ContentFrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_main, "field 'mProgressBar'", ProgressBar.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_main, "field 'mTitleTextView'", TextView.class);
    // The call-center view is looked up only to attach a click handler and is never stored on the
    // target, so it is kept here for unbind.
    View view = Utils.findRequiredView(source, R.id.framelayout_menu_call_center, "method 'onCallCenterClick'");
    callCenterView = view;
    // The debouncing listener ignores repeat clicks that arrive while one is still being handled,
    // so a burst of taps calls onCallCenterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCallCenterClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mToolbar = null;
    target.mContent = null;
    target.mContentFrame = null;
    target.mProgressBar = null;
    target.mTitleTextView = null;

    // Removing the listener drops the anonymous class's captured reference to target, so the view
    // no longer holds on to the activity.
    callCenterView.setOnClickListener(null);
    callCenterView = null;
  }
}
