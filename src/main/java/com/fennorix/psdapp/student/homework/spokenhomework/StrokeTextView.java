/*
 * Draws outlined text by painting the text twice. The first pass is thick, bold and in the outer
 * color; the second is thin and in the inner color on top. Before each pass, TextView's private
 * current text color is set by reflection so that super.onDraw paints with that color. Both colors
 * come from styled attributes, and setOuterColor can change the outer one. With strokeEnabled
 * false, only a single normal draw happens.
 */
package com.fennorix.psdapp.student.homework.spokenhomework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import java.lang.reflect.Field;

/**
 * 带描边的TextView
 */
@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {

    private boolean strokeEnabled = true;
    int strokeColor;
    int innerColor;
    /**
     * This is the paint that TextView itself draws with, so the changes made in onDraw affect what
     * super.onDraw renders.
     */
    TextPaint paint = this.getPaint();

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Styleable index 1 supplies the inner color and index 0 the stroke color, each defaulting
        // to 0xffffff when the attribute is unset.
        this.innerColor = typedArray.getColor(1, 0xffffff);
        this.strokeColor = typedArray.getColor(0, 0xffffff);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            // The color, width 5, fill-and-stroke style and fake bold are all set before the first
            // super.onDraw, so that pass paints the thick outline.
            setTextColorUseReflection(strokeColor);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFakeBoldText(true);
            paint.setShadowLayer(1, 0, 0, 0);

            super.onDraw(canvas);

            // The paint is switched to the inner color with zero width and no shadow, so the final
            // super.onDraw paints the thin fill over the outline.
            setTextColorUseReflection(innerColor);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFakeBoldText(false);
            paint.setShadowLayer(0, 0, 0, 0);
        }
        // This runs on every draw: it is the only pass when the stroke is disabled and the
        // inner-color pass when it is enabled.
        super.onDraw(canvas);
    }

    /**
     * Only stores the color, which is used on the next onDraw.
     */
    public void setOuterColor(int color) {
        strokeColor = color;
    }

    private void setTextColorUseReflection(int color) {
        // Field field is used to get private variable mCurTextColor in super class.
        Field field;
        try {
            field = TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            field.set(this, color);
            field.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The paint color is set even when the reflection fails, so this pass still uses the
        // requested color.
        paint.setColor(color);
    }
}
