/*
 * Shows one notification's title, detail, description and server image on the
 * fragment_notification_detail layout. newInstance stores the notification as a parcelable
 * argument, and onCreate reads it back. onViewCreated then fills the text views and logs an open
 * event before starting a Glide image load. It depends on the views bound by
 * NotificationDetailFragment_ViewBinding and on the injected analytics logger.
 */
package tr.com.garlavio.itaksi.notification.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import javax.inject.Inject;

import app.network2.ServerSetting;
import tr.com.garlavio.itaksi.app.GlideHelper;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.gov.ibb.itaksi.R;
import analytics.FirebaseAnalyticsLogger;
import app.notification.NotificationItem;

public class NotificationDetailFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance and onCreate; both must use it for the notification to make
     * the round trip.
     */
    private static final String NOTIFICATION_KEY = "NOTIFICATION_KEY";

    @BindView(R.id.textview_notification_detail_title)
    TextView titleTextView;
    @BindView(R.id.textview_notification_detail_detail)
    TextView detailTextView;
    @BindView(R.id.textview_notification_detail_description)
    TextView descriptionTextView;
    @BindView(R.id.imageview_notification_detail_image)
    ImageView imageView;
    /**
     * Set by field injection or by NotificationDetailFragmentInjector, and must be in place before
     * onViewCreated runs, since the open event is logged there.
     */
    @Inject
    FirebaseAnalyticsLogger analytics;

    private NotificationItem notification;

    /**
     * The framework restores the arguments bundle when it recreates the fragment, so a fragment
     * created through this factory finds the same notification again in onCreate.
     */
    public static NotificationDetailFragment newInstance(NotificationItem notification) {

        Bundle args = new Bundle();

        NotificationDetailFragment fragment = new NotificationDetailFragment();
        args.putParcelable(NOTIFICATION_KEY, notification);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.notification = getArguments().getParcelable(NOTIFICATION_KEY);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs each time the view is created, so a fragment whose view is rebuilt, for example on
        // return from the back stack, logs the open event again.
        analytics.logEvent("EVENT_NOTIFICATION_OPEN");

        titleTextView.setText(notification.getTitle());
        detailTextView.setText(notification.getDetail());
        descriptionTextView.setText(notification.getDescription());

        // The image path is the notification's image value appended as is, e.g. "42" gives
        // ".../img/42".
        String imageUrl = ServerSetting.host("https://api.cabapp.example/v1/announcements/img/" + notification.getImage());

        // The image bypasses the memory cache but is kept on disk in both original and transformed
        // form, and override(SIZE_ORIGINAL) requests it at its source size rather than the view's
        // size.
        GlideHelper.getGlide(this.context)
                .load(imageUrl)
                .fitCenter()
                .override(Target.SIZE_ORIGINAL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error color set below.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the drawable into imageView with the
                        // cross-fade.
                        return false;
                    }
                })
                .error(R.color.secondary_background)
                .into(imageView);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification_detail;
    }
}
