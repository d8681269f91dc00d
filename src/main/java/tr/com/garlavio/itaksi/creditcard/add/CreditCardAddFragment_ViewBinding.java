/*
 * Binds the add-card fragment's views to its fields, wires two click handlers, and undoes both on
 * unbind. The constructor looks up each view by resource id in the source view and writes it
 * straight into a field of the target fragment, so those fields must not be private. Two views
 * also get listeners that call back into the fragment, and their View references are kept here
 * only so unbind can remove those listeners. The constructor must run after the layout is
 * inflated, and unbind must be called once when the fragment's views go away.
 */
package tr.com.garlavio.itaksi.creditcard.add;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.gov.ibb.itaksi.R;

public class CreditCardAddFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private CreditCardAddFragment target;

  private View agreementView;

  private View warningCloseView;

  public CreditCardAddFragment_ViewBinding(final CreditCardAddFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.input_add_card_alias, "field 'mNameTextInputLayout'", TextInputLayout.class);
    target.mNumberTextInputLayout = Utils.findRequiredViewAsType(source, R.id.input_add_card_number, "field 'mNumberTextInputLayout'", TextInputLayout.class);
    target.mCardOwnerTextInputLayout = Utils.findRequiredViewAsType(source, R.id.input_add_card_owner_name, "field 'mCardOwnerTextInputLayout'", TextInputLayout.class);
    target.mSwitchAgreement = Utils.findRequiredViewAsType(source, R.id.switch_agreement, "field 'mSwitchAgreement'", Switch.class);
    target.mAddButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'mAddButton'", Button.class);
    target.buttonProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_credit_card_add_button, "field 'buttonProgressBar'", ProgressBar.class);
    target.mWarningLayout = Utils.findRequiredView(source, R.id.layout_credit_card_warning, "field 'mWarningLayout'");
    target.bottomLayout = Utils.findRequiredView(source, R.id.linearlayout_credit_card_add_bottom, "field 'bottomLayout'");
    target.mAddCreditCardLayout = Utils.findRequiredView(source, R.id.layout_content, "field 'mAddCreditCardLayout'");
    target.mRootView = Utils.findRequiredView(source, R.id.relativelayout_add_credit_card_root, "field 'mRootView'");
    target.dateErrorTextView = Utils.findRequiredViewAsType(source, R.id.textview_credit_card_date_error_message, "field 'dateErrorTextView'", TextView.class);
    // The agreement view is both a field and a click target, so it is fetched once as a plain View
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.credit_card_agreement, "field 'mAgreementTextView' and method 'onAgreementClick'");
    target.mAgreementTextView = Utils.castView(view, R.id.credit_card_agreement, "field 'mAgreementTextView'", TextView.class);
    agreementView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled on the main thread, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgreementClick();
      }
    });
    target.mMonthSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_credit_card_add_month, "field 'mMonthSpinner'", Spinner.class);
    target.mYearSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_credit_card_add_year, "field 'mYearSpinner'", Spinner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_credit_card_add, "field 'toolbar'", Toolbar.class);
    // The close button is only a click target and has no matching field.
    view = Utils.findRequiredView(source, R.id.warning_close_button, "method 'onWarningClose'");
    warningCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWarningClose();
      }
    });
  }

  @Override
  public void unbind() {
    CreditCardAddFragment target = this.target;
    // Clearing target first makes any later unbind call fail here instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its layout is destroyed.
    target.mNameTextInputLayout = null;
    target.mNumberTextInputLayout = null;
    target.mCardOwnerTextInputLayout = null;
    target.mSwitchAgreement = null;
    target.mAddButton = null;
    target.buttonProgressBar = null;
    target.mWarningLayout = null;
    target.bottomLayout = null;
    target.mAddCreditCardLayout = null;
    target.mRootView = null;
    target.dateErrorTextView = null;
    target.mAgreementTextView = null;
    target.mMonthSpinner = null;
    target.mYearSpinner = null;
    target.toolbar = null;

    // Listeners are removed before the stored views are dropped, so the views no longer refer back
    // to the fragment.
    agreementView.setOnClickListener(null);
    agreementView = null;
    warningCloseView.setOnClickListener(null);
    warningCloseView = null;
  }
}
