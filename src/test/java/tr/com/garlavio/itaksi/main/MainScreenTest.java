/*
 * Tests MainActivity for a rider who is signed in before each test, against a local server. The
 * drawer is driven item by item, checking the fragment shown and the toolbar title each time.
 * Pushed screens must bring back the previous fragment and title on back. Other tests change names
 * held by the server, pick languages from a dialog, share an invite, ask for the phone permission
 * for the call centre, and send the forced sign-out actions. The default Locale is saved before
 * each test and restored after, so a language change in one test cannot carry into the next;
 * MainSteps helpers wait for the UI to settle between steps.
 */
package tr.com.garlavio.itaksi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainSteps.app;
import static testing.MainSteps.itemTitles;
import static testing.MainSteps.main;
import static testing.MainSteps.openDrawer;
import static testing.MainSteps.settle;
import static testing.MainSteps.shown;
import static testing.MainSteps.tap;
import static testing.MainSteps.tapItem;
import static testing.MainSteps.tapToolbarButton;
import static testing.MainSteps.title;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.notification.NotificationFragment;
import app.ui.JoinFragment;
import app.util.Preferences;
import standin.FinancePaths;
import standin.Riders;
import testing.AppRun;
import testing.JobWork;
import timber.log.Timber;
import tr.com.garlavio.itaksi.address.AddressFragment;
import tr.com.garlavio.itaksi.auth.AuthorizationService;
import tr.com.garlavio.itaksi.calculator.TripCalculatorFragment;
import tr.com.garlavio.itaksi.call.CallFragment;
import tr.com.garlavio.itaksi.creditcard.detail.CreditCardDetailFragment;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardFragment;
import tr.com.garlavio.itaksi.help.HelpFragment;
import tr.com.garlavio.itaksi.help.faq.FaqListFragment;
import tr.com.garlavio.itaksi.history.HistoryFragment;
import tr.com.garlavio.itaksi.login.LoginActivity;
import tr.com.garlavio.itaksi.profile.ProfileFragment;
import tr.com.garlavio.itaksi.promotion.PromotionFragment;
import tr.com.garlavio.itaksi.reservation.ReservationFragment;
import tr.gov.ibb.itaksi.R;

/** The main screen of a signed-in rider: drawer, header name, language, invite, call centre, forced sign-out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi", shadows = JobWork.class)
public class MainScreenTest {

    /**
     * Used by setUp and by the forced sign-out test, which signs the same rider in again on each
     * round.
     */
    private static final String PHONE = "5321234567";
    /**
     * The default locale, captured before each test and restored after it.
     */
    private Locale locale;
    /**
     * The server's record for the signed-in rider. Tests change its fields to see what the app
     * shows, or read them to see what the app sent.
     */
    private Riders.Rider rider;

    @Before
    public void server() throws Exception {
        locale = Locale.getDefault();
        AppRun.startServer();
        rider = AppRun.signIn(PHONE, "Ayse", "Yilmaz");
    }

    @After
    public void stop() {
        AppRun.stopServer();
        Locale.setDefault(locale);
    }

    @Test
    public void theDrawerOpensEachScreenWithItsTitleAndBackReturnsToIt() throws Exception {
        // A card is added so the cards screen later has a pager page to tap through to its detail.
        FinancePaths.of(AppRun.server).addCard(rider, "4355084355084358", "Work", YearMonth.now().plusYears(2), true);
        MainActivity main = main();
        // With nothing on the back stack, back opens the drawer instead of leaving the screen.
        main.onBackPressed();
        assertTrue("back with nothing stacked opens the drawer", settle(main::isDrawerOpen, 3000));

        // Each row pairs a menu id with the fragment class it must show and the string resource
        // for its title.
        Object[][] items = {
                {R.id.menu_item_history, HistoryFragment.class, R.string.menu_item_history},
                {R.id.menu_item_address, AddressFragment.class, R.string.menu_item_address},
                {R.id.menu_item_card, CreditCardFragment.class, R.string.menu_item_credit_card},
                {R.id.menu_item_trip_calculator, TripCalculatorFragment.class, R.string.menu_item_calculate_cost},
                {R.id.menu_item_notification, NotificationFragment.class, R.string.menu_item_notification},
                {R.id.menu_item_help, HelpFragment.class, R.string.menu_item_help},
                {R.id.menu_item_reservation, ReservationFragment.class, R.string.menu_item_reservation},
                {R.id.menu_item_promotion, PromotionFragment.class, R.string.menu_item_promotion},
                {R.id.menu_item_join, JoinFragment.class, R.string.menu_item_join},
        };
        for (Object[] item : items) {
            // The drawer is opened only when closed, because the first round starts with it
            // already open from the back press.
            if (!main.isDrawerOpen()) openDrawer(main);
            tapItem(main, (Integer) item[0]);
            assertEquals(item[1], shown(main).getClass());
            assertEquals(main.getString((Integer) item[2]), title(main));
            // After each selection the drawer must close within 3000 ms.
            assertTrue("the drawer closes", settle(() -> !main.isDrawerOpen(), 3000));
        }

        openDrawer(main);
        // Profile and the call-taxi button sit in the navigation header rather than the menu, so
        // they are tapped as views.
        tap(main.mNavigationView.getHeaderView(0).findViewById(R.id.menu_item_profile));
        assertEquals(ProfileFragment.class, shown(main).getClass());
        assertEquals("Profile", title(main));
        openDrawer(main);
        tap(main.mNavigationView.getHeaderView(0).findViewById(R.id.button_navigation_header_call_taxi));
        assertEquals(CallFragment.class, shown(main).getClass());
        // The call screen shows an empty title.
        assertEquals("", title(main));

        // a pushed screen: FAQ over Help, back (the toolbar's arrow) brings Help and its title back
        openDrawer(main);
        tapItem(main, R.id.menu_item_help);
        tap(main.findViewById(R.id.framelayout_help_faq));
        assertEquals(FaqListFragment.class, shown(main).getClass());
        assertEquals("Frequently asked questions", title(main));
        // tapToolbarButton presses the toolbar's navigation arrow.
        tapToolbarButton(main);
        assertEquals(HelpFragment.class, shown(main).getClass());
        assertEquals("Help", title(main));
        // Coming back from the pushed screen does not reopen the drawer.
        assertFalse(main.isDrawerOpen());

        // a card's detail over Cards, back (the back key) brings Cards and its title back
        openDrawer(main);
        tapItem(main, R.id.menu_item_card);
        ViewPager pager = main.findViewById(R.id.viewpager_credit_card);
        // The pager fills only when cards arrive from the server, so the test waits up to 10000 ms
        // for a page.
        assertTrue("the card shows", settle(() -> pager.getChildCount() > 0, 10000));
        tap(pager.getChildAt(0));
        assertEquals(CreditCardDetailFragment.class, shown(main).getClass());
        assertEquals("Card details", title(main));
        main.onBackPressed();
        // settle lets the back transaction finish before the shown fragment is read.
        settle();
        assertEquals(CreditCardFragment.class, shown(main).getClass());
        assertEquals("My cards", title(main));
    }

    @Test
    public void theHeaderShowsTheNameTheServerHolds() throws Exception {
        // The second name contains a space and non-ASCII letters, which must survive the trip from
        // server to header and Preferences.
        String[][] names = {{"Zeynep", "Kaya"}, {"Ömer Faruk", "Çelik"}};
        for (String[] name : names) {
            // Names change only on the server. Each main() launch loads them, and both the drawer
            // header and Preferences must show them.
            rider.name = name[0];
            rider.lastName = name[1];
            MainActivity main = main();
            TextView header = main.mNavigationView.getHeaderView(0).findViewById(R.id.textview_navigationview_header_name);
            String expected = name[0] + " " + name[1];
            // The header text is used as the failure message, so a mismatch reports what was
            // actually displayed.
            assertTrue(header.getText().toString(), settle(() -> expected.equals(header.getText().toString()), 10000));
            assertEquals(name[0], Preferences.getName(app()));
            assertEquals(name[1], Preferences.getLastName(app()));
        }
    }

    @Test
    public void aChosenLanguageIsStoredAppliedAndSentToTheServer() throws Exception {
        // Each row holds the dialog position to tap, the language code to be stored, and the
        // history title in that language. The order tr, ar, en switches into right-to-left and
        // back out of it.
        Object[][] choices = {{0, "tr", "Yolculuk geçmişi"}, {2, "ar", "سجل الرحلات"}, {1, "en", "Trip history"}};
        MainActivity main = main();
        for (Object[] choice : choices) {
            openDrawer(main);
            tapItem(main, R.id.menu_language);
            // Language opens no screen, so the drawer stays open behind the dialog.
            assertTrue("an item without a screen leaves the drawer open", main.isDrawerOpen());
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog's list must be laid out first, or the view holder at the chosen position
            // is not available.
            settle();
            tap(dialog.getRecyclerView().findViewHolderForAdapterPosition((Integer) choice[0]).itemView);
            tap(dialog.getActionButton(DialogAction.POSITIVE));
            assertEquals(choice[1], Preferences.getLanguageType(app()));

            // the screen restarts with the language
            MainActivity before = main;
            // Choosing a language finishes the current MainActivity and starts a new one; main is
            // reassigned so the next round uses the new screen.
            assertTrue(settle(before::isFinishing, 2000));
            main = (MainActivity) AppRun.follow(3000);
            assertTrue(main != before);
            // itemTitles joins the drawer titles with newlines, and the history item must come
            // first in the new language.
            assertTrue(itemTitles(main), itemTitles(main).startsWith(choice[2] + "\n"));
            openDrawer(main);
            // in Arabic the drawer comes in from the right, and the content moves left, away from it
            assertEquals("ar".equals(choice[1]), main.mDrawerLayout.isDrawerOpen(android.view.Gravity.RIGHT));
            // Both checks also run for tr and en, where each must be false, so the left-to-right
            // layout is checked too.
            assertEquals("ar".equals(choice[1]), main.mContentFrame.getTranslationX() < 0);
            tapItem(main, R.id.menu_item_history);
            assertEquals(choice[2], title(main));
            // The language reaches the server record asynchronously, so the test polls for up to
            // 10000 ms.
            assertTrue("the server sees " + choice[1], settle(() -> choice[1].equals(rider.language), 10000));
        }
    }

    @Test
    public void inviteFriendsSharesTheInviteTextAndMovesTheSelectionAway() throws Exception {
        MainActivity main = main();
        openDrawer(main);
        tapItem(main, R.id.menu_item_invite);
        assertTrue("an item without a screen leaves the drawer open", main.isDrawerOpen());
        // The invite starts for a result, with request code 702, as a chooser that wraps a
        // plain-text share of the invite string.
        ShadowActivity.IntentForResult share = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(702, share.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, share.intent.getAction());
        Intent shared = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        assertEquals(main.getString(R.string.itaksi_invite), shared.getStringExtra(Intent.EXTRA_TEXT));
        // Invite stays checked while the chooser is open; once a result comes back, the selection
        // moves to the none item.
        assertEquals(R.id.menu_item_invite, main.mNavigationView.getCheckedItem().getItemId());

        shadowOf(main).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertEquals(R.id.menu_item_none, main.mNavigationView.getCheckedItem().getItemId());
    }

    @Test
    public void theCallCentreIsCalledOnceThePhonePermissionIsGivenAndNotWhenRefused() throws Exception {
        // Collects every Timber message so the denial log line can be found.
        List<String> logged = new ArrayList<>();
        // Overriding log records only the message and drops priority, tag and throwable.
        Timber.Tree recorder = new Timber.DebugTree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(message);
            }
        };
        // The tree is uprooted in finally, so it stops recording even when an assertion fails.
        Timber.plant(recorder);
        try {
            MainActivity main = main();
            String[] phone = {"android.permission.CALL_PHONE"};

            // refused: no call, the refusal is logged
            openDrawer(main);
            tap(main.findViewById(R.id.framelayout_menu_call_center));
            // Request code 58 is the same number the denial log line must carry.
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            assertEquals(58, asked.requestCode);
            assertEquals("android.permission.CALL_PHONE", asked.requestedPermissions[0]);
            answer(main, phone, PackageManager.PERMISSION_DENIED);
            // After a refusal, no call activity is started.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertTrue(logged.toString(), logged.contains("[onPermissionsDenied] 58"));

            // given: the call centre's number is called
            tap(main.findViewById(R.id.framelayout_menu_call_center));
            // Granting is answered only after the tap, so the call intent starts from the
            // permission result.
            answer(main, phone, PackageManager.PERMISSION_GRANTED);
            Intent call = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:153", call.getDataString());

            // held: a tap calls at once
            tap(main.findViewById(R.id.framelayout_menu_call_center));
            // With the permission now held, the tap starts the call directly, with no request
            // screen in between.
            assertEquals("tel:153", shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            Timber.uproot(recorder);
        }
    }

    @Test
    public void aForcedSignOutClosesTheMainScreenAndOpensTheLoginScreen() throws Exception {
        // Both actions take the same path. The rider is signed in again on each round because the
        // previous round signed out.
        String[] actions = {AuthorizationService.ACTION_UNAUTHORIZED, AuthorizationService.ACTION_BLOCKED};
        for (String action : actions) {
            AppRun.signIn(PHONE, "Ayse", "Yilmaz");
            MainActivity main = main();
            openDrawer(main);
            tapItem(main, R.id.menu_item_help);
            tap(main.findViewById(R.id.framelayout_help_faq));
            // FAQ pushed over Help gives one back-stack entry, which the sign-out must clear.
            assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());

            if (action.equals(AuthorizationService.ACTION_BLOCKED)) {
                AuthorizationService.sendBlocked(app(), "01.01.2027 10:00");
            } else {
                AuthorizationService.sendUnauthorized(app());
            }
            // The sign-out happens only once queued job work runs; run must report true here.
            assertTrue(JobWork.run());
            settle();
            // The back stack is emptied and the main screen finishes. The login screen that
            // follows receives the same action as its intent action.
            assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
            assertTrue(main.isFinishing());
            Activity login = AppRun.follow(2000);
            assertEquals(LoginActivity.class, login.getClass());
            assertEquals(action, login.getIntent().getAction());
        }
    }

    /** The system's permission screen answers the app's request (the rider allows or refuses). */
    private static void answer(Activity screen, String[] permissions, int result) throws InterruptedException {
        // The permission request shows up as a started activity with the request-permissions
        // action, and the answer goes back as that activity's result.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // The grant is also recorded in the shadow application, so a later permission check
        // succeeds without asking again.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app()).grantPermissions(permissions);
        // The result carries the permission names and one result per name, in the extras the
        // platform reads when it delivers permission results.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, answer);
        // Lets the activity handle the result before the caller checks what was started.
        settle();
    }
}
