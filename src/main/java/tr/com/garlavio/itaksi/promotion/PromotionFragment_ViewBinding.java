/*
 * Binds the promotion screen's root view and add button on top of the base list bindings, and
 * undoes this on unbind.
 */
package tr.com.garlavio.itaksi.promotion;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.garlavio.itaksi.base.BaseListFragment_ViewBinding;
import tr.gov.ibb.itaksi.R;

public class PromotionFragment_ViewBinding extends BaseListFragment_ViewBinding {
    private PromotionFragment fragment;

    private View addButton;

    public PromotionFragment_ViewBinding(final PromotionFragment target, View source) {
        super(target, source);
        this.fragment = target;

        target.rootView = Utils.findRequiredView(source, R.id.framelayout_promotion_root, "field 'rootView'");
        addButton = Utils.findRequiredView(source, R.id.button_promotion_add, "method 'onAddClick'");

        // The debouncing listener drops a second click that arrives before the first is handled,
        // so a double tap calls onAddClick once.
        addButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClick();
            }
        });
    }

    @Override
    public void unbind() {
        PromotionFragment target = fragment;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            fragment = null;

            target.rootView = null;

            // The click listener is removed before the base bindings are released. A second unbind
            // throws because fragment is already null.
            addButton.setOnClickListener(null);
            addButton = null;

            super.unbind();
        }
    }
}
