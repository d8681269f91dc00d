/*
 * Runs the app against the local test server, opens the announcements from the drawer, and checks
 * the list rows, the requests for their images, and a detail page. It then stops the server and
 * goes back, so the list's reload fails, and checks how it ends: an error toast, with neither
 * loading indicator left showing.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.HelpSteps.drawer;
import static testing.HelpSteps.shown;
import static testing.HelpSteps.tap;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.AppRun;
import testing.HelpSteps;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.com.garlavio.itaksi.notification.detail.NotificationDetailFragment;
import tr.gov.ibb.itaksi.R;

/** Announcements: the list from the drawer, a row's detail, and the list when the server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementJobsTest {

    @Before
    public void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void theListAndADetailShowTheServersAnnouncementsWithTheirImages() throws Exception {
        MainActivity main = HelpSteps.openApp("5327778899", "Zeynep", "Demir");
        drawer(main, R.id.menu_item_notification);
        // Polls for up to five seconds, because the list fills only after the server has answered.
        assertTrue(AppRun.await(() -> AppRun.texts(main).contains("Card payments"), 5000));
        String texts = AppRun.texts(main);
        // Each text in the dump ends with a newline, so matching "...\n" checks that a view's text
        // ends with these words. The dump is also the failure message, which shows the whole
        // screen when the check fails.
        assertTrue(texts, texts.contains("New black taxis\n"));
        assertTrue(texts.contains("Black taxis are now on the map\n"));
        assertTrue(texts.contains("Pay your fare by card\n"));
        // Images load asynchronously, after the rows are drawn, so the requests for both files in
        // the server log are awaited.
        assertTrue(AppRun.await(() -> AppRun.server.log.contains("GET /v1/announcements/img/black-taxi.bmp")
                && AppRun.server.log.contains("GET /v1/announcements/img/cards.bmp"), 5000));

        RecyclerView list = main.findViewById(R.id.list_base_recyclerview);
        // Position 1 is the second row; the checks that follow expect it to be the card payments
        // announcement.
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        assertNotNull(shown(main, NotificationDetailFragment.class));
        texts = AppRun.texts(main);
        assertTrue(texts.contains("Card payments\n"));
        assertTrue(texts.contains("Pay your fare by card\n"));
        assertTrue(texts.contains("Cards are accepted in every yellow taxi.\n"));
        // the image the list loaded from the server (kept in Glide's disk cache), not the error colour
        ImageView image = main.findViewById(R.id.imageview_notification_detail_image);
        // Polls because the drawable is set asynchronously; a null drawable means nothing has
        // loaded yet.
        assertTrue(AppRun.await(() -> image.getDrawable() != null && !(image.getDrawable() instanceof ColorDrawable), 5000));

        // back to the list while the server cannot be reached: the error, and no progress left running
        AppRun.server.stop();
        main.onBackPressed();
        assertTrue(AppRun.await(() -> main.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()), 8000));
        // The progress bar must be hidden again after the failed reload.
        assertEquals(View.GONE, main.findViewById(R.id.list_base_progressbar).getVisibility());
        // Waits just over a second before the spinner check, so an indicator that is still set a
        // moment after the error would also be caught.
        HelpSteps.wait(1100);
        assertTrue(!((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) main.findViewById(R.id.swipelayout_list_base_root)).isRefreshing());
    }
}
