/*
 * Draws a fraction, optionally with a whole part in front, into a bitmap and paints that bitmap at
 * the view's top-left corner. createFractionBitmap lays out the whole part, numerator, bar and
 * denominator with one shared Paint. onDraw currently draws fixed sample values.
 */
package com.fennorix.psdapp.ui.view.homework.student;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Function:分数显示
 * [$$\frac{\square}{\square}$$]
 */
public class FractionView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Chains to the two-argument constructor, which already styles the paint, then swaps in a
     * fresh paint with the same black colour and 2px stroke.
     */
    public FractionView(Context context) {
        this(context,null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
    }

    public FractionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new bitmap is built on every draw from constant strings at text size 30.
        Bitmap bitmap = createFractionBitmap("999999999999","32","99914",30);
        canvas.drawBitmap(bitmap,0,0,null);
    }



    // 根据分子分母创建一个分数图片[$$\frac{\square}{\square}$$]
    public Bitmap createFractionBitmap(String integer,String molecular,String denominator,int textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);     // 文字高度

        int numeratorWidth = (int) paint.measureText(molecular);        // 分子宽度
        int denominatorWidth = (int) paint.measureText(denominator);    // 分母宽度

        // Two text rows stacked with 16px of spacing; the numerator is centred on the upper
        // quarter line and the denominator on the lower quarter line.
        int bitmapHeight = (int) (textHeight * 2 + 16);                 // 图片高度
        int integerWidth = 0;                                           // 整数宽度
        // The bar area is 5/3 of the wider of numerator and denominator, e.g. widths 30 and 60
        // give 100.
        int fractionWidth = (int) ((numeratorWidth < denominatorWidth ? denominatorWidth : numeratorWidth) / 3f * 5); //分数实际宽度
        int bitmapWidth = fractionWidth;// 图片宽度

        if (integer != null && !"".equals(integer)) {
            // Adds 10px of padding; the whole part is centred within this width on the vertical
            // middle.
            integerWidth = (int) (paint.measureText(integer) + 10);
            bitmapWidth = bitmapWidth + integerWidth;
        }

        // Bitmap.createBitmap rejects a zero width, so at least one of the strings must measure
        // wider than zero.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        if (integer != null && !"".equals(integer)) {
            canvas.drawText(integer, integerWidth / 2f - paint.measureText(integer) / 2f,
                    bitmapHeight / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
            // Restores bitmapWidth to the fraction area alone; the code after this offsets every x
            // by integerWidth.
            bitmapWidth = bitmapWidth - integerWidth;
        }

        // 分子
        canvas.drawText(molecular, bitmapWidth / 2f - paint.measureText(molecular) / 2f + integerWidth,
                bitmapHeight / 4f - (paint.descent() + paint.ascent()) / 2f, paint);

        // 画线
        canvas.drawLine(integerWidth + 5, bitmapHeight / 2,
                bitmapWidth + integerWidth - 5, bitmapHeight / 2, paint);

        // 画分母
        float denominatorTextWidth = paint.measureText(denominator);
        // Baseline sits half the bitmap height below the numerator's, centring the denominator in
        // the lower half.
        canvas.drawText(denominator, bitmapWidth / 2 - denominatorTextWidth / 2f + integerWidth,
                bitmapHeight / 4f - (paint.descent() + paint.ascent()) / 2f + bitmapHeight / 2, paint);
        return bitmap;
    }

}
