/*
 * Extends TextView with left, top and right compound drawables whose sizes come from XML
 * attributes instead of the drawables' own sizes. The attributes are read once during
 * construction. onMeasure applies the stored widths and heights as bounds, and onDraw then passes
 * the drawables to the TextView. The setters only replace a drawable and invalidate. topMargin and
 * leftMargin are plain values kept for callers, and nothing in the class reads them.
 */
package com.fennorix.psdapp.teacher.lottery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fennorix.psdapp.R;

public class DrawableTextView extends TextView {

    /**
     * Set from XML or by the setters. Any of them may be null, and then onMeasure skips it and
     * that side shows no drawable.
     */
    private Drawable drawableLeft, drawableTop, drawableRight;
    /**
     * These stay zero unless the matching drawable was present in XML at construction. A drawable
     * supplied later by a setter gets whatever size these already hold.
     */
    private int drawableLeftWidth, drawableRightWidth, drawableTopWidth;
    private int drawableLeftHeight, drawableRightHeight, drawableTopHeight;
    public int topMargin, leftMargin;

    public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads text_drawable by index: 0 to 2 are the left drawable, its width and its height, 3 to 5
     * are the right, and 6 to 8 are the top. A missing size defaults to 20 dp.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray drawable = context.obtainStyledAttributes(attrs,
                R.styleable.text_drawable);
        drawableLeft = drawable.getDrawable(0);
        drawableRight = drawable.getDrawable(3);
        drawableTop = drawable.getDrawable(6);
        if (drawableLeft != null) {
            drawableLeftWidth = drawable.getDimensionPixelOffset(1, dipToPx(context, 20));
            drawableLeftHeight = drawable.getDimensionPixelOffset(2, dipToPx(context, 20));
        }
        if (drawableRight != null) {
            drawableRightWidth = drawable.getDimensionPixelOffset(4, dipToPx(context, 20));
            drawableRightHeight = drawable.getDimensionPixelOffset(5, dipToPx(context, 20));
        }
        if (drawableTop != null) {
            drawableTopWidth = drawable.getDimensionPixelOffset(7, dipToPx(context, 20));
            drawableTopHeight = drawable.getDimensionPixelOffset(8, dipToPx(context, 20));
        }
    }

    /**
     * Rounds to the nearest pixel. At density 2.625, 20 dp gives 52.5 + 0.5 = 53 px.
     */
    public int dipToPx(Context context, float dpValues) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValues * scale + 0.5F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bounds are set only here, after super.onMeasure, so a drawable assigned by a setter gets
        // its size at the next measure pass, not when it is assigned.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (drawableLeft != null)
            drawableLeft.setBounds(0, 0, drawableLeftWidth, drawableLeftHeight);

        if (drawableRight != null)
            drawableRight.setBounds(0, 0, drawableRightWidth, drawableRightHeight);

        if (drawableTop != null)
            drawableTop.setBounds(0, 0, drawableTopWidth, drawableTopHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Hands the current drawables to TextView on every draw, which is how a setter's change
        // reaches the screen after invalidate. The bottom slot is always null.
        super.onDraw(canvas);
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, null);
    }

    public void setDrawableLeft(Drawable drawable) {
        this.drawableLeft = drawable;
        invalidate();
    }

    public void setDrawableLeft(int drawableId) {
        this.drawableLeft = getContext().getResources().getDrawable(drawableId);
        invalidate();
    }

    public void setDrawableRight(Drawable drawable) {
        this.drawableRight = drawable;
        invalidate();
    }

    public void setDrawableRight(int drawableId) {
        this.drawableRight = getContext().getResources().getDrawable(drawableId);
        invalidate();
    }

    /**
     * Replaces the top drawable, the same as setDrawableTop(Drawable).
     */
    public void setDrawable(Drawable drawable) {
        this.drawableTop = drawable;
        invalidate();
    }

    public void setDrawableTop(int drawableId) {
        this.drawableTop = getContext().getResources().getDrawable(drawableId);
        invalidate();
    }

    public void setDrawableTop(Drawable drawable) {
        this.drawableTop = drawable;
        invalidate();
    }

    /**
     * LotteryView reads this to copy a cell's icon onto its highlight cell.
     */
    public Drawable getDrawableTop() {
        return drawableTop;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }
}
