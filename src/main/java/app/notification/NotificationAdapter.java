package app.notification;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;

import tr.com.garlavio.itaksi.app.GlideHelper;
import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.gov.ibb.itaksi.R;

/**
 * Binds the title, description and image of one NotificationItem into list_item_notification.
 */
class NotificationAdapter extends BaseRecyclerAdapter<NotificationItem> {
    public NotificationAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected void bindItem(NotificationItem notificationItem, BaseViewHolder baseViewHolder) {
        // A null item is skipped, which leaves the holder showing whatever it already had.
        if (notificationItem != null) {
            TextView textView = (TextView) baseViewHolder.getView(R.id.textview_notification_description);
            TextView textView2 = (TextView) baseViewHolder.getView(R.id.textview_notification_title);
            ImageView imageView = (ImageView) baseViewHolder.getView(R.id.imageview_notification_image);
            textView.setText(notificationItem.getDescription());
            textView2.setText(notificationItem.getTitle());
            // The image field is appended unchanged to the image path. For example, "a.png" gives
            // ".../v1/announcements/img/a.png", and a null image gives ".../img/null".
            GlideHelper.with(context).C("https://api.cabservice.example/v1/announcements/img/" + notificationItem.getImage()).N0().a1(Integer.MIN_VALUE).j1(com.bumptech.glide.load.n.e.c.n()).m0(true).l(com.bumptech.glide.load.engine.j_2.a_4).U0(new com.bumptech.glide.r.e_2<Drawable>() {
                @Override
                public boolean a(Drawable drawable, Object model, com.bumptech.glide.r.j.h_2<Drawable> target, com.bumptech.glide.load.a dataSource, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean b(GlideException glideException, Object model, com.bumptech.glide.r.j.h_2<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).D0(imageView);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.list_item_notification;
    }
}
