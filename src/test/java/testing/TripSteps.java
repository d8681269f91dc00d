package testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import standin.Riders;
import standin.TripPaths;
import tr.com.garlavio.itaksi.main.BaseActivity;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

/** Steps of the history, address, search, calculator and reservation jobs: a signed-in rider on the main screen. */
public final class TripSteps {
    private TripSteps() {
    }

    /** A rider who has signed in before (and let the app use the location) opens the app's main screen. */
    public static MainActivity mainScreen(Riders.Rider rider) throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return (MainActivity) AppRun.start(intent);
    }

    /** Taps an item of the drawer and waits for its screen; returns the fragment shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openFromDrawer(BaseActivity main, int itemId, Class<T> screen) throws Exception {
        main.mNavigationView.getMenu().performIdentifierAction(itemId, 0);
        AppRun.await(() -> shown(main, screen) != null, 5000);
        return (T) shown(main, screen);
    }

    public static Fragment shown(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return f;
        }
        return null;
    }

    /** A finished trip of the rider: minutes ago it started, lasting 20 minutes. */
    public static TripPaths.Trip trip(Riders.Rider rider, long startedMinutesAgo, int amount, String from, String to) {
        TripPaths.Trip trip = TripPaths.of(AppRun.server).addTrip(rider.id);
        trip.startTime = System.currentTimeMillis() / 1000 - startedMinutesAgo * 60;
        trip.endTime = trip.startTime + 20 * 60;
        trip.amount = amount;
        trip.pickUpAddress = from;
        trip.dropAddress = to;
        trip.pickUpLat = 41.0370;
        trip.pickUpLng = 28.9850;
        trip.dropLat = 40.9925;
        trip.dropLng = 29.0230;
        trip.path = standin.GeoPaths.encode(new double[][]{{41.0370, 28.9850}, {41.0150, 29.0000}, {40.9925, 29.0230}});
        trip.driverName = "Ahmet Yılmaz";
        trip.driverId = "D1";
        trip.plate = "34 T 1234";
        return trip;
    }

    /** Taps a view as a user does: a view that is not enabled takes no tap. */
    public static void tap(View view) {
        if (view.isEnabled()) view.performClick();
    }

    /** Taps the row at this position of the list. */
    public static void tapRow(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        AppRun.await(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A long press on the row at this position of the list. */
    public static void longPressRow(RecyclerView list, int position) throws InterruptedException {
        AppRun.await(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
    }

    /** The dialog on top, once one shows. */
    public static com.afollestad.materialdialogs.MaterialDialog dialog() throws InterruptedException {
        AppRun.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 3000);
        return (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Types a title into the dialog and taps its positive button (when it can be tapped). */
    public static void answer(com.afollestad.materialdialogs.MaterialDialog dialog, String text) {
        if (text != null) dialog.getInputEditText().setText(text);
        tap(dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE));
    }

    /**
     * Pulls the list down to refresh: the swipe layout's refresh listener, which its pull gesture calls (the gesture
     * itself ends in a view animation that the Robolectric host does not finish).
     */
    public static void pullToRefresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout) throws Exception {
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipeLayout.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipeLayout)).onRefresh();
    }

    /** Lets the screen's own delays (its list shows a second after loading) pass. */
    public static void settle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
    }

    /** The map that a map view shows. */
    public static com.google.android.gms.maps.GoogleMap map(com.google.android.gms.maps.MapView view) throws InterruptedException {
        com.google.android.gms.maps.GoogleMap[] map = new com.google.android.gms.maps.GoogleMap[1];
        view.getMapAsync(m -> map[0] = m);
        AppRun.await(() -> map[0] != null, 3000);
        return map[0];
    }

    /**
     * In the search screen that the caller started for a result: types the text, taps the first place found, waits
     * for its address on the map (a name: before it, the map may show its starting spot's coordinates) and taps
     * done; the caller gets the result. Returns the search screen.
     */
    public static tr.com.garlavio.itaksi.search.SearchActivity searchAndPick(Activity caller, String text) throws Exception {
        tr.com.garlavio.itaksi.search.SearchActivity search = openSearch(caller);
        ((android.widget.EditText) search.findViewById(R.id.edittext_search_bar)).setText(text);
        RecyclerView results = search.findViewById(R.id.cardview_search_results).findViewById(R.id.recyclerview_search_list);
        check(AppRun.await(() -> rows(results) > 0, 5000), "no place found for " + text);
        tapRow(results, 0);
        check(AppRun.await(() -> {
            android.widget.TextView address = search.findViewById(R.id.textview_search_map_address);
            return address != null && address.getText().length() > 0 && !Character.isDigit(address.getText().charAt(0));
        }, 5000), "no address of the place on the map");
        pickOnMap(search);
        return search;
    }

    private static org.robolectric.shadows.ShadowActivity.IntentForResult searchRequest;
    private static Activity searchCaller;

    /** The search screen that the caller started for a result. */
    public static tr.com.garlavio.itaksi.search.SearchActivity openSearch(Activity caller) throws Exception {
        searchCaller = caller;
        searchRequest = null;
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(caller);
        check(AppRun.await(() -> {
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName()
                        .equals(tr.com.garlavio.itaksi.search.SearchActivity.class.getName())) searchRequest = next;
            }
            return searchRequest != null;
        }, 5000), "no search screen");
        return org.robolectric.Robolectric.buildActivity(tr.com.garlavio.itaksi.search.SearchActivity.class, searchRequest.intent)
                .setup().get();
    }

    /** On the search map: waits for the address of the point, taps done, and hands the result to the caller. */
    public static void pickOnMap(tr.com.garlavio.itaksi.search.SearchActivity search) throws Exception {
        check(AppRun.await(() -> shown(search, tr.com.garlavio.itaksi.search.SearchMapFragment.class) != null, 5000), "no map");
        android.widget.TextView address = search.findViewById(R.id.textview_search_map_address);
        check(AppRun.await(() -> address.getText().length() > 0, 5000), "no address on the map");
        search.findViewById(R.id.fab_search_map_done).performClick();
        check(AppRun.await(search::isFinishing, 3000), "done did not return");
        if (search.isFinishing()) {
            org.robolectric.Shadows.shadowOf(searchCaller).receiveResult(searchRequest.intent,
                    org.robolectric.Shadows.shadowOf(search).getResultCode(), org.robolectric.Shadows.shadowOf(search).getResultIntent());
        }
    }

    private static void check(boolean condition, String message) {
        if (!condition) throw new AssertionError(message);
    }

    /** Sends a request to the server as the app does, with the rider's token; returns the status. */
    public static int send(String method, String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppRun.server.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + app.util.Preferences.getAccessToken(RuntimeEnvironment.getApplication()));
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }

    /** The row views that the list shows now. */
    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static boolean visible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE && view.isShown();
    }
}
