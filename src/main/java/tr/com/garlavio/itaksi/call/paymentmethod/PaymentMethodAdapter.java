/*
 * Shows PaymentMethod items as rows of list_item_payment_method, with title, description, icon and
 * a radio button checked from the item's selected flag. Clicks go to the listener handed to
 * BaseRecyclerAdapter.
 */
package tr.com.garlavio.itaksi.call.paymentmethod;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.gov.ibb.itaksi.R;

public class PaymentMethodAdapter extends BaseRecyclerAdapter<PaymentMethod> {

  /**
   * PaymentMethodAdapter_ViewBinding fills these fields by looking up these ids in a row view.
   */
  @BindView(R.id.textview_list_item_payment_method_title) TextView mTitleView;
  @BindView(R.id.textview_list_item_payment_method_description) TextView mDescriptionView;
  @BindView(R.id.imageview_list_item_payment_method_icon) ImageView mMethodImageView;
  @BindView(R.id.radio_button_list_item_payment_method) RadioButton mRadioButton;

  public PaymentMethodAdapter(Context context, OnItemClickListener listener) {
    super(context, listener);
  }

  @Override protected int getItemLayoutId() {
    return R.layout.list_item_payment_method;
  }

  @Override protected void bindItem(PaymentMethod paymentMethod, BaseViewHolder viewHolder) {
    // A null item leaves the row's views unchanged.
    if (paymentMethod != null) {

      mTitleView.setText(paymentMethod.getTitle());
      mDescriptionView.setText(paymentMethod.getDescription());
      mMethodImageView.setImageResource(paymentMethod.getIconRes());
      mRadioButton.setChecked(paymentMethod.isSelected());
    }
  }
}
