/*
 * Tests the promotions screen reached from the drawer: the rider's codes listed from the server,
 * the add-code dialog with its length rule and server answers, a refresh while an add is in
 * flight, and a promotion's detail page. The server's promo list for the rider is seeded before
 * launch and read back after each add. The codes, titles and amounts are read from the rows the
 * RecyclerView has laid out, so every check first waits for the list to show.
 */
package tr.com.garlavio.itaksi.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.HelpSteps.drawer;
import static testing.HelpSteps.help;
import static testing.HelpSteps.shown;
import static testing.HelpSteps.snackbar;
import static testing.HelpSteps.tap;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.AppRun;
import testing.HelpSteps;
import testing.TripSteps;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.com.garlavio.itaksi.promotion.detail.PromotionDetailFragment;
import tr.gov.ibb.itaksi.R;

/** Promotions: the rider's list from the drawer, adding a code, a promotion's detail. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

    @Before
    public void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void theRiderAddsACodeSeesItListedAndOpensADetail() throws Exception {
        String riderId = AppRun.signIn("5324445566", "Mehmet", "Kaya").id;
        // Seeded in server order; the screen lists them reversed, newest first.
        help().riderPromos.put(riderId, new ArrayList<>(Arrays.asList("WELCOME10", "NIGHT20")));
        MainActivity main = (MainActivity) AppRun.launch();
        drawer(main, R.id.menu_item_promotion);
        assertTrue(AppRun.await(() -> codes(main).equals(Arrays.asList("NIGHT20", "WELCOME10")), 5000));

        tap(main.findViewById(R.id.button_promotion_add));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // 1 to 15 characters
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        // Sixteen letters, one over the limit, keeps the button disabled.
        dialog.getInputEditText().setText("ABCDEFGHIJKLMNOP");
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());

        // a code the server does not know
        dialog.getInputEditText().setText("NOSUCHCODE");
        assertTrue(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        assertTrue(AppRun.await(() -> main.getString(R.string.promotion_add_error).equals(snackbar(main)), 5000));
        // A refused code leaves the server list as it was.
        assertEquals(Arrays.asList("WELCOME10", "NIGHT20"), help().riderPromos.get(riderId));

        tap(main.findViewById(R.id.button_promotion_add));
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Entered in lower case; the server stores it upper-cased as SPRING5.
        dialog.getInputEditText().setText("spring5");
        // a pull to refresh while the code is on its way does not end it: its message still shows
        synchronized (AppRun.server) {
            // The tap and the pull happen back to back while this thread holds the server object's
            // monitor.
            tap(dialog.getActionButton(DialogAction.POSITIVE));
            TripSteps.pullToRefresh(main.findViewById(R.id.swipelayout_list_base_root));
        }
        assertTrue(AppRun.await(() -> main.getString(R.string.promotion_add_success).equals(snackbar(main)), 5000));
        // The new code is added last on the server side.
        assertEquals(Arrays.asList("WELCOME10", "NIGHT20", "SPRING5"), help().riderPromos.get(riderId));
        // A little over three seconds pass before the list is checked for the third code.
        HelpSteps.wait(3100);
        assertTrue(AppRun.await(() -> codes(main).size() == 3, 5000));
        // Newest first again, now with the added code at the top.
        assertEquals(Arrays.asList("SPRING5", "NIGHT20", "WELCOME10"), codes(main));
        assertEquals(Arrays.asList("Spring", "Night rides", "Welcome"), texts(main, R.id.promotion_title));
        // Titles and amounts follow the same row order as the codes.
        assertEquals(Arrays.asList("5 TL", "20%", "10 TL"), texts(main, R.id.promotion_amount));

        RecyclerView list = main.findViewById(R.id.list_base_recyclerview);
        // Row 1 is NIGHT20 in the order just checked.
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        PromotionDetailFragment detail = shown(main, PromotionDetailFragment.class);
        assertNotNull(detail);
        String texts = AppRun.texts(main);
        assertTrue(texts.contains("Night rides"));
        assertTrue(texts.contains("20% off between 00:00 and 06:00"));
        assertTrue(texts.contains("Valid on up to five night rides."));
        // The detail screen loads the promotion's image by its code.
        assertTrue(AppRun.await(() -> AppRun.server.log.contains("GET /v2/promo/img/NIGHT20"), 5000));
    }

    private static List<String> codes(MainActivity main) {
        return texts(main, R.id.promotion_code);
    }

    private static List<String> texts(MainActivity main, int id) {
        List<String> out = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.list_base_recyclerview);
        // An empty list while the screen is missing or hidden lets await keep polling instead of
        // failing.
        if (list == null || !list.isShown()) return out;
        // Only rows the RecyclerView has laid out are read, and each must hold a TextView with the
        // given id.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
