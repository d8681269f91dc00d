package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.google.android.material.internal.NavigationMenuItemView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.network2.ApiClient;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** Main-screen runs: a signed-in rider's main screen, its drawer, toolbar and header, as a user taps them. */
public final class MainSteps {

    private MainSteps() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The main screen as the login screen starts it for a rider who has signed in before. */
    public static MainActivity main() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        ApiClient.resetClients();
        Intent intent = new Intent(app(), MainActivity.class);
        intent.putExtra("KEY_DATA_STRING", (String) null);
        return (MainActivity) AppRun.start(intent);
    }

    /** Lets the main looper's clock run (animations, delayed posts) until the condition holds or the time is up. */
    public static boolean settle(BooleanSupplier condition, long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            draw();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** Draws a frame of the current screen, as the display does (scrolling and sliding views move on frames). */
    private static void draw() {
        if (AppRun.current == null || AppRun.current.getWindow() == null) return;
        View decor = AppRun.current.getWindow().getDecorView();
        if (decor.getWidth() > 0) decor.draw(new Canvas());
    }

    public static void settle() throws InterruptedException {
        settle(() -> false, 600);
    }

    /** Taps the toolbar's navigation button (the menu icon, or the back arrow over a pushed screen). */
    public static void tapToolbarButton(MainActivity main) throws InterruptedException {
        ViewGroup toolbar = main.findViewById(R.id.toolbar_main);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle();
    }

    /** Opens the drawer with the toolbar's menu button, as far as it slides. */
    public static void openDrawer(MainActivity main) throws InterruptedException {
        tapToolbarButton(main);
        if (!settle(main::isDrawerOpen, 3000)) throw new AssertionError("the drawer does not open");
    }

    /** Taps the drawer's menu item with the id. */
    public static void tapItem(MainActivity main, int id) throws InterruptedException {
        View item = find(main.mNavigationView, id);
        if (item == null) throw new AssertionError("no drawer item " + main.getResources().getResourceName(id));
        item.performClick();
        settle();
    }

    public static void tap(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    /** The title of each visible drawer item, in order. */
    public static String itemTitles(MainActivity main) {
        StringBuilder out = new StringBuilder();
        collectTitles(main.mNavigationView, out);
        return out.toString();
    }

    public static String title(MainActivity main) {
        return main.mTitleTextView.getText().toString();
    }

    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private static View find(View view, int id) {
        if (view instanceof NavigationMenuItemView && ((NavigationMenuItemView) view).getItemData().getItemId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collectTitles(View view, StringBuilder out) {
        if (view instanceof NavigationMenuItemView && view.getVisibility() == View.VISIBLE) {
            out.append(((NavigationMenuItemView) view).getItemData().getTitle()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTitles(group.getChildAt(i), out);
        }
    }
}
