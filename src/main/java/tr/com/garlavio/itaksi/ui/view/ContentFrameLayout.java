/*
 * Frame layout that, once told to, swallows every touch before its children see it.
 */
package tr.com.garlavio.itaksi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ContentFrameLayout extends FrameLayout {

    private boolean touchBlocked;

    public ContentFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning true intercepts the gesture, so children receive no events while touchBlocked
        // is set; false lets normal dispatch continue.
        if (touchBlocked) {
            return true;
        }

        return false;
    }

    @Override
    public boolean performClick() {
        super.performClick();

        return true;
    }

    public void setTouchState(boolean blockImmediately) {
        touchBlocked = blockImmediately;
    }
}
