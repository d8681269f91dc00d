/*
 * Looks up the promotion detail views in an inflated layout by id and stores them in the
 * fragment's bound fields; unbind later clears them. The constructor must run against the
 * fragment's root view before onViewCreated reads those fields. unbind is meant to run once, when
 * the view goes away.
 */
package tr.com.garlavio.itaksi.promotion.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.gov.ibb.itaksi.R;

public class PromotionDetailFragment_ViewBinding implements Unbinder {
  private PromotionDetailFragment target;

  public PromotionDetailFragment_ViewBinding(PromotionDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout change shows up at bind time.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.textview_promotion_detail_title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.textview_promotion_detail_description, "field 'descriptionTextView'", TextView.class);
    target.detailTextView = Utils.findRequiredViewAsType(source, R.id.textview_promotion_detail_detail, "field 'detailTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview_promotion_detail_image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PromotionDetailFragment target = this.target;
    // A second unbind throws instead of silently passing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.detailTextView = null;
    target.imageView = null;
  }
}
