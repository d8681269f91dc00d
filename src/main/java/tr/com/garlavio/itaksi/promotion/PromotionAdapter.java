/*
 * Binds promotions into list rows laid out by list_item_promotion, and the base adapter handles
 * item clicks.
 */
package tr.com.garlavio.itaksi.promotion;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.gov.ibb.itaksi.R;

public class PromotionAdapter extends BaseRecyclerAdapter<Promotion> {
    @BindView(R.id.promotion_code) TextView codeTextView;
    @BindView(R.id.promotion_title) TextView titleTextView;
    @BindView(R.id.promotion_amount) TextView amountTextView;
    @BindView(R.id.promotion_type) TextView typeTextView;

    public PromotionAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void bindItem(Promotion model, BaseViewHolder holder) {
        // A null item leaves the row's views as they were. Otherwise the code, title and discount
        // description are written, and the amount view shows the discount description text.
        if (model != null) {
            codeTextView.setText(model.getCode());
            titleTextView.setText(model.getTitle());
            amountTextView.setText(model.getDiscountDescription());
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.list_item_promotion;
    }
}
