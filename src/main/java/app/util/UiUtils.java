/*
 * Small UI helpers for converting density-independent pixels to pixels and for showing a dialog
 * fragment without stacking duplicates.
 */
package app.util;

import android.content.res.Resources;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class UiUtils {

    public static float dpToPx(float dp) {
        // Uses the system display metrics. A 480 dpi screen scales by 3, so 10 dp gives 30 px,
        // rounded to a whole number.
        float px = Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
        return px;
    }

    public static void showDialog(final FragmentActivity activity, final DialogFragment dialogFragment, final String tag) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(tag);

        // Any older fragment with the same tag is removed in the same transaction that show
        // commits, so only one dialog per tag stays open.
        if (prev != null) {
            ft.remove(prev);
        }

        dialogFragment.show(ft, tag);
    }
}
