/*
 * Wires WelcomeFragment's layout. It looks up the language row, the language label and the login
 * and register buttons by id, and stores the two fields on the fragment. It then attaches
 * debouncing click listeners that call the fragment's handlers. The clicked views are also kept
 * here so unbind can detach their listeners.
 */
package tr.com.garlavio.itaksi.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.gov.ibb.itaksi.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  /**
   * References held only so unbind can clear their listeners; the fragment itself has no fields
   * for the two buttons.
   */
  private View languageClickView;
  private View loginButton;
  private View registerButton;

  public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. The message names both, so a missing
    // id reports what depended on it.
    view = Utils.findRequiredView(source, R.id.linearlayout_select_language, "field 'bottomSelectLanguage' and method 'onLanguageClick'");
    target.bottomSelectLanguage = Utils.castView(view, R.id.linearlayout_select_language, "field 'bottomSelectLanguage'", LinearLayout.class);
    languageClickView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageClick();
      }
    });
    target.currentLanguage = Utils.findRequiredViewAsType(source, R.id.textview_language, "field 'currentLanguage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_welcome_login, "method 'onLoginClick'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_welcome_register, "method 'onRegisterClick'");
    registerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target; listeners are removed so the
    // views stop calling into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomSelectLanguage = null;
    target.currentLanguage = null;

    languageClickView.setOnClickListener(null);
    languageClickView = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
    registerButton.setOnClickListener(null);
    registerButton = null;
  }
}
