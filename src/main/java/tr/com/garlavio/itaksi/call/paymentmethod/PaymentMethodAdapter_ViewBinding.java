/*
 * Connects a PaymentMethodAdapter to the views of one row. The constructor looks up four views by
 * id and stores them in the adapter's fields, and unbind sets them back to null. A binding can be
 * unbound only once.
 */
package tr.com.garlavio.itaksi.call.paymentmethod;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import tr.gov.ibb.itaksi.R;

public class PaymentMethodAdapter_ViewBinding implements Unbinder {
  private PaymentMethodAdapter target;

  public PaymentMethodAdapter_ViewBinding(PaymentMethodAdapter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the quoted field name appears in the message.
    target.mTitleView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textview_list_item_payment_method_title, "field 'mTitleView'", TextView.class);
    target.mDescriptionView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textview_list_item_payment_method_description, "field 'mDescriptionView'", TextView.class);
    target.mMethodImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageview_list_item_payment_method_icon, "field 'mMethodImageView'", ImageView.class);
    target.mRadioButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.radio_button_list_item_payment_method, "field 'mRadioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    PaymentMethodAdapter target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mDescriptionView = null;
    target.mMethodImageView = null;
    target.mRadioButton = null;
  }
}
