/*
 * Runs the end-of-ride payment screen: a ride summary, a fare breakdown, a spinner of payment
 * methods, a tip card and a pay button, all fed by LiveData from PaymentViewModel and
 * CreditCardListViewModel. onCreate reads the ride from the CHECKOUT argument. onViewCreated
 * registers every observer and then asks the payment view model to load the pending transfer for
 * that ride id. The current-step value picks cash, Istanbul card or credit card through
 * setPaymentType, and for credit cards the loaded card list fills the spinner. The tip, 3-D Secure
 * and add-card dialogs report back through onActivityResult by request code. The final-step value
 * locks the screen and turns the pay button into a link to the review screen.
 */
package tr.com.garlavio.itaksi.payment.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import analytics.AnalyticsLogger;

import app.util.PatternFormatter;
import app.core.lib.common.util.TextFormatter;
import app.util.UiUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.call.CheckoutData;
import tr.com.garlavio.itaksi.creditcard.SecureDialogFragment;
import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddFragment;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardItem;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardListViewModel;
import tr.com.garlavio.itaksi.payment.PaymentActivity;
import tr.com.garlavio.itaksi.payment.PaymentMethod;
import tr.com.garlavio.itaksi.payment.PaymentMethodAdapter;
import tr.com.garlavio.itaksi.payment.PaymentViewModel;
import tr.com.garlavio.itaksi.payment.TipDialogFragment;
import tr.com.garlavio.itaksi.payment.TipState;
import tr.com.garlavio.itaksi.payment.review.ReviewFragment;
import tr.com.garlavio.itaksi.payment.review.ReviewInfo;
import tr.com.garlavio.itaksi.ui.view.NoDefaultSpinner;
import tr.gov.ibb.itaksi.R;

public class PaymentFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the CheckoutData that onCreate reads back.
     */
    private static final String CHECKOUT = "CHECKOUT";
    /**
     * Request codes handed to the target-fragment dialogs; onActivityResult branches on them, so
     * they must stay distinct.
     */
    private static final int TIP_REQUEST = 22;
    private static final int THREE_DS_REQUEST = 28;
    private static final int ADD_CARD_REQUEST = 88;

    // Payment method types
    private static final int TYPE_CASH = 0;
    private static final int TYPE_ISTANBUL_CARD = 1;
    private static final int TYPE_CC = 2;
    /**
     * Marks the trailing "add a new card" entry, which the card selection listener handles apart
     * from real cards. The values 0 to 2 match the literal cases in setPaymentType.
     */
    private static final int TYPE_NEW_CC = 4;

    @Inject AnalyticsLogger analytics;
    @Inject PatternFormatter priceFormatter;

    @BindView(R.id.progressbar_payment_loading) ContentLoadingProgressBar loadingProgressBar;

    @BindView(R.id.constraintlayout_payment_content) View contentLayout;
    @BindView(R.id.textview_end_trip_driver_name) TextView mDriverNameTextView;
    @BindView(R.id.textview_end_trip_taxi_plate) TextView mPlateTextView;
    @BindView(R.id.textview_end_trip_duration) TextView mDurationTextView;
    @BindView(R.id.textview_end_trip_distance) TextView mDistanceTextView;

    @BindView(R.id.spinner_end_payment_type) NoDefaultSpinner mPaymentMethodSpinner;
    @BindView(R.id.progress_bar_end_payment_type) ProgressBar mPaymentMethodProgressBar;
    @BindView(R.id.framelayout_payment_method_action) View paymentMethodActionLayout;
    @BindView(R.id.textview_payment_method_action_image) ImageView paymentMethodActionImageView;
    @BindView(R.id.textview_payment_method_action_message) TextView paymentMethodActionTextView;

    @BindView(R.id.imageview_tip) ImageView tipImageView;
    @BindView(R.id.textview_payment_tip) TextView tipTextView;
    @BindView(R.id.linearlayout_payment_tip) View costTipLayout;

    @BindView(R.id.textview_payment_balance) TextView balanceTextView;
    @BindView(R.id.linearlayout_payment_balance) View costBalanceLayout;

    @BindView(R.id.linearlayout_payment_cost_extra) View costExtraLayout;
    @BindView(R.id.textview_payment_cost_extra) TextView costExtraTextView;

    @BindView(R.id.linearlayout_payment_cost) View costLayout;
    @BindView(R.id.textview_payment_cost) TextView costTextView;

    @BindView(R.id.linearlayout_payment_discounted) View costDiscountedLayout;
    @BindView(R.id.textview_payment_total_cost_discounted) TextView costDiscountedTextView;

    @BindView(R.id.linearlayout_payment_total) View costTotalLayout;
    @BindView(R.id.textview_payment_total_cost) TextView costTotalTextView;

    @BindView(R.id.button_end_trip_pay) Button mPayButton;
    @BindView(R.id.progress_bar_end_trip_pay) ProgressBar mPayButtonProgressBar;

    @BindView(R.id.cardview_end_trip_tip) CardView mTipCardView;
    @BindView(R.id.imageview_payment_title_icon) ImageView paymentTitleImageView;
    @BindView(R.id.textview_end_trip_title) TextView paymentTitleTextView;
    @BindView(R.id.textview_end_trip_tip_percent) TextView mTipPercentTextView;
    @BindView(R.id.textview_end_trip_tip_cost) TextView mTipCostTextView;

    /**
     * Last value from the current-step LiveData; here it is only passed to the pay analytics
     * event.
     */
    private int paymentType;
    private String rideId;
    private String driverId;
    private String driverName;
    private String distance;
    private String duration;
    private String plateNumber;
    /**
     * baseFare and extraFare come from the fare and tip-amount LiveData. Their sum is the base
     * given to the tip dialog and part of the pay total.
     */
    private int baseFare;
    private int extraFare;
    /**
     * Written by both the paid-amount observer and the tip-state observer through setTipAmount, so
     * it holds whichever ran last.
     */
    private int tipAmount;
    /**
     * Id of the card entry last picked in the spinner, passed as-is to the payment calls; null
     * until a real card is selected.
     */
    private String selectedCardToken;
    private String sessionId;
    /**
     * Mirrors tipAmount > 0 through setTipAmount and is sent with the pay analytics event.
     */
    public boolean hasTip = false;
    /**
     * When true, the next selection callback on the add-card entry is swallowed instead of opening
     * the add-card dialog.
     */
    private boolean skipSelection = true;
    /**
     * Copied from the selected entry's disabled flag and read by the pay click to choose between
     * retryPayment and startCardPayment.
     */
    private boolean useCreditCard;

    /**
     * One list object shared by every PaymentMethodAdapter built here. setPaymentType and
     * showCreditCards clear and refill it in place rather than replacing it, so the adapter
     * captured by the pay click keeps seeing the current entries.
     */
    private ArrayList<PaymentMethod> paymentMethods = new ArrayList<>();

    private PaymentViewModel paymentViewModel;
    private CreditCardListViewModel creditCardViewModel;
    /**
     * Handler bound to the looper of the thread that constructs the fragment; used to reset the
     * title five seconds after an error.
     */
    private Handler handler2 = new Handler();
    /**
     * Kept so the last-step observer can dismiss the 3-D Secure dialog once the view model reports
     * the next step.
     */
    private SecureDialogFragment secureDialog;

    @Inject ViewModelFactory viewModelFactory;

    @Inject PreferenceStorage deviceInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment;
    }

    /**
     * Ride data reaches the fragment only through these arguments; onCreate leaves the ride fields
     * null when no arguments are set.
     */
    public static PaymentFragment newInstance(CheckoutData checkout) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable(CHECKOUT, checkout);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used by the retry button: shows the loading state, then asks the card view model to fetch
     * again; the result arrives through the getCards observer registered in setPaymentType.
     */
    private void reloadPayment() {
        showPaymentMethodLoading();
        creditCardViewModel.loadCards();
    }

    /**
     * Keeps hasTip in step with the amount, e.g. 0 gives false and 500 gives true.
     */
    private void setTipAmount(int tipAmount) {
        hasTip = tipAmount > 0;

        this.tipAmount = tipAmount;
    }

    /**
     * Loading, list, fixed-method and retry states share one slot; each show method makes exactly
     * one of the spinner, progress bar and action layout visible.
     */
    private void showPaymentMethodLoading() {
        mPaymentMethodSpinner.setVisibility(View.GONE);

        paymentMethodActionLayout.setVisibility(View.GONE);

        mPaymentMethodProgressBar.setVisibility(View.VISIBLE);
    }

    private void showPaymentMethodList() {
        mPaymentMethodSpinner.setVisibility(View.VISIBLE);

        paymentMethodActionLayout.setVisibility(View.GONE);
        mPaymentMethodProgressBar.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the payment section for a step value. It first hides the tip card, locks the
     * spinner, clears the list and detaches the card observer, so an earlier credit-card step
     * cannot refill the list. Values 0 and 1 add one fixed entry and leave pay disabled with a
     * waiting label. Value 2 subscribes to cards, shows the tip card and leaves pay disabled until
     * showCreditCards enables it. Any other value leaves the list empty.
     */
    public void setPaymentType(int type) {
        this.paymentType = type;

        // Hide tip box
        mTipCardView.setVisibility(View.GONE);

        mPaymentMethodSpinner.setEnabled(false);
        mPaymentMethodSpinner.setClickable(false);

        mTipPercentTextView.setText(R.string.payment_initial_tip);
        mTipCostTextView.setText("--");

        skipSelection = true;
        paymentMethods.clear();

        creditCardViewModel.clearList();
        // Removing observers before the switch means only case 2 adds one back, so repeated calls
        // do not stack card listeners.
        creditCardViewModel.getCards().removeObservers(this);

        switch (type) {
            case 0:
                // Cash
                paymentMethods.add(new PaymentMethod.Builder()
                        .setTitle(getString(R.string.all_cash))
                        .setDescription(getString(R.string.all_cash_description))
                        .setType(TYPE_CASH)
                        .build());

                // Pay stays disabled here; in this fragment it is re-enabled only by the error,
                // last-step, final-step or 3-D Secure cancel paths.
                mPayButton.setEnabled(false);
                mPayButtonProgressBar.setVisibility(View.VISIBLE);
                mPayButton.setText(getString(R.string.payment_button_waiting_text));

                showPaymentMethodList();
                break;
            case 1:
                // Istanbul Card
                paymentMethods.add(new PaymentMethod.Builder()
                        .setTitle(getString(R.string.all_istanbul_card))
                        .setDescription(getString(R.string.all_istanbul_card_description))
                        .setType(TYPE_ISTANBUL_CARD)
                        .build());

                mPayButton.setEnabled(false);
                mPayButtonProgressBar.setVisibility(View.VISIBLE);
                mPayButton.setText(getString(R.string.payment_button_waiting_text));

                showPaymentMethodList();
                break;
            case 2:
                // Credit Card
                creditCardViewModel.getCards().observe(this, new Observer<List<CreditCardItem>>() {
                    @Override
                    public void onChanged(List<CreditCardItem> creditCardItems) {
                        if (creditCardItems != null) {
                            showCreditCards(creditCardItems);
                        }
                    }
                });

                // Show tip box
                mTipCardView.setVisibility(View.VISIBLE);

                mPaymentMethodSpinner.setEnabled(true);
                mPaymentMethodSpinner.setClickable(true);

                showPaymentMethodLoading();

                mPayButtonProgressBar.setVisibility(View.GONE);
                mPayButton.setEnabled(false);
                mPayButton.setText(getString(R.string.all_pay));

                // Cards arrive through the observer registered above; the loading-event observer
                // in onViewCreated can also show the loading state.
                creditCardViewModel.loadCards();

                break;
        }

        // A fresh adapter over the shared list plus a no-op listener replace any card listener
        // left by showCreditCards, so a fixed entry never triggers card-selection logic.
        PaymentMethodAdapter adapter =
                new PaymentMethodAdapter(getActivity(), paymentMethods);
        mPaymentMethodSpinner.setAdapter(adapter);
        mPaymentMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Wraps the message as the form body "threeDSessionId=<url-encoded message>" and opens
     * SecureDialogFragment with this fragment as target under THREE_DS_REQUEST. UTF-8 is a charset
     * every Java platform must support, so the catch, which would leave the body null, is not
     * reached in practice.
     */
    public void showThreeDSecure(String html) {
        String encodedHtml = null;
        try {
            encodedHtml = "threeDSessionId=" + URLEncoder.encode(html, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        secureDialog = SecureDialogFragment.newInstance(encodedHtml);
        secureDialog.setTargetFragment(this, THREE_DS_REQUEST);
        UiUtils.showDialog(getActivity(), secureDialog,
                SecureDialogFragment.class.getCanonicalName());
    }

    /**
     * Shows the given payment method as a fixed, non-selectable item.
     *
     * @param type type of the payment method to show
     */
    public void showSelectedPayment(int type) {
        int iconResId = R.drawable.icon_pay_type_cash; // default cash payment
        int nameResId = R.string.all_cash;

        // Any value other than TYPE_CC and TYPE_ISTANBUL_CARD, including TYPE_NEW_CC, keeps the
        // cash icon and name.
        switch (type) {
            case TYPE_CC:
                iconResId = R.drawable.ic_credit_card;
                nameResId = R.string.all_credit_card;
                break;
            case TYPE_ISTANBUL_CARD:
                iconResId = R.drawable.icon_istanbul_card;
                nameResId = R.string.all_istanbul_card;
                break;
            case TYPE_CASH:
            default:
                break;
        }

        paymentMethodActionImageView.setImageResource(iconResId);
        paymentMethodActionTextView.setText(nameResId);

        mPaymentMethodProgressBar.setVisibility(View.GONE);
        mPaymentMethodSpinner.setVisibility(View.GONE);
        paymentMethodActionLayout.setVisibility(View.VISIBLE);
        // Clearing the listener drops the reload click that showRetryButton may have put on the
        // same layout, so the fixed method cannot trigger a reload.
        paymentMethodActionLayout.setOnClickListener(null);
        paymentMethodActionLayout.setClickable(false);
    }

    /**
     * Rebuilds the list with one entry per card, in order, followed by exactly one add-card entry.
     * Two cards give [card A, card B, add]. Zero cards give [add] with the no-card subtitle, and
     * pay stays disabled.
     */
    public void showCreditCards(List<CreditCardItem> cardItemList) {
        paymentMethods.clear();
        String msgAddCreditCard =
                getString(R.string.payment_dropdown_item_add_credit_card_subtitle);
        for (int i = 0; i < cardItemList.size(); i++) {
            paymentMethods.add(new PaymentMethod.Builder()
                    .setId(cardItemList.get(i).getId())
                    .setDescription(TextFormatter.formatCardNumber(cardItemList.get(i).getNumber()))
                    .setTitle(cardItemList.get(i).getName())
                    .setType(TYPE_CC)
                    .setDisabled(cardItemList.get(i).isDisabled())
                    .setEndIconVisible(cardItemList.get(i).isEndIconVisible())
                    .setInvalid(cardItemList.get(i).isInvalid())
                    .build());
        }

        if (cardItemList.size() == 0) {
            msgAddCreditCard = getString(R.string.payment_dropdown_item_no_credit_card_subtitle);
        }
        paymentMethods.add(new PaymentMethod.Builder()
                .setDescription(msgAddCreditCard)
                .setTitle(getString(R.string.payment_dropdown_item_no_credit_card_title))
                .setType(TYPE_NEW_CC)
                .build());

        PaymentMethodAdapter adapter = new PaymentMethodAdapter(context, paymentMethods);
        // True only when there are no cards, so the add entry sits at position 0 and is the
        // spinner's initial selection; skipping that one callback stops the add-card dialog from
        // opening unprompted.
        skipSelection = cardItemList.isEmpty();
        mPaymentMethodSpinner.setAdapter(adapter);
        mPaymentMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {

                // Picking the add entry opens CreditCardAddFragment, whose OK result makes
                // onActivityResult reload the cards.
                if (paymentMethods.get(position).getType() == TYPE_NEW_CC) {
                    if (skipSelection) {
                        skipSelection = false; // 1st one already selected
                    } else {
                        CreditCardAddFragment dialog = new CreditCardAddFragment();
                        dialog.setTargetFragment(PaymentFragment.this, ADD_CARD_REQUEST);
                        UiUtils.showDialog(getActivity(), dialog,
                                CreditCardAddFragment.class.getCanonicalName());
                        // Sends the spinner back to position 0. If that is also the add entry (no
                        // cards), the callback from this jump is skipped; otherwise position 0 is
                        // a card and its callback records that card. With [A, B, add], picking add
                        // opens the dialog and leaves A's token selected.
                        skipSelection = paymentMethods.get(0).getType() == TYPE_NEW_CC; // go back to first item
                        mPaymentMethodSpinner.setSelection(0);
                    }
                } else {
                    // Only real card entries reach here; their id and disabled flag drive the next
                    // pay click.
                    PaymentFragment.this.selectedCardToken = paymentMethods.get(position)
                            .getId();
                    PaymentFragment.this.useCreditCard = paymentMethods.get(position).isDisabled();
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
                timber.log.Timber.i("[onNothingSelected]");
            }
        });

        // Pay becomes usable only when at least one real card is listed.
        if (cardItemList.size() == 0) {
            mPayButton.setEnabled(false);
        } else {
            mPayButton.setEnabled(true);
        }

        showPaymentMethodList();
    }

    /**
     * Shown when card loading fails; tapping the action layout calls reloadPayment, and
     * showSelectedPayment later removes that listener.
     */
    public void showRetryButton() {
        paymentMethodActionImageView.setImageResource(R.drawable.ic_refresh_accent_48dp);
        paymentMethodActionTextView.setText(R.string.all_refresh);

        mPaymentMethodProgressBar.setVisibility(View.GONE);
        mPaymentMethodSpinner.setVisibility(View.GONE);
        paymentMethodActionLayout.setVisibility(View.VISIBLE);

        paymentMethodActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                reloadPayment();
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TIP_REQUEST: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // A missing extra gives a coefficient of 0; the view model then emits a
                        // new tip state, which the tip-state observer renders.
                        float tipCoefficient = data.getFloatExtra(
                                "COEFFICIENT_TIP",
                                0.0f);
                        paymentViewModel.setTipRate(tipCoefficient);
                    }
                }
                break;
            }
            case THREE_DS_REQUEST: {
                // 0 is Activity.RESULT_CANCELED: closing the 3-D Secure dialog unlocks pay and
                // hides its progress so the user can try again.
                if (resultCode == 0) {
                    mPayButton.setEnabled(true);
                    mPayButtonProgressBar.setVisibility(View.GONE);
                }
                break;
            }
            case ADD_CARD_REQUEST: {
                if (resultCode == Activity.RESULT_OK) {
                    // A new card was saved, so the list is fetched again and the getCards observer
                    // rebuilds the spinner.
                    creditCardViewModel.loadCards();
                }
                break;
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // newInstance always stores CheckoutData, so the parcelable is expected to be present
            // whenever arguments exist.
            CheckoutData checkout = getArguments().getParcelable(CHECKOUT);
            rideId = checkout.getRideId();
            plateNumber = checkout.getPlate();
            driverName = checkout.getDriverName();
            duration = checkout.getDuration();
            distance = checkout.getDistance();
            driverId = checkout.getDriverId();
        }
        skipSelection = true;

        sessionId = deviceInfo.getVehicleType();
    }

    @OnClick(R.id.cardview_end_trip_tip) public void onTipClick() {
        // The dialog gets fare plus extra, without the current tip; the chosen coefficient comes
        // back under TIP_REQUEST.
        TipDialogFragment dialog = TipDialogFragment.newInstance(baseFare + extraFare);
        dialog.setTargetFragment(this, TIP_REQUEST);
        UiUtils.showDialog(getActivity(), dialog, TipDialogFragment.class.getCanonicalName());
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // show progress bar until the fare arrives
        loadingProgressBar.show();
        // Content stays hidden until the first fare value arrives; the fare observer then reveals
        // it.
        contentLayout.setVisibility(View.GONE);

        paymentViewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(PaymentViewModel.class);

        // setPaymentType uses creditCardViewModel, which is assigned further down. Lifecycle-bound
        // LiveData observers receive values only once the fragment is at least started, so that
        // assignment runs first.
        paymentViewModel.getCurrentStep().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer transferType) {
                setPaymentType(transferType);
            }
        });

        paymentViewModel.getFare().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer fare) {
                // The isShown check makes the progress-to-content swap happen on the first fare
                // value only; later values just update the text.
                if (loadingProgressBar.isShown()) {
                    loadingProgressBar.hide();
                    contentLayout.setVisibility(View.VISIBLE);
                }
                costTextView.setText(priceFormatter.formatInt(fare));
                baseFare = fare;
            }
        });

        // The tip-amount value is stored as extraFare and shown in the extra-cost row, not as
        // tipAmount.
        paymentViewModel.getTipAmount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer tip) {
                costExtraTextView.setText(priceFormatter.formatInt(tip));
                extraFare = tip;
            }
        });

        paymentViewModel.getTotal().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer total) {
                costTotalTextView.setText(priceFormatter.formatInt(total));
            }
        });

        paymentViewModel.getDiscount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer discountedFare) {
                // The discount row appears only for positive values; zero hides it.
                if (discountedFare > 0) {
                    costDiscountedTextView.setText(priceFormatter.formatInt(discountedFare));
                    costDiscountedLayout.setVisibility(View.VISIBLE);
                } else {
                    costDiscountedLayout.setVisibility(View.GONE);
                }
            }
        });

        paymentViewModel.getPaidAmount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer paidAmount) {
                // Also overwrites tipAmount, which the pay total reads, e.g. a paid amount of 700
                // gives tipAmount 700 and hasTip true.
                setTipAmount(paidAmount);
                if (paidAmount > 0) {
                    tipTextView.setText(priceFormatter.formatInt(paidAmount));
                    costTipLayout.setVisibility(View.VISIBLE);
                } else {
                    costTipLayout.setVisibility(View.GONE);
                }
            }
        });

        paymentViewModel.getBalance().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer balance) {
                // The balance row appears only for positive values; zero or less hides it.
                if (balance > 0) {
                    balanceTextView.setText(priceFormatter.formatInt(balance));
                    costBalanceLayout.setVisibility(View.VISIBLE);
                } else {
                    costBalanceLayout.setVisibility(View.GONE);
                }
            }
        });

        paymentViewModel.getFinalStep().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer finalStep) {
                // The final step locks the screen: card loading stops, the tip card and spinner
                // stop reacting, a done title fades in and pay turns into a review button.
                creditCardViewModel.cancelLoading();

                // Removes the click listener that the @OnClick binding put on the tip card, so no
                // tip dialog can open after payment.
                mTipCardView.setOnClickListener(null);

                mPaymentMethodSpinner.setClickable(false);

                mPaymentMethodSpinner.setEnabled(false);

                paymentTitleImageView.setVisibility(View.VISIBLE);

                paymentTitleTextView.setText(R.string.payment_done);

                tipImageView.setVisibility(View.GONE);

                paymentTitleImageView.setImageResource(R.drawable.ic_done);

                // The title container is looked up in the activity's view tree and faded from
                // alpha 0 to 1 over 750 ms.
                View linearLayout = getActivity().findViewById(R.id.linearLayout_payment_title);

                linearLayout.setAlpha(0f);
                linearLayout.animate().setDuration(750).alpha(1f).start();

                mPayButton.setEnabled(true);
                mPayButton.setText(R.string.payment_score_button);
                // Replaces the click listener that RxView.clicks installed on the button, so the
                // payment subscription below stops receiving clicks. The cast needs the host
                // activity to be PaymentActivity.
                mPayButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ReviewInfo reviewInfo = new ReviewInfo.Builder()
                                .setDriverPhoto(driverId)
                                .setDriverName(driverName)
                                .setReviewId(rideId)
                                .setTaxiPlate(plateNumber)
                                .build();
                        ((PaymentActivity) getActivity())
                                .showFragment(ReviewFragment.newInstance(reviewInfo));
                    }
                });
                // The final-step value is read as a payment type; unknown values show cash.
                showSelectedPayment(finalStep);

                analytics.setUserValue("RIDE_COUNT", 1);
            }
        });

        paymentViewModel.getTipState().observe(this, new Observer<TipState>() {
            @Override
            public void onChanged(TipState tipState) {
                // The rate is compared exactly with 0.1f and 0.2f; any other rate shows the
                // initial label and "--", while tipAmount still takes the computed tip.
                mTipCostTextView.setText(priceFormatter.formatInt(tipState.computeTip()));
                setTipAmount(tipState.computeTip());
                if (tipState.getRate() == 0.1f) {
                    mTipPercentTextView.setText(R.string.payment_ten_tip);
                } else if (tipState.getRate() == 0.2f) {
                    mTipPercentTextView.setText(R.string.payment_twenty_tip);
                } else {
                    mTipPercentTextView.setText(R.string.payment_initial_tip);
                    mTipCostTextView.setText("--");
                }
            }
        });

        paymentViewModel.getErrorEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMessage) {
                // An error shows the failed icon and the message, or a try-again text when the
                // message is null, fades the title in and unlocks pay. Each error posts its own
                // reset, which restores the initial title after 5000 ms.
                paymentTitleImageView.setVisibility(View.VISIBLE);
                paymentTitleImageView.setImageResource(R.drawable.ic_failed);
                if (errorMessage != null) {
                    paymentTitleTextView.setText(errorMessage);
                } else {
                    paymentTitleTextView.setText(R.string.all_try_again);
                }
                View linearLayout = getActivity().findViewById(R.id.linearLayout_payment_title);

                linearLayout.setAlpha(0f);
                linearLayout.animate().setDuration(750).alpha(1f).start();

                mPayButton.setEnabled(true);
                handler2.postDelayed(new Runnable() {
                    @Override public void run() {
                        paymentTitleImageView.setVisibility(View.GONE);
                        paymentTitleTextView.setText(R.string.payment_initial_title);
                    }
                }, 5000);
            }
        });

        paymentViewModel.getMessageEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // Any non-empty message is treated as 3-D Secure content and opens the secure
                // dialog.
                if (!TextUtils.isEmpty(message)) {
                    showThreeDSecure(message);
                }
            }
        });

        paymentViewModel.getLastStep().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer step) {
                // The dialog is dismissed only when it exists and is currently showing; a step of
                // 2 also unlocks pay.
                if (secureDialog != null &&
                        secureDialog.getDialog() != null &&
                        secureDialog.getDialog().isShowing()) {
                    secureDialog.dismiss();
                }
                if (step == 2) {
                    mPayButton.setEnabled(true);
                }
            }
        });

        creditCardViewModel = ViewModelProviders.of(this, viewModelFactory)
                .get((CreditCardListViewModel.class));

        // A card loading failure replaces the spinner with the retry action.
        creditCardViewModel.getError2().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                showRetryButton();
            }
        });

        // Each loading event puts the payment slot back into its progress state.
        creditCardViewModel.getLoadingEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showPaymentMethodLoading();
            }
        });

        // Must come after the observers are registered, because every result of the
        // pending-transfer load is delivered through them.
        paymentViewModel.setTransferId(rideId);
        paymentViewModel.loadPendingTransfer();

        // Initial view visibility
        costBalanceLayout.setVisibility(View.GONE);
        costTipLayout.setVisibility(View.GONE);
        costDiscountedLayout.setVisibility(View.GONE);

        mDriverNameTextView.setText(driverName);
        // The plate goes through TextFormatter before display, while the other ride fields are
        // shown as received.
        mPlateTextView.setText(TextFormatter.formatPlate(plateNumber));
        mDurationTextView.setText(duration);
        mDistanceTextView.setText(distance);

        // This adapter is captured by the pay click. Later adapters set on the spinner share the
        // same list, so isEnabled here checks the entry currently at the selected position.
        final PaymentMethodAdapter adapter = new PaymentMethodAdapter(getActivity(),
                paymentMethods);
        mPaymentMethodSpinner.setAdapter(adapter);
        mPaymentMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The title icon stays hidden until a done or failed state sets it.
        paymentTitleImageView.setVisibility(View.GONE);

        // Pay clicks arrive as an Rx stream observed on the main thread. The final-step observer
        // later swaps in a plain listener, which ends this stream's clicks.
        com.jakewharton.rxbinding2.view.RxView.clicks(mPayButton)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(click -> {
                    // A usable selected entry starts a payment; otherwise a dialog with the
                    // expired-card title and content is shown.
                    if (adapter.isEnabled(mPaymentMethodSpinner.getSelectedItemPosition())) {
                        mPayButtonProgressBar.setVisibility(View.VISIBLE);
                        // Pay is disabled with its progress shown until the error, last-step,
                        // cancel or final-step paths unlock it.
                        mPayButton.setEnabled(false);

                        // For example, 10000 + 2000 + 1000 gives 13000, below 15000, so with
                        // useCreditCard set retryPayment runs and the pay event is logged. At
                        // 15000 or more, or with the flag unset, startCardPayment runs and no pay
                        // event is logged.
                        int total = baseFare + extraFare + tipAmount;

                        if (useCreditCard && total < 15000) {
                            paymentViewModel.retryPayment(selectedCardToken);
                            analytics.logEvent("EVENT_PAY", paymentType, duration,
                                    baseFare + extraFare, distance, hasTip, sessionId);
                        } else {
                            paymentViewModel.startCardPayment(selectedCardToken);
                        }

                    } else {
                        com.afollestad.materialdialogs.MaterialDialog.Builder materialDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
                        materialDialog.title(R.string.credit_card_detail_expired_title);
                        materialDialog.content(R.string.credit_card_detail_expired_content);
                        materialDialog.positiveText(R.string.all_done);
                        materialDialog.show();
                    }
                });
    }
}
