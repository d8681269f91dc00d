/*
 * Draws a looping pulse of concentric circles behind its children. On construction it reads styled
 * attributes, adds a fixed number of invisible circle views centred in the layout, and builds one
 * AnimatorSet in which each circle scales up and fades out forever, staggered in time.
 * startRippleAnimation makes the circles visible and starts the set, and stopRippleAnimation ends
 * it; the animating flag turns repeated calls of either into no-ops.
 */
package tr.com.garlavio.itaksi.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import tr.gov.ibb.itaksi.R;

public class RippleBackground extends RelativeLayout {

    private Paint ripplePaint;
    private int rippleColor;
    private float rippleStrokeWidth;
    private float rippleRadius;
    private int rippleDuration;
    private int rippleCount;
    private int rippleDelay;
    private float rippleScale;
    private int rippleStyle;

    private AnimatorSet animatorSet;
    private ArrayList<Animator> animators;
    private RelativeLayout.LayoutParams rippleLayoutParams;
    private ArrayList<RippleView> rippleViews = new ArrayList<>();
    private boolean animating = false;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // In the layout editor, no attributes are read and no circles are built, so the view
        // renders as a plain RelativeLayout.
        if (isInEditMode()) {
            return;
        }

        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        // Attributes are read by index in the RippleBackground styleable, each falling back to a
        // resource or literal default.
        rippleColor = typedArray.getColor(0, getResources().getColor(R.color.rippelColor));
        rippleStrokeWidth = typedArray.getDimension(5, getResources().getDimension(R.dimen.rippleStrokeWidth));
        rippleRadius = typedArray.getDimension(2, getResources().getDimension(R.dimen.rippleRadius));
        rippleDuration = typedArray.getInt(1, 3000);
        rippleCount = typedArray.getInt(3, 6);
        rippleScale = typedArray.getFloat(4, 6.0f);
        rippleStyle = typedArray.getInt(6, 0);
        typedArray.recycle();

        // Spreads start times evenly over one cycle: with the defaults of 3000 ms and 6 circles,
        // circle i starts i × 500 ms after the set, so a new ring appears every half second.
        rippleDelay = rippleDuration / rippleCount;
        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);

        if (rippleStyle == 0) {
            // Style 0 fills the circles; zeroing the stroke width keeps it out of both the view
            // size and the drawn radius.
            rippleStrokeWidth = 0;
            ripplePaint.setStyle(Paint.Style.FILL);
        } else {
            ripplePaint.setStyle(Paint.Style.STROKE);
            ripplePaint.setStrokeWidth(rippleStrokeWidth);
        }

        ripplePaint.setColor(rippleColor);
        // Each circle view is sized to its diameter plus the stroke on both sides; for example, a
        // radius of 60 px and a stroke of 4 px give a 128 px square, centred in this layout.
        rippleLayoutParams = new LayoutParams((int) (2 * (rippleRadius + rippleStrokeWidth)), (int) (2 * (rippleRadius + rippleStrokeWidth)));
        rippleLayoutParams.addRule(CENTER_IN_PARENT, TRUE);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(rippleDuration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animators = new ArrayList<>();

        for (int i = 0; i < rippleCount; i++) {
            RippleView rippleView = new RippleView(getContext());
            addView(rippleView, rippleLayoutParams);
            rippleViews.add(rippleView);

            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, rippleScale);
            // Restart mode makes each ring jump back to scale 1 and full alpha and grow again; the
            // start delay applies only before the first run, so the stagger persists across
            // repeats.
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i * rippleDelay);
            animators.add(scaleXAnimator);

            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, rippleScale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * rippleDelay);
            animators.add(scaleYAnimator);

            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * rippleDelay);
            animators.add(alphaAnimator);
        }

        animatorSet.playTogether(animators);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startRippleAnimation() {
        if (!isAnimating()) {
            for (RippleView rippleView : rippleViews) {
                rippleView.setVisibility(VISIBLE);
            }

            animatorSet.start();
            animating = true;
        }
    }

    public void stopRippleAnimation() {
        if (isAnimating()) {
            animatorSet.end();

            animating = false;
        }
    }

    private class RippleView extends View {

        public RippleView(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }


        @Override
        protected void onDraw(Canvas canvas) {
            final int width = getWidth();
            final int height = getHeight();
            int mRadius = Math.min(width, height) / 2;
            // The circle is centred at (r, r), where r is half the smaller side, and shrunk by the
            // stroke width so a stroked outline stays inside the square; with fill style, the
            // stroke is 0 and the circle touches the edges.
            canvas.drawCircle(mRadius, mRadius, mRadius - rippleStrokeWidth, ripplePaint);
        }
    }

}
