/*
 * Binds SmsFragment's views: the constructor looks up each required view by id, assigns it to the
 * fragment's fields and wires the resend button to onResendClick through a debouncing click
 * listener. unbind clears the fields and the click listener and can be called only once.
 */
package tr.com.garlavio.itaksi.login.sms;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.gov.ibb.itaksi.R;

public class SmsFragment_ViewBinding implements Unbinder {
  private SmsFragment target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View resendButtonView;

  @UiThread
  public SmsFragment_ViewBinding(final SmsFragment target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, throws at bind time with a message naming the
    // field, instead of failing later when the field is used.
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.inputlayout_sms_code_code, "field 'codeLayout'", TextInputLayout.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.sms_code_description, "field 'descriptionTextView'", TextView.class);
    target.countDownTextView = Utils.findRequiredViewAsType(source, R.id.textview_sms_code_countdown_timer, "field 'countDownTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sms_code_resend_button, "field 'resendButton' and method 'onResendClick'");
    target.resendButton = Utils.castView(view, R.id.sms_code_resend_button, "field 'resendButton'", Button.class);
    resendButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks causes a single
    // resend request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onResendClick(Utils.castParam(clickedView, "doClick", 0, "onResendClick", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsFragment target = this.target;
    // Nulling target makes a second unbind call throw, which guards against clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeLayout = null;
    target.descriptionTextView = null;
    target.countDownTextView = null;
    target.resendButton = null;

    resendButtonView.setOnClickListener(null);
    resendButtonView = null;
  }
}
