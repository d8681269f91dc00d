/*
 * Binds notification items into list rows. Title and description go into text views, and the
 * item's image, loaded with Glide from the announcements image path, goes into an image view.
 * BaseRecyclerAdapter handles the view holders; this class supplies the row layout and the
 * per-item binding.
 */
package app.notification;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;

import app.network2.ServerSetting;
import tr.com.garlavio.itaksi.app.GlideHelper;
import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.gov.ibb.itaksi.R;

class NotificationAdapter extends BaseRecyclerAdapter<NotificationItem> {
    public NotificationAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected void bindItem(NotificationItem notificationItem, BaseViewHolder baseViewHolder) {
        // A null item is skipped, so a recycled row keeps whatever it showed before.
        if (notificationItem != null) {
            TextView textView = (TextView) baseViewHolder.getView(R.id.textview_notification_description);
            TextView textView2 = (TextView) baseViewHolder.getView(R.id.textview_notification_title);
            ImageView imageView = (ImageView) baseViewHolder.getView(R.id.imageview_notification_image);
            textView.setText(notificationItem.getDescription());
            textView2.setText(notificationItem.getTitle());
            // The image name is appended to the announcements image path, which then passes
            // through ServerSetting.host. Integer.MIN_VALUE is Glide's original-size marker, so no
            // target size is forced. The memory cache is skipped, while the disk cache keeps both
            // source and transformed data. Both listener methods return false, which leaves Glide
            // to set the image or its error state as usual.
            GlideHelper.getGlide(context).loadUrl(ServerSetting.host("https://api.cabservice.example/v1/announcements/img/" + notificationItem.getImage())).fitCenter().override(Integer.MIN_VALUE).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException glideException, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.list_item_notification;
    }
}
