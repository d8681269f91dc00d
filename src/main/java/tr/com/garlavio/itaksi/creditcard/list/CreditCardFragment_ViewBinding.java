/*
 * Binds the card list fragment's seven view fields to views found under the inflated root and
 * clears them on unbind. Typed fields are cast through findRequiredViewAsType, while the two plain
 * View fields, emptyTextLayout and mListLayout, use findRequiredView; either call throws when its
 * id is missing from the layout. unbind may run only once: it nulls its own target reference
 * before clearing the fields, so a second call throws IllegalStateException.
 */
package tr.com.garlavio.itaksi.creditcard.list;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;

import tr.gov.ibb.itaksi.R;

public class CreditCardFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards.
     */
    private CreditCardFragment target;

    public CreditCardFragment_ViewBinding(CreditCardFragment target, View source) {
        this.target = target;

        target.mAddButton = Utils.findRequiredViewAsType(source, R.id.button_add_card, "field 'mAddButton'", Button.class);
        target.emptyTextLayout = Utils.findRequiredView(source, R.id.linearlayout_credit_card_list_empty, "field 'emptyTextLayout'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_credit_card_loading, "field 'mProgressBar'", ProgressBar.class);
        target.mCreditCardPager = Utils.findRequiredViewAsType(source, R.id.viewpager_credit_card, "field 'mCreditCardPager'", ViewPager.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.relativelayout_credit_card_bottom, "field 'mBottomLayout'", RelativeLayout.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_credit_card, "field 'mIndicatorView'", PageIndicatorView.class);
        target.mListLayout = Utils.findRequiredView(source, R.id.framelayout_credit_card_list, "field 'mListLayout'");
    }

    @Override
    public void unbind() {
        CreditCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAddButton = null;
        target.emptyTextLayout = null;
        target.mProgressBar = null;
        target.mCreditCardPager = null;
        target.mBottomLayout = null;
        target.mIndicatorView = null;
        target.mListLayout = null;
    }

}
