/*
 * Wires the credit card detail fragment's eleven view fields to views in an inflated layout and
 * releases them again. The constructor looks up each view by resource id under the given root and
 * casts it to the field's type. Butter Knife's findRequiredViewAsType throws if a view is absent
 * or of another type, naming the field in the message. unbind may follow the constructor only
 * once: it drops its own fragment reference first, then nulls every bound field, so the fragment
 * stops holding views from a destroyed layout.
 */
package tr.com.garlavio.itaksi.creditcard.detail;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.gov.ibb.itaksi.R;

public class CreditCardDetailFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; it becomes null in unbind, which is how a repeated unbind
     * is detected.
     */
    private CreditCardDetailFragment target;

    public CreditCardDetailFragment_ViewBinding(CreditCardDetailFragment target, View source) {
        this.target = target;

        // Lookups run in this order, so the first missing view throws and leaves every later field
        // unassigned.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mDefaultImageView = Utils.findRequiredViewAsType(source, R.id.imageview_credit_card_detail_default, "field 'mDefaultImageView'", ImageView.class);
        target.mSecureImageView = Utils.findRequiredViewAsType(source, R.id.imageview_credit_card_detail_secure, "field 'mSecureImageView'", ImageView.class);
        target.mCardNameInputLayout = Utils.findRequiredViewAsType(source, R.id.input_card_Name, "field 'mCardNameInputLayout'", TextInputLayout.class);
        target.mCardNumberInputLayout = Utils.findRequiredViewAsType(source, R.id.input_card_number, "field 'mCardNumberInputLayout'", TextInputLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.linearlayout_credit_card_detail_root, "field 'mRootView'", LinearLayout.class);
        target.mSecureTextView = Utils.findRequiredViewAsType(source, R.id.textview_credit_card_detail_secure, "field 'mSecureTextView'", TextView.class);
        target.mSecureRow = Utils.findRequiredViewAsType(source,R.id.framelayout_credit_card_detail_secure_row, "field 'mSecureRow'", FrameLayout.class);
        target.mDefaultRow = Utils.findRequiredViewAsType(source,R.id.framelayout_credit_card_detail_default_row, "field 'mDefaultRow'", FrameLayout.class);
        target.mDeleteButton = Utils.findRequiredViewAsType(source,R.id.button_detail_delete, "field 'mDeleteButton'", Button.class);
    }

    @Override
    public void unbind() {
        CreditCardDetailFragment target = this.target;
        // A second call finds the reference already null and fails loudly instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mDefaultImageView = null;
        target.mSecureImageView = null;
        target.mCardNameInputLayout = null;
        target.mCardNumberInputLayout = null;
        target.mContainer = null;
        target.mRootView = null;
        target.mSecureTextView = null;
        target.mSecureRow = null;
        target.mDefaultRow = null;
        target.mDeleteButton = null;
    }

}
