// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview, not served on these machines):
// a row of dots, one per page, as many as setCount says.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library's view, this one reads none of its own settings from the XML attributes;
     * every dot is drawn gray and none marks a selected page.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    private float dotRadius() {
        return 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int d = Math.round(dotRadius() * 2);
        int w = count == 0 ? 0 : count * d + (count - 1) * d;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(d + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = dotRadius();
        float total = count == 0 ? 0 : (count * 2 - 1) * 2 * r;
        float x = (getWidth() - total) / 2 + r;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * 4 * r, y, r, paint);
        }
    }
}
