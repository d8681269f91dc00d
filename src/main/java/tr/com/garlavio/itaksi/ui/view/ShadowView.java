/*
 * Paints a soft shadow band as its own background: an integer attribute defaulting to Gravity.TOP
 * picks the darkest edge, and createShadowDrawable builds a rectangle drawable whose linear
 * gradient fades a fixed translucent color toward that edge. Drawables are kept in a static cache
 * of ten entries shared by every instance, so views with the same arguments reuse one drawable
 * object. The gradient endpoints are stored as fractions and turned into pixels by
 * GradientShaderFactory whenever the drawable is resized.
 */
package tr.com.garlavio.itaksi.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;

import tr.gov.ibb.itaksi.R;

public class ShadowView extends View {

    private static final LruCache<Integer, Drawable> drawableCache = new LruCache<>(10);

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadow(context, attrs, 0, 0);
    }


    private float clamp(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }


    private void initShadow(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        int shadowDrawable = Gravity.TOP;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowView, defStyle, defStyleRes);
        if (typedArray != null) {
            try {
                shadowDrawable = typedArray.getInt(0, shadowDrawable);
            } finally {
                typedArray.recycle();
            }
        }

        setBackground(createShadowDrawable(0x44000000, 8, shadowDrawable));
    }


    /**
     * Gradient drawable that ramps the alpha of the given color, cached by its arguments.
     */
    private Drawable createShadowDrawable(final int color, final int size, final int gravity) {
        // Combines the three arguments into one int key using the usual 31 multiplier; the
        // arithmetic wraps on overflow.
        final int key = (color * 31 + size) * 31 + gravity;
        final Drawable cacheDraw = drawableCache.get(key);
        if (cacheDraw != null) {
            return cacheDraw;
        }

        // At least two stops are used because the fraction below divides by length minus one; a
        // size of 8 gives 8 stops.
        int traceCount = Math.max(size, 2);
        PaintDrawable shadowDrawable = new PaintDrawable();
        shadowDrawable.setShape(new RectShape());

        int[] colors = new int[traceCount];
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);

        for (int i = 0; i < colors.length; i++) {
            float fraction = (float) i / (colors.length - 1);
            // Cubing the position keeps the band nearly clear until close to the dark end: with
            // alpha 0x44 (68) and 8 stops, stop 0 gets 0, stop 3 gets 68 × (3/7)³ ≈ 5, and stop 7
            // keeps 68.
            float ratio = clamp(0, 1, (float) Math.pow(fraction, 3.0));
            colors[i] = Color.argb((int) (alpha * ratio), red, green, blue);
        }

        float startX, endX, startY, endY;
        // Horizontal gravity picks which side holds the last, darkest stop; with neither LEFT nor
        // RIGHT, both x factors are 0, so the gradient does not vary horizontally.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                startX = 1.0f;
                endX = 0.0f;
                break;
            case Gravity.RIGHT:
                startX = 0.0f;
                endX = 1.0f;
                break;
            default:
                startX = 0.0f;
                endX = 0.0f;
                break;
        }

        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            // For TOP, the gradient runs from the bottom edge, which is clear, to the top edge,
            // which is darkest; TOP is the default set in initShadow.
            case Gravity.TOP:
                startY = 1.0f;
                endY = 0.0f;
                break;
            case Gravity.BOTTOM:
                startY = 0.0f;
                endY = 1.0f;
                break;
            default:
                startY = 0.0f;
                endY = 0.0f;
                break;
        }

        shadowDrawable.setShaderFactory(new GradientShaderFactory(startX, startY, endX, endY, colors));
        drawableCache.put(key, shadowDrawable);

        return shadowDrawable;
    }

    private static class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
        private final float startXFactor;
        private final float startYFactor;
        private final float endXFactor;
        private final float endYFactor;
        private final int[] colors;

        public GradientShaderFactory(float startXFactor, float startYFactor, float endXFactor, float endYFactor, int[] colors) {
            this.startXFactor = startXFactor;
            this.startYFactor = startYFactor;
            this.endXFactor = endXFactor;
            this.endYFactor = endYFactor;
            this.colors = colors;
        }

        @Override
        public Shader resize(int width, int height) {
            // Factors 0 and 1 map to the view's edges, and CLAMP holds the end colors beyond the
            // gradient line.
            return new LinearGradient(startXFactor * width, startYFactor * height,
                    endXFactor * width, endYFactor * height, colors, null, Shader.TileMode.CLAMP);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
