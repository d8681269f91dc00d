/*
 * Coordinator behavior that moves its child up with any snackbar and back down as it leaves.
 */
package tr.com.garlavio.itaksi.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * Keeps the attached view above a showing snackbar.
 */
public class SnackBarBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public SnackBarBehavior(Context context, AttributeSet attributeSet) {
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }


    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
        // With a 48 px snackbar fully shown (translation 0), the child moves to -48; while the
        // snackbar slides in at translation 48, the result is 0, and min never lets the child move
        // down.
        final float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }
}
