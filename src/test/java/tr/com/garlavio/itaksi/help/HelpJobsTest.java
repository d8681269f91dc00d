/*
 * Robolectric tests of the drawer's Help screen, run against a local server. Before each test the
 * server starts, the app opens for a signed-in rider and the Help item is chosen. Each test taps a
 * Help row and checks what appears: the server's FAQ and its empty and error states, feedback
 * validation and sending, and the three web pages. The checks cover both screen text and the
 * server's state, read through help() and the request log.
 */
package tr.com.garlavio.itaksi.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.HelpSteps.drawer;
import static testing.HelpSteps.help;
import static testing.HelpSteps.shown;
import static testing.HelpSteps.snackbar;
import static testing.HelpSteps.tap;

import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HelpPaths;
import testing.AppRun;
import testing.HelpSteps;
import tr.com.garlavio.itaksi.help.feedback.FeedbackFragment;
import tr.com.garlavio.itaksi.help.guide.GuideDialogFragment;
import tr.com.garlavio.itaksi.help.info.InfoDialogFragment;
import tr.com.garlavio.itaksi.help.support.SupportDialogFragment;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** Help: the FAQ, feedback and the about, privacy and terms pages, from the drawer's Help item. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {
    private MainActivity main;

    @Before
    public void open() throws Exception {
        // The server must be running before the app opens, because openApp signs the rider in
        // against it.
        AppRun.startServer();
        main = HelpSteps.openApp("5321112233", "Ayse", "Yilmaz");
        drawer(main, R.id.menu_item_help);
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void faqShowsTheServersQuestionsThenItsEmptyAndErrorStates() throws Exception {
        // Opens the FAQ. The first wait covers the load from GET /v1/faq.
        tap(main.findViewById(R.id.framelayout_help_faq));
        assertTrue(AppRun.await(() -> AppRun.texts(main).contains("How do I pay by card?"), 5000));
        String texts = AppRun.texts(main);
        // The "\n" makes the match require the question to end there, not merely contain the
        // words.
        assertTrue(texts.contains("How do I call a taxi?\n"));
        assertTrue(texts.contains("Set your pickup on the map and tap Call."));
        assertTrue(texts.contains("Add a card under Cards and pick it before the trip."));
        assertTrue(AppRun.server.log.contains("GET /v1/faq"));

        // the server has no entries: the empty state
        help().faqs.clear();
        // Back to Help, and the main looper is idled, before the FAQ is opened again, so the new
        // opening loads the now empty list.
        main.onBackPressed();
        HelpSteps.idle();
        tap(main.findViewById(R.id.framelayout_help_faq));
        assertTrue(AppRun.await(() -> AppRun.texts(main).contains(main.getString(R.string.faq_empty_text)), 5000));

        // the host cannot be reached: the error state
        main.onBackPressed();
        HelpSteps.idle();
        // Stopping the server leaves the FAQ request with no host to reach, so the error state is
        // expected within 8 s.
        AppRun.server.stop();
        tap(main.findViewById(R.id.framelayout_help_faq));
        assertTrue(AppRun.await(() -> AppRun.texts(main).contains(main.getString(R.string.faq_error_text)), 8000));
        // The progress bar must be hidden again after the error.
        assertEquals(View.GONE, main.findViewById(R.id.list_base_progressbar).getVisibility());
    }

    @Test
    public void feedbackIsSentWithItsCategoryAndDistrictAndTheScreenCloses() throws Exception {
        tap(main.findViewById(R.id.framelayout_help_feedback));
        // The feedback screen has to be the shown fragment before its views are used.
        assertNotNull(shown(main, FeedbackFragment.class));
        TextInputLayout message = main.findViewById(R.id.inputlayout_feedback_message);
        View send = main.findViewById(R.id.button_feedback_send);
        ((Spinner) main.findViewById(R.id.spinner_feedback_category)).setSelection(2);
        ((Spinner) main.findViewById(R.id.spinner_feedback_county)).setSelection(3);
        // Idling lets the spinner selection callbacks run before the message is checked.
        HelpSteps.idle();

        // too short, too long: not sent
        message.getEditText().setText("ok");
        tap(send);
        assertEquals(main.getString(R.string.feedback_message_min_error), String.valueOf(message.getError()));
        // A char array of 1001 zero characters, with each replaced by 'a', is a 1001-character
        // message. The test expects that to be over the limit.
        message.getEditText().setText(new String(new char[1001]).replace('\0', 'a'));
        tap(send);
        assertEquals(main.getString(R.string.feedback_message_max_error), String.valueOf(message.getError()));
        // Neither invalid message reached the server.
        assertTrue(help().feedback.isEmpty());

        message.getEditText().setText("The driver took a longer route.");
        tap(send);
        // The snackbar carries the number the server gave this first feedback, "#1".
        assertTrue(AppRun.await(() -> snackbar(main) != null && snackbar(main).contains("#1"), 5000));
        HelpPaths.Feedback sent = help().feedback.get(0);
        assertEquals("The driver took a longer route.", sent.complaint);
        assertEquals("itaksi", sent.flavor);
        // The category the server receives is the Turkish label at index 2, read through a tr-TR
        // configuration. The county is compared with the current locale's label.
        String[] categories = main.createConfigurationContext(trConfig()).getResources().getStringArray(R.array.feedback_categories);
        assertEquals(categories[2], sent.category);
        assertEquals(main.getResources().getStringArray(R.array.feedback_counties)[3], sent.county);
        assertEquals("Thank you, Ayse. Your feedback #1 (" + categories[2] + ", " + sent.county + ") has been received.",
                snackbar(main));

        // Waits 2.1 s and then gives the feedback screen up to 3 s more to close and leave Help
        // showing.
        HelpSteps.wait(2100);
        assertTrue(AppRun.await(() -> shown(main, FeedbackFragment.class) == null, 3000));
        assertNotNull(shown(main, HelpFragment.class));
    }

    @Test
    public void aboutPrivacyAndTermsLoadTheServersPages() throws Exception {
        // rows, dialogs and pages line up by index: tapping row i opens dialog i, whose web view
        // loads the server's page i.
        int[] rows = {R.id.framelayout_help_about, R.id.framelayout_help_privacy, R.id.framelayout_help_eula};
        Class<?>[] dialogs = {GuideDialogFragment.class, InfoDialogFragment.class, SupportDialogFragment.class};
        String[] pages = {"/about", "/privacy", "/terms"};
        for (int i = 0; i < rows.length; i++) {
            tap(main.findViewById(rows[i]));
            // Each dialog is found by the tag equal to its class's canonical name.
            androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                    main.getSupportFragmentManager().findFragmentByTag(dialogs[i].getCanonicalName());
            assertNotNull(dialog);
            WebView web = dialog.getDialog().findViewById(R.id.webview_dialog_base);
            String url = shadowOf(web).getLastLoadedUrl();
            // The web view's last URL must be the server's base URL followed by the page path.
            assertEquals(AppRun.server.url() + pages[i], url);
            // Each dialog is closed, and the looper idled, before the next row is tapped.
            dialog.dismiss();
            HelpSteps.idle();
        }
    }

    /**
     * A copy of the current configuration set to tr-TR, used to read the Turkish resource strings.
     */
    private android.content.res.Configuration trConfig() {
        android.content.res.Configuration conf = new android.content.res.Configuration(main.getResources().getConfiguration());
        conf.setLocale(new java.util.Locale("tr", "TR"));
        return conf;
    }
}
