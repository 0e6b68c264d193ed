/*
 * setBgColor stores the colour and requests a redraw, and onDraw fills the largest circle that
 * fits the view, centred.
 */
package com.fennorix.psdapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle in one colour, set by setBgColor (score bands, subject tiles).
 */
public class RoundView extends View {
    /**
     * FILL is set once in the constructor; only the colour is set on each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int bgColor = Color.GRAY;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public int getBgColor() {
        return bgColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(bgColor);
        // The radius is half the shorter side. A 100x60 view gets a 30px circle centred at
        // (50,30), leaving gaps at the sides.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
