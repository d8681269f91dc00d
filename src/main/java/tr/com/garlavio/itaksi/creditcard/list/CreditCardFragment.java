/*
 * Shows the user's saved credit cards as swipeable pages with a page indicator, plus an add button
 * and empty, loading and error states. onViewCreated obtains CreditCardListViewModel from the
 * injected factory, observes its card list, progress and error streams, then triggers the first
 * load, so viewModelFactory must be injected before the view is created. Each non-empty card list
 * replaces the pager adapter with a new one holding its own copy of the list. Adding a card opens
 * a dialog targeted back at this fragment with request code 12, and a RESULT_OK reply for that
 * code reloads the list. Tapping a page opens the detail fragment for that card through the host
 * activity.
 */
package tr.com.garlavio.itaksi.creditcard.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.rd.PageIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.util.AmountFormatter;
import app.util.UiUtils;

import tr.com.garlavio.itaksi.app.GlideHelper;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddFragment;
import tr.com.garlavio.itaksi.creditcard.detail.CreditCardDetailFragment;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

public class CreditCardFragment extends BaseFragment {

    /**
     * Captured so the anonymous click listener can pass this fragment as the add dialog's target.
     */
    private final Fragment self = this;

    /**
     * Replaced with a new instance each time a non-empty card list arrives.
     */
    CreditCardPagerAdapter pagerAdapter;
    @BindView(R.id.button_add_card)
    Button mAddButton;
    @BindView(R.id.progressbar_credit_card_loading)
    ProgressBar mProgressBar;
    @BindView(R.id.relativelayout_credit_card_bottom)
    RelativeLayout mBottomLayout;
    @BindView(R.id.framelayout_credit_card_list)
    View mListLayout;
    @BindView(R.id.indicator_credit_card)
    PageIndicatorView mIndicatorView;
    @BindView(R.id.viewpager_credit_card)
    ViewPager mCreditCardPager;
    @BindView(R.id.linearlayout_credit_card_list_empty)
    View emptyTextLayout;
    @Inject
    ViewModelFactory viewModelFactory;
    private CreditCardListViewModel viewModel;
    /**
     * Reset to a new empty list every time a page is instantiated.
     */
    ArrayList<Integer> cardIndices;
    /**
     * Position modulo 3 of the page instantiated last; position 4, for example, gives 1.
     */
    int cardColorIndex;

    public static Fragment newInstance() {
        return new CreditCardFragment();
    }

    /**
     * Hides the list and the empty text so that only the progress bar shows; runs on every
     * progress emission.
     */
    private void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mListLayout.setVisibility(View.GONE);
        emptyTextLayout.setVisibility(View.GONE);
    }

    public void loadCards() {
        viewModel.loadCards();
    }

    /**
     * Empty state: the empty-text layout is the only one of the three views left visible.
     */
    public void showEmpty() {
        emptyTextLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mListLayout.setVisibility(View.GONE);
    }

    /**
     * Reports a load error with a short snackbar anchored to the bottom layout and leaves the
     * current views as they are.
     */
    public void showListError() {
        String errorMessage = getString(R.string.credit_card_list_error);
        Snackbar.make(mBottomLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 12 matches the request code passed to setTargetFragment for the add dialog; other codes
        // and non-OK results are ignored.
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                loadCards();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Removes the add button's listener, which holds the fragment through self, before the
        // view is torn down.
        mAddButton.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the same view model instance survives configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(CreditCardListViewModel.class);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                CreditCardAddFragment addCardFragment = new CreditCardAddFragment();
                addCardFragment.setTargetFragment(self, 12);
                UiUtils.showDialog(getActivity(), addCardFragment, CreditCardAddFragment.class.getCanonicalName());
            }
        });

        viewModel.getCards().observe(this, new Observer<List<CreditCardItem>>() {
            @Override public void onChanged(List<CreditCardItem> creditCardItems) {
                // An empty list shows the empty state; otherwise a new adapter with the cards goes
                // on the pager, the indicator count follows the adapter, and the list layout
                // becomes visible.
                if (creditCardItems.size() == 0) {
                    showEmpty();
                } else {
                    pagerAdapter = new CreditCardPagerAdapter();
                    pagerAdapter.setCards(creditCardItems);
                    if (mCreditCardPager != null) {
                        mCreditCardPager.setAdapter(pagerAdapter);
                        mIndicatorView.setCount(pagerAdapter.getCount());
                    }

                    mProgressBar.setVisibility(View.GONE);
                    emptyTextLayout.setVisibility(View.GONE);
                    mListLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Any progress emission, whatever its value, switches to the loading view.
        viewModel.getProgress().observe(this, new Observer<Object>() {
            @Override public void onChanged(Object o) {
                showLoading();
            }
        });
        // Error emissions only show the snackbar; their value is ignored.
        viewModel.getError2().observe(this, value -> showListError());

        // The first load is triggered after all observers are attached, so its results reach them.
        loadCards();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_credit_card;
    }

    /**
     * Pager adapter whose pages are inflated card views; each page view is also the key object
     * returned by instantiateItem, which is why isViewFromObject compares by identity and
     * destroyItem removes the key as a view.
     */
    private class CreditCardPagerAdapter extends PagerAdapter {

        private ArrayList<CreditCardItem> cards = new ArrayList<>();

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Inflates one card page for position, fills it from cards, adds it to container and
         * returns it as the page key.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final LayoutInflater inflater = LayoutInflater.from(container.getContext());
            cardIndices = new ArrayList<>();

            final View pageRootView = inflater.inflate(R.layout.list_item_credit_card, container, false);
            TextView cardAlias = pageRootView.findViewById(R.id.tvCardName);
            TextView cardNumberFirst = pageRootView.findViewById(R.id.card_number_first);
            TextView cardNumberSecond = pageRootView.findViewById(R.id.card_number_second);
            TextView cardNumberFourth = pageRootView.findViewById(R.id.card_number_fourth);
            TextView cardBankName = pageRootView.findViewById(R.id.textview_card_bank_name);
            ImageView cardType = pageRootView.findViewById(R.id.imageview_credit_card_type);
            ImageView cardSecure = pageRootView.findViewById(R.id.imageview_credit_card_secure);
            ImageView cardDefault = pageRootView.findViewById(R.id.imageview_credit_card_default);
            ImageView cardBrand = pageRootView.findViewById(R.id.imageview_credit_card_brand);


            if (cards != null) {
                cardAlias.setText(cards.get(position).getCardName());
                // Shows only part of the number: characters 0-3, characters 4-5 passed through
                // AmountFormatter with the "%s**" pattern, and everything from index 12. For
                // 1234567812345678 the three parts come from 1234, 56 and 5678; numbers shorter
                // than 12 characters make substring throw.
                String cardNumber = cards.get(position).getCardNumber();
                cardNumberFirst.setText(cardNumber.substring(0, 4));
                cardNumberSecond.setText(AmountFormatter.format("%s**",cardNumber.substring(4,6)));
                cardNumberFourth.setText(cardNumber.substring(12));
                cardBankName.setText(cards.get(position).getBankName());
                cardType.setImageResource(cards.get(position).getBrandIconRes());
                if(cards.get(position) != null && cards.get(position).getBrandCode() != null){
                    String path = "https://cdn.example/cardicons"+ File.separator + cards.get(position).getBrandCode().toLowerCase()+"@3x.png";
                    GlideHelper.getGlide(context)
                            .load(path)
                            .apply(RequestOptions.circleCropTransform())
                            .fitCenter()
                            .dontAnimate()
                            .override(Target.SIZE_ORIGINAL)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // A failed load blanks the brand image; returning false lets
                                    // Glide go on with its normal failure handling.
                                    cardBrand.setImageResource(android.R.color.transparent);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide put the loaded drawable into the
                                    // view itself.
                                    return false;
                                }
                            })
                            .into(cardBrand);
                }
                // Secure status picks between two icons, while default status only toggles the
                // default marker's visibility.
                if (cards.get(position).isSecure()) {
                    cardSecure.setImageResource(R.drawable.credit_card_secured);
                } else {
                    cardSecure.setImageResource(R.drawable.credit_card_not_secured);
                }
                if (cards.get(position).isDefault()) {
                    cardDefault.setVisibility(View.VISIBLE);
                } else {
                    cardDefault.setVisibility(View.GONE);
                }
            }

            cardColorIndex = position % 3;

            // The listener captures position and opens the card at that index; context must be a
            // MainActivity, or the cast throws on click.
            pageRootView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ((MainActivity) context).addFragment(CreditCardDetailFragment.newInstance(cards.get(position)));
                    ((MainActivity) context).setToolbarTitle(getString(R.string.credit_card_detail_title));
                }
            });

            // PagerAdapter leaves adding the page to the adapter, so it must be attached to
            // container before being returned.
            container.addView(pageRootView);

            return pageRootView;
        }

        /**
         * Replaces the adapter's own list with a copy of the given items; the fragment calls it
         * before attaching the adapter, so no change notification follows.
         */
        public void setCards(List<CreditCardItem> cardItems) {
            cards.clear();
            cards.addAll(cardItems);
        }

    }
}
