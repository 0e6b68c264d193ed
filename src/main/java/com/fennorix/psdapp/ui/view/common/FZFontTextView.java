/*
 * Draws outlined text by painting it twice each frame: first in the stroke color with a wide
 * fill-and-stroke paint, then in the text color with zero stroke width on top. Colors, stroke
 * width and the on/off and thin switches come from constructor arguments or from a styled
 * attribute set. The typeface comes from the application's getFzTypeface.
 */
package com.fennorix.psdapp.ui.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fennorix.psdapp.StyleableAttrs;
import com.fennorix.psdapp.PsdApplication;

import java.lang.reflect.Field;

public class FZFontTextView extends TextView {
    int textColor, strokeColor;
    float strokeWidth;
    boolean thinStroke = false; //细描边
    private boolean strokeEnabled = true;
    TextPaint paint;

    private void applyTypeface() {
        setTypeface(PsdApplication.getInstance().getFzTypeface());
    }

    public FZFontTextView(Context context, int sc, int tc, float sw, boolean isApplyTypeface) {
        super(context);
        if(isApplyTypeface){
            applyTypeface();
        }
        paint = getPaint();
        textColor = tc;
        strokeColor = sc;
        strokeWidth = sw;
    }

    public FZFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
        paint = getPaint();
        // Attribute indices: 0 is the stroke color, 1 the stroke width (default 5), 2 the text
        // color, 3 the stroke on/off switch (default true), and 4 thin mode (default false).
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.activity_tile_font_style);
        textColor = a.getColor(2, 0xffffff);
        strokeColor = a.getColor(0, 0xffffff);
        strokeWidth = a.getDimension(1, 5);
        strokeEnabled = a.getBoolean(3, true);
        thinStroke = a.getBoolean(4, false);
        a.recycle();
    }

    public FZFontTextView(Context context, AttributeSet attrs, int defStyle, int sc, int tc) {
        super(context, attrs, defStyle);
        applyTypeface();
        paint = getPaint();
        textColor = tc;
        // strokeWidth stays 0 in this constructor, so a non-thin outline here comes from fake bold
        // alone.
        strokeColor = sc;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            setTextColorUseReflection(strokeColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            if (thinStroke) {
                paint.setFakeBoldText(false);
                // Thin mode ignores strokeWidth and uses a fixed stroke of 8 without fake bold.
                paint.setStrokeWidth(8);
            } else {
                paint.setFakeBoldText(true);
                paint.setStrokeWidth(strokeWidth);
            }
            super.onDraw(canvas);
            setTextColorUseReflection(textColor);
            // Resetting the paint lets the second pass fill the glyphs in the text color over the
            // outline left by the first pass.
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFakeBoldText(false);
        }
        super.onDraw(canvas);
    }

    private void setTextColorUseReflection(int color) {
        Field textColorField;
        try {
            // TextView's onDraw sets the paint color from this field, so setting only the paint
            // color would be overridden. Reflection failures are printed, and the paint color is
            // still set below.
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        paint.setColor(color);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        postInvalidate();
        invalidate();
    }
}
