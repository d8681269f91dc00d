/*
 * Drives the end-of-trip checkout screen against the local server's finance paths: the bill while
 * the driver has not confirmed it, the tip dialog's effect on the total, card payment with and
 * without the bank's 3-D step, an expired card, the payment drop-down, and the driver rating that
 * follows payment. Each test opens a bill with finance().openBill, opens checkout with
 * openCheckout, then waits on screen text or reads amounts. The fourth openBill argument selects
 * the payment type: 0 in the cash cases, 1 for the Istanbul card, 2 for card payments. The private
 * helpers open checkout, pick a tip and pay, in that order.
 */
package tr.com.garlavio.itaksi.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.FinanceSteps.amount;
import static testing.FinanceSteps.awaitText;
import static testing.FinanceSteps.bankAnswers;
import static testing.FinanceSteps.finance;
import static testing.FinanceSteps.openCheckout;
import static testing.FinanceSteps.rider;
import static testing.FinanceSteps.screen;
import static testing.FinanceSteps.shows;
import static testing.FinanceSteps.string;
import static testing.FinanceSteps.tap;
import static testing.FinanceSteps.text;
import static testing.FinanceSteps.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.time.YearMonth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.CallPaths;
import standin.FinancePaths;
import standin.Riders;
import testing.AppRun;
import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddFragment;
import tr.com.garlavio.itaksi.payment.review.ReviewFragment;
import tr.gov.ibb.itaksi.R;

/** Checkout at a trip's end: live status, tip, paying by card (directly or with 3-D Secure), rating the driver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class PaymentJobsTest {

    @Before
    public void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void checkoutShowsTheBillUntilTheDriverConfirmsPayment() throws Exception {
        // A separate phone number per test keeps each rider's cards, bills and ratings apart.
        Riders.Rider rider = rider("5551000001");

        // cash, with an extra fee
        finance().openBill("T-cash", rider, "D-1", 0, 125, 15);
        openCheckout("T-cash", "34ABC123", "Mehmet Kaya", "D-1");
        // The waiting label on the pay button shows the bill is open and not yet confirmed by the
        // driver.
        awaitText(string(R.string.payment_button_waiting_text), 8000);
        assertTrue(screen().contains(string(R.string.all_cash)));
        assertEquals("125", amount(R.id.textview_payment_cost));
        assertEquals("15", amount(R.id.textview_payment_cost_extra));
        // The total is fare plus extra fee: 125 + 15 = 140.
        assertEquals("140", amount(R.id.textview_payment_total_cost));
        finance().driverConfirmsPaid("T-cash", 0);
        awaitText(string(R.string.payment_done), 8000);
        // Once paid, the pay button turns into the rate button.
        assertEquals(string(R.string.payment_score_button), text(R.id.button_end_trip_pay));

        // Istanbul card, with a promotion and a balance; the driver's side reports a tip
        FinancePaths.Bill bill = finance().openBill("T-ist", rider, "D-1", 1, 80, 0);
        bill.promotionAmount = 30;
        bill.balance = 12;
        openCheckout("T-ist", "34ABC123", "Mehmet Kaya", "D-1");
        awaitText(string(R.string.all_istanbul_card), 8000);
        // With a promotion of 30 off a fare of 80, the discounted total is 80 - 30 = 50; the
        // balance of 12 is shown on its own line.
        assertEquals("50", amount(R.id.textview_payment_total_cost_discounted));
        assertEquals("12", amount(R.id.textview_payment_balance));
        finance().driverConfirmsPaid("T-ist", 8);
        awaitText(string(R.string.payment_done), 8000);
        assertEquals("8", amount(R.id.textview_payment_tip));
        // After the driver reports a tip of 8, the total shown is the fare plus tip: 80 + 8 = 88.
        assertEquals("88", amount(R.id.textview_payment_total_cost));
    }

    @Test
    public void aTipOfTenOrTwentyPercentChangesTheTotal() throws Exception {
        Riders.Rider rider = rider("5551000002");
        finance().openBill("T-tip", rider, "D-2", 2, 100, 20);
        openCheckout("T-tip", "34TIP22", "Zeynep Ak", "D-2");
        // Waits until the bill has loaded, fare 100 plus extra 20; the result is not asserted
        // because the next checks read the same field.
        AppRun.await(() -> "120".equals(amount(R.id.textview_payment_total_cost)), 8000);

        chooseTip(R.id.framelayout_tip_ten_percent);
        assertEquals(string(R.string.payment_ten_tip), text(R.id.textview_end_trip_tip_percent));
        assertEquals("12", amount(R.id.textview_end_trip_tip_cost));
        // Ten percent of the 120 total is 12, giving 132.
        assertEquals("132", amount(R.id.textview_payment_total_cost));

        chooseTip(R.id.framelayout_tip_twenty_percent);
        assertEquals(string(R.string.payment_twenty_tip), text(R.id.textview_end_trip_tip_percent));
        assertEquals("24", amount(R.id.textview_end_trip_tip_cost));
        // Twenty percent replaces the ten, not adds to it: 24 on 120, giving 144.
        assertEquals("144", amount(R.id.textview_payment_total_cost));

        chooseTip(R.id.framelayout_tip_no_tip);
        assertEquals(string(R.string.payment_initial_tip), text(R.id.textview_end_trip_tip_percent));
        // With no tip the tip cost shows the placeholder and the total returns to 120.
        assertEquals("--", text(R.id.textview_end_trip_tip_cost));
        assertEquals("120", amount(R.id.textview_payment_total_cost));
    }

    @Test
    public void payByCardDirectlyOrWithThreeDSecure() throws Exception {
        Riders.Rider rider = rider("5551000003");

        // a 3-D verified card and a total under the limit: paid at once
        FinancePaths.Card secured = finance().addCard(rider, "4111111111111111", "Work", YearMonth.now().plusYears(2), true);
        FinancePaths.Bill direct = finance().openBill("T-direct", rider, "D-3", 2, 100, 20);
        payWithTheFirstCard("T-direct", 0);
        awaitText(string(R.string.payment_done), 10000);
        assertTrue(direct.paid);
        // The bill records which card paid it, so this checks the card listed first was the one
        // charged.
        assertEquals(secured.id, direct.cardId);
        // The already-verified card must not go through the verify endpoint at all.
        assertFalse(AppRun.server.log.contains("POST /v1/finance/card/verify"));

        // a card not verified yet, with a 10 % tip: the bank's 3-D page, then fare, extra fee and tip are paid
        FinancePaths.Card plain = finance().addCard(rider, "5400610000000001", "Home", YearMonth.now().plusYears(1), false);
        secured.isDefault = false;
        // Swapping the default puts the unverified card first, which payWithTheFirstCard then
        // uses.
        plain.isDefault = true;
        FinancePaths.Bill threeD = finance().openBill("T-3d", rider, "D-3", 2, 200, 0);
        // The last session before paying is kept so bankAnswers can find the one this payment
        // opens afterwards.
        FinancePaths.Session before = finance().lastSession(rider.id);
        payWithTheFirstCard("T-3d", R.id.framelayout_tip_ten_percent);
        // true is passed in both 3-D cases, including the refused one, where the refusal comes
        // after the bank step.
        bankAnswers(rider, before, true);
        awaitText(string(R.string.payment_done), 12000);
        assertTrue(threeD.paid);
        assertEquals(plain.id, threeD.cardId);
        // The tip is ten percent of fare 200 plus extra 0, which is 20.
        assertEquals(20, threeD.tip);

        // the payment is refused after 3-D Secure: the screen shows the code and message
        plain.limit = 50;
        // A fare of 100 is above the card's limit of 50 set just before.
        FinancePaths.Bill refused = finance().openBill("T-limit", rider, "D-3", 2, 100, 0);
        before = finance().lastSession(rider.id);
        payWithTheFirstCard("T-limit", 0);
        bankAnswers(rider, before, true);
        awaitText("51, Insufficient card limit", 12000);
        assertFalse(refused.paid);
    }

    @Test
    public void anExpiredCardShowsTheExpiredDialog() throws Exception {
        Riders.Rider rider = rider("5551000004");
        finance().addCard(rider, "4111111111111111", "Old", YearMonth.now().minusMonths(1), true);
        FinancePaths.Bill bill = finance().openBill("T-expired", rider, "D-4", 2, 100, 0);
        payWithTheFirstCard("T-expired", 0);
        awaitText(string(R.string.credit_card_detail_expired_title), 5000);
        assertFalse(bill.paid);
        // The expired card is stopped before any credit payment request is sent.
        assertFalse(AppRun.server.log.contains("POST /v1/finance/payment/credit"));
    }

    @Test
    public void theAddCardRowOpensTheCardFormEachTimeItIsPicked() throws Exception {
        Riders.Rider rider = rider("5551000006");
        finance().addCard(rider, "4111111111111111", "Work", YearMonth.now().plusYears(2), true);
        finance().openBill("T-addcard", rider, "D-6", 2, 100, 0);
        openCheckout("T-addcard", "34CARD6", "Can Er", "D-6");
        // Pay is enabled only once a saved card is listed; on timeout the whole screen is dumped
        // into the error.
        if (!AppRun.await(() -> view(R.id.button_end_trip_pay).isEnabled(), 8000)) {
            throw new AssertionError("no saved card listed:\n" + screen());
        }
        Spinner methods = view(R.id.spinner_end_payment_type);
        assertEquals(2, methods.getCount()); // the saved card, then "add card"
        String cardForm = CreditCardAddFragment.class.getCanonicalName();

        // a pick in the drop-down notifies once, after layout (Robolectric's setSelection(int) also calls the
        // listener at once, which a device does not)
        methods.setSelection(1, false);
        // The card form is a dialog fragment found by its canonical class name, so that name is
        // the tag to look for.
        assertTrue("the first pick opens no card form", AppRun.await(() -> shows(cardForm), 3000));
        ((DialogFragment) ((FragmentActivity) AppRun.current).getSupportFragmentManager().findFragmentByTag(cardForm))
                .getDialog().onBackPressed();
        // A back press on the form's dialog must close it before the drop-down is tried again.
        assertTrue(AppRun.await(() -> !shows(cardForm), 3000));

        // The same position is picked again; the form must open a second time.
        methods.setSelection(1, false);
        assertTrue("the pick after closing the form opens none", AppRun.await(() -> shows(cardForm), 3000));
    }

    @Test
    public void rateTheDriverAfterPaying() throws Exception {
        Riders.Rider rider = rider("5551000005");

        // a low score: no score first, then no comment, then a comment and a checked box
        finance().openBill("T-rate", rider, "D-9", 0, 60, 0);
        finance().driverConfirmsPaid("T-rate", 0);
        // The bill is confirmed paid before checkout opens, so the rate button is there to tap.
        Activity checkout = openReview("T-rate");
        // Confirming with no score yet must show the score error dialog.
        tap(R.id.button_review_confirm);
        awaitText(string(R.string.review_score_error_title), 3000);
        // The error dialog is dismissed so later text waits do not match it.
        ShadowDialog.getLatestDialog().dismiss();
        ((RatingBar) view(R.id.ratingbar_review_score)).setRating(2);
        // A score of 2 shows the forward checkbox.
        assertEquals(View.VISIBLE, view(R.id.checkbox_review_forward).getVisibility());
        tap(R.id.button_review_confirm);
        // A low score without a comment is refused.
        awaitText(string(R.string.review_comment_error), 3000);
        ((EditText) view(R.id.edittext_review_comment)).setText("Drove too fast");
        ((CheckBox) view(R.id.checkbox_review_forward)).performClick();
        tap(R.id.button_review_confirm);
        awaitText(string(R.string.review_thanks_dialog_content), 5000);
        // Three seconds of main looper time are run so the finish that follows the thanks dialog
        // takes place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(checkout.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        // Ratings are stored in the order sent, so index 0 is this first review.
        FinancePaths.Rating low = finance().ratings.get(0);
        assertEquals(2, low.score);
        assertEquals("Drove too fast", low.comment);
        assertTrue(low.forward);
        // Only the forward box was ticked, so the plate mismatch flag stays false.
        assertFalse(low.plateMismatch);

        // a high score needs no comment and sends no flags
        finance().openBill("T-rate2", rider, "D-9", 0, 40, 0);
        finance().driverConfirmsPaid("T-rate2", 0);
        openReview("T-rate2");
        ((RatingBar) view(R.id.ratingbar_review_score)).setRating(5);
        // A score of 5 hides the forward checkbox.
        assertEquals(View.GONE, view(R.id.checkbox_review_forward).getVisibility());
        tap(R.id.button_review_confirm);
        awaitText(string(R.string.review_thanks_dialog_content), 5000);
        assertEquals(5, finance().ratings.get(1).score);
        assertFalse(finance().ratings.get(1).forward);
        // The driver's average over the two reviews is (2 + 5) / 2 = 3.5, compared within 0.001.
        assertEquals(3.5, CallPaths.of(AppRun.server).averageRating("D-9"), 0.001);
    }

    /** Opens the checkout of a paid transfer and taps the rate button. */
    private Activity openReview(String transferId) throws Exception {
        // Every review opens checkout for the same plate, driver name and driver D-9, so both
        // ratings count toward one driver.
        Activity checkout = openCheckout(transferId, "34XYZ99", "Ali Demir", "D-9");
        // The rate label on the pay button means the bill is already paid.
        awaitText(string(R.string.payment_score_button), 8000);
        tap(R.id.button_end_trip_pay);
        if (!AppRun.await(() -> shows(ReviewFragment.class.getCanonicalName()) && view(R.id.ratingbar_review_score) != null, 3000)) {
            throw new AssertionError("no review screen:\n" + screen());
        }
        return checkout;
    }

    /** Opens the checkout of a card-paid transfer, picks a tip (or none) and pays with the card listed first. */
    private void payWithTheFirstCard(String transferId, int tipOption) throws Exception {
        // Card payments all open checkout with driver D-3 and the same plate and name, whichever
        // bill is passed.
        openCheckout(transferId, "34CARD3", "Can Er", "D-3");
        if (!AppRun.await(() -> view(R.id.button_end_trip_pay).isEnabled(), 8000)) {
            throw new AssertionError("pay stays disabled:\n" + screen());
        }
        // 0 means no tip; Android resource ids are never 0.
        if (tipOption != 0) chooseTip(tipOption);
        tap(R.id.button_end_trip_pay);
    }

    private void chooseTip(int option) throws Exception {
        // Tapping the tip card opens TipDialogFragment; the wait also needs the chosen option's
        // view, so tapping it cannot miss.
        tap(R.id.cardview_end_trip_tip);
        if (!AppRun.await(() -> shows(TipDialogFragment.class.getCanonicalName()) && view(option) != null, 3000)) {
            throw new AssertionError("no tip dialog:\n" + screen());
        }
        tap(option);
        tap(R.id.button_tip_add);
        // The result is not checked; callers assert the tip text and totals themselves.
        AppRun.await(() -> !shows(TipDialogFragment.class.getCanonicalName()), 2000);
    }
}
