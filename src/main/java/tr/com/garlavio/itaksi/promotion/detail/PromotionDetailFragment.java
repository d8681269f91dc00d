/*
 * Shows one promotion's title, detail, description and image. A caller builds the fragment with
 * newInstance, which stores the promotion in the arguments under the "PROMOTION" key; onCreate
 * reads it back. onViewCreated then logs an analytics event, fills the three text views and starts
 * a Glide load of the image URL into the image view. The view fields are bound by layout id, and
 * the analytics logger is set from outside before the view is created.
 */
package tr.com.garlavio.itaksi.promotion.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import javax.inject.Inject;

import analytics.FirebaseAnalyticsLogger;
import tr.com.garlavio.itaksi.app.GlideHelper;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.promotion.Promotion;
import tr.gov.ibb.itaksi.R;

public class PromotionDetailFragment extends BaseFragment {
    private Promotion promotion;
    @BindView(R.id.textview_promotion_detail_title)
    TextView titleTextView;
    @BindView(R.id.textview_promotion_detail_description)
    TextView descriptionTextView;
    @BindView(R.id.textview_promotion_detail_detail)
    TextView detailTextView;
    @BindView(R.id.imageview_promotion_detail_image)
    ImageView imageView;

    @Inject
    FirebaseAnalyticsLogger analytics;

    public static PromotionDetailFragment newInstance(Promotion promotion) {
        Bundle args = new Bundle();

        PromotionDetailFragment fragment = new PromotionDetailFragment();
        // The key must match the one read in onCreate. Arguments survive the system recreating the
        // fragment, which a constructor parameter would not.
        args.putParcelable("PROMOTION", promotion);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_promotion_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, promotion stays null and onViewCreated throws on getTitle, so the
        // fragment must come from newInstance.
        if (getArguments() != null)
            promotion = getArguments().getParcelable("PROMOTION");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs each time the view is created, so a recreated view logs the event again.
        analytics.logEvent("EVENT_PROMOTION_PROMOCODE");

        titleTextView.setText(promotion.getTitle());
        detailTextView.setText(promotion.getDetail());
        descriptionTextView.setText(promotion.getDescription());

        String url = promotion.getImageUrl();
        // The placeholder colour shows until the image arrives. DiskCacheStrategy.ALL keeps both
        // the fetched data and the resized result on disk, so a repeat visit can skip the
        // download.
        GlideHelper.getGlide(context).load(url)
                .fitCenter()
                .override(Integer.MIN_VALUE)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    // Both callbacks return false, which leaves Glide to put the result, or its
                    // failure handling, into the target as usual; the listener only observes.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                     Target<Drawable> target,
                                     com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .placeholder(R.color.secondary_background)
                .into(imageView);
    }
}
