/*
 * Robolectric tests that drive the drawer's card screens against a local server, which is started
 * before each test and stopped after it. Each test creates a rider, seeds cards through finance(),
 * launches the app and opens the cards item. It then waits on views and checks both what is on
 * screen and the server's state: its card objects and its log of requests. Wherever a 3-D step
 * runs, the rider's last session is read before the tap, and bankAnswers gets it afterwards. The
 * private helpers all look views up in the current activity, so they only work once openCards has
 * launched it.
 */
package tr.com.garlavio.itaksi.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.FinanceSteps.awaitText;
import static testing.FinanceSteps.bankAnswers;
import static testing.FinanceSteps.finance;
import static testing.FinanceSteps.rider;
import static testing.FinanceSteps.screen;
import static testing.FinanceSteps.shows;
import static testing.FinanceSteps.string;
import static testing.FinanceSteps.tap;
import static testing.FinanceSteps.text;
import static testing.FinanceSteps.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;


import java.time.Duration;
import java.time.YearMonth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import standin.FinancePaths;
import standin.Riders;
import testing.AppRun;
import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddFragment;
import tr.com.garlavio.itaksi.creditcard.detail.CreditCardDetailFragment;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardItemMapper;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardListMapper;
import tr.com.garlavio.itaksi.main.BaseActivity;
import tr.gov.ibb.itaksi.R;

/** The cards screen of the drawer: the list, adding a card with 3-D Secure, a card's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class CardJobsTest {

    /**
     * A fresh server for each test, so each test's request-log assertions only see that test's
     * traffic.
     */
    @Before
    public void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void theListShowsTheDefaultCardFirst() throws Exception {
        // Each test signs in with its own phone number, so riders and their cards stay apart on
        // the server.
        Riders.Rider rider = rider("5552000001");
        FinancePaths.Card work = finance().addCard(rider, "4111111111111111", "Work", YearMonth.now().plusYears(2), true);
        FinancePaths.Card home = finance().addCard(rider, "5400610000000001", "Home", YearMonth.now().plusYears(1), false);
        finance().addCard(rider, "9792000000000003", "Troy", YearMonth.now().plusYears(3), false);
        // The flags are changed on the server's card objects after they were added and before the
        // app opens, so the list must use the server's current default. The test expects Home
        // first, not Work, which was added as default.
        work.isDefault = false;
        home.isDefault = true;

        ViewPager pager = openCards(3);
        View first = pager.getChildAt(0);
        assertEquals("Home", textIn(first, R.id.tvCardName));
        // Masking example: "5400610000000001" shows "5400", then "61**" (digits five and six plus
        // two stars), then "0001". The third group is not checked.
        assertEquals("5400", textIn(first, R.id.card_number_first));
        assertEquals("61**", textIn(first, R.id.card_number_second));
        assertEquals("0001", textIn(first, R.id.card_number_fourth));
        assertEquals("Istanbul Bank", textIn(first, R.id.textview_card_bank_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.imageview_credit_card_default).getVisibility());
        // Only the default card's page shows the default marker. The second page's marker is
        // expected to be GONE, not INVISIBLE.
        assertEquals(View.GONE, pager.getChildAt(1).findViewById(R.id.imageview_credit_card_default).getVisibility());

        // a list answer without its card list has no rows
        CardListResponse noList = new com.google.gson.Gson().fromJson("{\"responseHeader\":{\"resultCode\":\"0\"}}", CardListResponse.class);
        // The item mapper is built with null because no row gets mapped. The point is that apply
        // returns an empty list instead of throwing when the JSON has no card list field.
        assertEquals(0, new CreditCardListMapper(new CreditCardItemMapper(null)).apply(noList).size());
    }

    @Test
    public void addACardWithThreeDSecure() throws Exception {
        Riders.Rider rider = rider("5552000002");
        openCards(0);
        // A new rider has no cards, so the empty layout is shown in place of the pager.
        assertEquals(View.VISIBLE, view(R.id.linearlayout_credit_card_list_empty).getVisibility());

        // a number that fails the Luhn check, then the agreement left off: nothing is sent
        openAddCard();
        // Fifteen digits are typed here, and one more digit is appended below, to reach sixteen
        // digits whose last digit fails the check.
        fill("Work", "411111111111111", "Ayse Yilmaz", true);
        typeNumber("2");
        // The field groups digits in fours with spaces as they are appended one by one.
        assertEquals("4111 1111 1111 1112", ((TextInputLayout) view(R.id.input_add_card_number)).getEditText().getText().toString());
        tap(R.id.add_button);
        // awaitText polls for up to 2000 ms. If the hint never shows, the test fails.
        awaitText(string(R.string.credit_card_add_invalid_hint), 2000);
        // The number is cleared and typed again, because typeNumber only appends.
        clearNumber();
        typeNumber("4111111111111111");
        ((Switch) view(R.id.switch_agreement)).setChecked(false);
        tap(R.id.add_button);
        awaitText(string(R.string.credit_card_agreement_warning_title), 2000);
        // The request log holds "METHOD path" strings. Because the hash request is absent, the
        // agreement check must stop the add before any request is made.
        assertFalse(AppRun.server.log.contains("GET /v1/finance/card/hash"));
        // The agreement warning is a dialog. It must be dismissed so the later taps reach the form
        // again.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // agreement on: token, 3-D page, added; the list reloads
        ((Switch) view(R.id.switch_agreement)).setChecked(true);
        // The last session before the tap is handed to bankAnswers, with true, after Add is
        // tapped. The add is then expected to end confirmed.
        FinancePaths.Session before = finance().lastSession(rider.id);
        tap(R.id.add_button);
        bankAnswers(rider, before, true);
        awaitText(string(R.string.credit_card_add_confirmed), 10000);
        // Moves the main looper's clock 3 s forward, so delayed tasks posted after the
        // confirmation run before the list is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitPages(1);
        FinancePaths.Card work = finance().cardsOf(rider.id).get(0);
        assertEquals("Work", work.alias);
        // The server stores the full number, not the masked one, and marks the card as 3-D
        // secured.
        assertEquals("4111111111111111", work.number);
        assertTrue(work.threeD);

        // the same card again: already added
        openAddCard();
        // The same number under a new alias must be refused, and the count below stays at one.
        fill("Again", "4111111111111111", "Ayse Yilmaz", true);
        before = finance().lastSession(rider.id);
        tap(R.id.add_button);
        bankAnswers(rider, before, true);
        awaitText(string(R.string.credit_card_add_already_added), 10000);
        assertEquals(1, finance().cardsOf(rider.id).size());
    }

    @Test
    public void cardDetailRenamesSetsDefaultSecuresAndDeletes() throws Exception {
        Riders.Rider rider = rider("5552000003");
        FinancePaths.Card work = finance().addCard(rider, "4111111111111111", "Work", YearMonth.now().plusYears(2), true);
        FinancePaths.Card home = finance().addCard(rider, "5400610000000001", "Home", YearMonth.now().plusYears(1), false);
        // The page order is not checked here, so the loop finds the Home page by its name and
        // falls back to the first child.
        ViewPager pager = openCards(2);
        View homePage = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("Home".equals(textIn(pager.getChildAt(i), R.id.tvCardName))) homePage = pager.getChildAt(i);
        }
        homePage.performClick();
        // Waits up to 3 s for the detail fragment and its name field. On a timeout, the screen
        // dump goes into the error.
        if (!AppRun.await(() -> shows(CreditCardDetailFragment.class.getCanonicalName()) && view(R.id.input_card_Name) != null, 3000)) {
            throw new AssertionError("no card detail:\n" + screen());
        }

        // rename; saving an unchanged name sends nothing
        menu(R.id.action_edit);
        ((TextInputLayout) view(R.id.input_card_Name)).getEditText().setText("Family");
        // Saving goes through the toolbar menu, and each menu call adds a 200 ms pause.
        menu(R.id.action_save);
        awaitText(string(R.string.credit_card_detail_alias_update_confirmed), 5000);
        // home is the server's own card object returned by addCard, so the new alias can be read
        // on it directly.
        assertEquals("Family", home.alias);
        menu(R.id.action_edit);
        menu(R.id.action_save);
        // The condition is never true, so this is a plain 300 ms wait that gives any stray second
        // request time to arrive.
        AppRun.await(() -> false, 300);
        // Exactly one alias update in the log: the first save sent it, and the save with an
        // unchanged name did not.
        assertEquals(1, AppRun.server.log.stream().filter(s -> s.equals("POST /v1/finance/card/update/alias")).count());

        // default
        tap(R.id.framelayout_credit_card_detail_default_row);
        awaitText(string(R.string.credit_card_detail_default_update_confirmed), 5000);
        assertTrue(home.isDefault);
        assertFalse(work.isDefault);
        // Once the card is the default, the row that makes it default is hidden.
        assertEquals(View.GONE, view(R.id.framelayout_credit_card_detail_default_row).getVisibility());

        // secure with 3-D
        FinancePaths.Session before = finance().lastSession(rider.id);
        // The detail screen starts the same 3-D flow as adding a card, so the session is read
        // before the tap here too.
        tap(R.id.framelayout_credit_card_detail_secure_row);
        bankAnswers(rider, before, true);
        awaitText(string(R.string.credit_card_detail_secure_confirmed), 10000);
        assertTrue(home.threeD);

        // delete; the list comes back with the other card
        menu(R.id.action_edit);
        // The delete button is reached after entering edit mode through the menu.
        tap(R.id.button_detail_delete);
        awaitText(string(R.string.credit_card_detail_delete_confirmed), 5000);
        // Lets the delayed return to the list run, so the list can reload with one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitPages(1);
        assertEquals(1, finance().cardsOf(rider.id).size());
        // textIn searches the whole pager, so with one card left it finds that card's name.
        assertEquals("Work", textIn(pager(), R.id.tvCardName));
    }

    /** Launches the app for the signed-in rider and opens "cards" from the drawer; waits for that many cards. */
    @Test
    public void theScanIconFillsTheNumberFromCardIo() throws Exception {
        // A rider with no cards, so openCards waits for the empty layout and returns null.
        rider("5552000004");
        openCards(0);
        openAddCard();
        EditText number = ((TextInputLayout) view(R.id.input_add_card_number)).getEditText();
        // Only an ACTION_UP is dispatched, at x = right − 1 and half the field's height, which is
        // near the field's right end. The test expects this to start the scanner.
        MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                number.getRight() - 1, number.getHeight() / 2f, 0);
        number.dispatchTouchEvent(up);
        // Robolectric records the intent the tap started, together with its request code.
        ShadowActivity.IntentForResult scan = shadowOf(AppRun.current).getNextStartedActivityForResult();
        assertEquals(CardIOActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner's result is the CreditCard stored under the card.io scan-result extra key.
        Intent result = new Intent().putExtra("io.card.payment.scanResult",
                new CreditCard("5400610000000001", 5, 2029, "123", null, "AYSE YILMAZ"));
        ((androidx.activity.ComponentActivity) AppRun.current).getActivityResultRegistry()
                .dispatchResult(scan.requestCode, Activity.RESULT_OK, result);
        // Gives the callback 200 ms to fill the field.
        AppRun.await(() -> false, 200);
        // The scanned number is formatted in groups of four, the same as typed digits.
        assertEquals("5400 6100 0000 0001", number.getText().toString());
    }

    /**
     * Launches the app, opens the cards item from the drawer and waits for the given number of
     * pages. For zero it waits for the empty layout and returns null instead of the pager.
     */
    private ViewPager openCards(int cards) throws Exception {
        // the rider let the app use the location before, so the call screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location is granted before launch, so no permission dialog covers the screen.
        Activity main = AppRun.launch();
        NavigationView drawer = ((BaseActivity) main).mNavigationView;
        // Runs the drawer item's action directly, without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.menu_item_card, 0);
        if (cards == 0) {
            if (!AppRun.await(() -> view(R.id.linearlayout_credit_card_list_empty) != null
                    && view(R.id.linearlayout_credit_card_list_empty).getVisibility() == View.VISIBLE, 8000)) {
                throw new AssertionError("no empty card list:\n" + screen());
            }
            return null;
        }
        // For a count above zero, the pager must hold exactly that many pages before it is
        // returned.
        awaitPages(cards);
        return pager();
    }

    /**
     * Waits up to 8 s until the pager's adapter holds exactly n pages and the list frame is
     * visible. Otherwise it fails with a screen dump.
     */
    private void awaitPages(int n) throws InterruptedException {
        // Each lookup may return null while the screen is still loading, so every part is checked
        // before the count.
        if (!AppRun.await(() -> pager() != null && pager().getAdapter() != null && pager().getAdapter().getCount() == n
                && view(R.id.framelayout_credit_card_list).getVisibility() == View.VISIBLE, 8000)) {
            throw new AssertionError("expected " + n + " cards:\n" + screen());
        }
    }

    /**
     * Looks the pager up again on each call, so it may be null before the list appears.
     */
    private ViewPager pager() {
        return view(R.id.viewpager_credit_card);
    }

    /**
     * Add shows a warning before the form. The helper waits up to 3 s for its close button and
     * taps it, which leaves the form ready.
     */
    private void openAddCard() throws Exception {
        tap(R.id.button_add_card);
        if (!AppRun.await(() -> shows(CreditCardAddFragment.class.getCanonicalName()) && view(R.id.warning_close_button) != null, 3000)) {
            throw new AssertionError("no add card dialog:\n" + screen());
        }
        tap(R.id.warning_close_button);
    }

    /** Fills the form: label, number (typed digit by digit), owner, an expiry two years ahead, the agreement. */
    private void fill(String label, String number, String owner, boolean agree) throws Exception {
        ((TextInputLayout) view(R.id.input_add_card_alias)).getEditText().setText(label);
        // The number goes in digit by digit through typeNumber, so the grouping runs the same way
        // as for the other inputs.
        typeNumber(number);
        ((TextInputLayout) view(R.id.input_add_card_owner_name)).getEditText().setText(owner);
        ((Spinner) view(R.id.spinner_credit_card_add_month)).setSelection(5);
        // Month and year are set by their position in the spinners: index 5 and index 2.
        Spinner year = view(R.id.spinner_credit_card_add_year);
        year.setSelection(2);
        ((Switch) view(R.id.switch_agreement)).setChecked(agree);
        // A 200 ms pause so the switch and spinner changes are handled before the next step.
        AppRun.await(() -> false, 200);
    }

    /**
     * Appending one character at a time sends each digit through the field's text handling on its
     * own, which is how the spaces of the formatted number appear.
     */
    private void typeNumber(String digits) {
        EditText field = ((TextInputLayout) view(R.id.input_add_card_number)).getEditText();
        for (char c : digits.toCharArray()) field.append(String.valueOf(c));
    }

    /**
     * Empties the number field so the next typeNumber starts from nothing.
     */
    private void clearNumber() {
        ((TextInputLayout) view(R.id.input_add_card_number)).getEditText().setText("");
    }

    /**
     * Runs a toolbar menu item of the current activity and then pauses 200 ms for the screen to
     * react.
     */
    private void menu(int item) throws InterruptedException {
        ((BaseActivity) AppRun.current).getToolbar().getMenu().performIdentifierAction(item, 0);
        AppRun.await(() -> false, 200);
    }

    /**
     * Returns null when the page has no such view, so an assertEquals fails with a message instead
     * of a NullPointerException.
     */
    private static String textIn(View page, int id) {
        TextView v = page.findViewById(id);
        return v == null ? null : v.getText().toString();
    }
}
