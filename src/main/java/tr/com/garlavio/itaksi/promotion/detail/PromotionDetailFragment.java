package tr.com.garlavio.itaksi.promotion.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.j_2;
import com.bumptech.glide.r.j.h_2;

import javax.inject.Inject;

import analytics.FirebaseAnalyticsLogger;
import tr.com.garlavio.itaksi.app.GlideHelper;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.promotion.Promotion;
import tr.gov.ibb.itaksi.R;

/**
 * Shows one Promotion passed in through arguments. promotion stays null unless the fragment was
 * built with newInstance.
 */
public class PromotionDetailFragment extends BaseFragment {
    private Promotion promotion;
    @BindView
    TextView titleTextView;
    @BindView
    TextView descriptionTextView;
    @BindView
    TextView detailTextView;
    @BindView
    ImageView imageView;

    @Inject
    FirebaseAnalyticsLogger analytics;

    /**
     * The "PROMOTION" key must match the one read in onCreate, or promotion is never set.
     */
    public static PromotionDetailFragment newInstance(Promotion promotion) {
        Bundle args = new Bundle();

        PromotionDetailFragment fragment = new PromotionDetailFragment();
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
        // With no arguments promotion stays null, and onViewCreated then fails on its first
        // getTitle call.
        if (getArguments() != null)
            promotion = getArguments().getParcelable("PROMOTION");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs on every view creation, so coming back to this fragment logs the event again.
        analytics.logEvent("EVENT_PROMOTION_PROMOCODE");

        titleTextView.setText(promotion.getTitle());
        detailTextView.setText(promotion.getDetail());
        descriptionTextView.setText(promotion.getDescription());

        String url = promotion.getImageUrl();
        // The image URL is handed to Glide as it is. Both listener callbacks below return false
        // and do nothing else.
        GlideHelper.getGlide(context).load(url)
                .N0()
                .a1(Integer.MIN_VALUE)
                .j1(com.bumptech.glide.load.n.e.c.n())
                .l(j_2.a_4)
                .U0(new com.bumptech.glide.r.e_2<Drawable>() {
                    @Override
                    public boolean b(GlideException e, Object model, h_2<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model,
                                     h_2<Drawable> target,
                                     com.bumptech.glide.load.a dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .e0(R.color.secondary_background)
                .into(imageView);
    }
}
