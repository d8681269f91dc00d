/*
 * Binds NotificationDetailFragment's four view fields from an inflated layout and clears them
 * again. The constructor looks up each view by id and requires it to exist with the expected type.
 * If a view is missing, it fails with a message naming the field. unbind nulls the same fields, so
 * the fragment does not hold on to a destroyed view tree.
 */
package tr.com.garlavio.itaksi.notification.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.gov.ibb.itaksi.R;

public class NotificationDetailFragment_ViewBinding implements Unbinder {
  private NotificationDetailFragment target;

  public NotificationDetailFragment_ViewBinding(NotificationDetailFragment target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.textview_notification_detail_title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.textview_notification_detail_description, "field 'descriptionTextView'", TextView.class);
    target.detailTextView = Utils.findRequiredViewAsType(source, R.id.textview_notification_detail_detail, "field 'detailTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview_notification_detail_image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationDetailFragment target = this.target;
    // A second unbind call finds the target already cleared and throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.detailTextView = null;
    target.imageView = null;
  }
}
