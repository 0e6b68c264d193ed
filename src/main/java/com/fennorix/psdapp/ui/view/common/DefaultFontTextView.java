/*
 * Draws text with an outline. When stroking is on, each draw renders the text twice: first thick
 * and bold in the stroke color, then in the normal color on top. Colors are switched by writing
 * TextView's current text color field through reflection as well as the paint, and the paint is
 * reset between the two passes.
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

import java.lang.reflect.Field;

/**
 * Package:com.fennorix.psdapp.ui.view.common
 * <p/>
 * Description :活动页面字体样式
 */
public class DefaultFontTextView extends TextView {
    TextPaint textPaint;
    int normalColor;
    int strokeColor;
    float strokeWidth;
    /**
     * Only the XML constructor can turn stroking off.
     */
    private boolean strokeEnabled = true;

    public DefaultFontTextView(Context context, int strokeColor, int normalColor, float strokeWidth) {
        super(context);
        this.textPaint = getPaint();
        this.normalColor = normalColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public DefaultFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.textPaint = getPaint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundProgressBarStyleable.activity_tile_font_style);
        // Indexes: 0 stroke color, 1 stroke width, 2 normal color, 3 stroke flag. Missing colors
        // default to 0x00ffffff, which is white with zero alpha, and a missing width defaults to 5
        // px.
        normalColor = typedArray.getColor(2, 0x00ffffff);
        strokeColor = typedArray.getColor(0, 0x00ffffff);
        strokeWidth = typedArray.getDimension(1, 5);
        strokeEnabled = typedArray.getBoolean(3, true);
        typedArray.recycle();
    }

    /**
     * strokeWidth is not set here and stays 0.
     */
    public DefaultFontTextView(Context context, AttributeSet attrs, int defStyle, int strokeColor, int normalColor) {
        super(context, attrs, defStyle);
        this.textPaint = getPaint();
        this.normalColor = normalColor;
        this.strokeColor = strokeColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With stroking off, only the final super.onDraw runs, using the paint as it is.
        if (strokeEnabled) {
            setTextColorUseReflection(strokeColor); //设置描边色
            textPaint.setStrokeWidth(strokeWidth);  //设置描边宽度
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE); //对文字描边并填充
            textPaint.setFakeBoldText(true); //外层text采用粗体
            textPaint.setShadowLayer(1, 0.0f, 0.0f, 0); //字体的阴影效果，可以忽略
            // First pass draws the outline; the text is drawn again below once the paint is
            // restored.
            super.onDraw(canvas);

            // Restores the paint for the second pass, so the fill in the normal color is drawn
            // over the outline.
            setTextColorUseReflection(normalColor);
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setFakeBoldText(false);
            textPaint.setShadowLayer(0, 0.0f, 0.0f, 0);
        }
        super.onDraw(canvas);
    }


    private void setTextColorUseReflection(int color) {
        Field textColorField;
        try {
            // TextView's drawing takes the paint color from this private field, so setting only
            // the paint would be overwritten. If the field is missing, the error is printed and
            // only the paint color set below applies.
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
        textPaint.setColor(color);
    }

    public void setColors(int normalColor, int strokeColor) {
        this.normalColor = normalColor;
        this.strokeColor = strokeColor;
        // The new colors take effect on the next onDraw.
        postInvalidate();
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        postInvalidate();
        invalidate();
    }
}
