/*
 * Looks up the adapter's four promotion text views in a row view and clears them again on unbind.
 */
package tr.com.garlavio.itaksi.promotion;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.gov.ibb.itaksi.R;

public class PromotionAdapter_ViewBinding implements Unbinder {
    private PromotionAdapter adapter;

    public PromotionAdapter_ViewBinding(PromotionAdapter adapter, View source) {
        this.adapter = adapter;
        // Each lookup is required, so a missing id or a view that is not a TextView makes the call
        // throw, with the quoted field name in the message.
        adapter.codeTextView = Utils.findRequiredViewAsType(source, R.id.promotion_code, "field 'codeTextView'", TextView.class);
        adapter.titleTextView = Utils.findRequiredViewAsType(source, R.id.promotion_title, "field 'titleTextView'", TextView.class);
        adapter.amountTextView = Utils.findRequiredViewAsType(source, R.id.promotion_amount, "field 'amountTextView'", TextView.class);
        adapter.typeTextView = Utils.findRequiredViewAsType(source, R.id.promotion_type, "field 'typeTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PromotionAdapter target = adapter;
        // A second unbind finds adapter already null and throws, so unbind must run only once for
        // each binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            adapter = null;
            target.codeTextView = null;
            target.titleTextView = null;
            target.amountTextView = null;
            target.typeTextView = null;
        }
    }
}
