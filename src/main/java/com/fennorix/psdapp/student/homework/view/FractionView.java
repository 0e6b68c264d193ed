/*
 * Draws a mixed-number fraction into a new ARGB bitmap: an optional whole part on the left, then
 * the numerator over a horizontal line over the denominator, each centred in its area.
 * createFraction does this statically with its own Paint. renderFraction repeats the same layout
 * with the view's shared mPaint and leaves that paint's text size at the last value passed. onDraw
 * renders fixed values with renderFraction at text size 30 and draws the bitmap at the view's
 * top-left corner.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FractionView extends View {

    /**
     * Black paint with a 2-pixel stroke, used by renderFraction for both the text and the dividing
     * line.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FractionView(Context context) {
        this(context, null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(2.0f);
    }

    public FractionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new bitmap is allocated on every draw pass.
        canvas.drawBitmap(renderFraction("999999999999", "32", "99914", 30), 0, 0, null);
    }

    public static Bitmap createFraction(String integer, String molecule, String denominator, int textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2.0f);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // One text line's height, rounded up; the bitmap holds two such lines plus 16 pixels of
        // spacing.
        float height = (float) Math.ceil(fm.descent - fm.ascent);

        int molecularWidth = (int) paint.measureText(molecule);
        int denominatorWidth = (int) paint.measureText(denominator);
        int currentParseHeight = (int) (height * 2 + 16);
        // The fraction area is 5/3 of the wider of numerator and denominator. For example, widths
        // 30 and 60 give 100, and a whole part 20 wide adds 20 plus 10 padding, for a total width
        // of 130.
        int currentParseWidth = (int) ((molecularWidth < denominatorWidth ? denominatorWidth : molecularWidth) / 3f * 5);
        int tempWidth = 0;
        if (integer != null && !"".equals(integer)) {
            tempWidth = (int) (paint.measureText(integer) + 10);
            currentParseWidth += tempWidth;
        }
        // With no whole part and both parts measuring zero width, the width is 0, which
        // Bitmap.createBitmap rejects with an exception.
        Bitmap fr = Bitmap.createBitmap(currentParseWidth, currentParseHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fr);

        int finalWidth = currentParseWidth;
        if ((integer != null && !"".equals(integer))) {
            finalWidth = finalWidth - tempWidth;
            // Subtracting half of descent plus ascent centres the glyphs vertically on the given
            // y. The whole part sits at mid-height, the numerator around a quarter of the height
            // and the denominator around three quarters.
            canvas.drawText(integer, tempWidth / 2f - (paint.measureText(integer) / 2), currentParseHeight / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }

        // 绘制分子
        canvas.drawText(molecule, finalWidth / 2f - paint.measureText(molecule) / 2 + tempWidth, currentParseHeight / 4f - (paint.descent() + paint.ascent()) / 2, paint);

        // 绘制分隔线
        canvas.drawLine(5 + tempWidth, (currentParseHeight / 2), currentParseWidth - 5, (currentParseHeight / 2), paint);

        // 绘制分母
        float measureWidth = paint.measureText(denominator);
        // Each part is centred within finalWidth, the area to the right of the whole part, and
        // then shifted by tempWidth. The line spans that same area, inset by 5 pixels at each end.
        canvas.drawText(denominator, finalWidth / 2 - measureWidth / 2 + tempWidth, currentParseHeight / 4f - (paint.descent() + paint.ascent()) / 2 + (currentParseHeight / 2), paint);
        return fr;
    }

    /**
     * Uses the same layout as createFraction but measures and draws with mPaint, so the text size
     * set here stays on the view's paint.
     */
    public Bitmap renderFraction(String integer, String molecule, String denominator, int textSize) {

        mPaint.setTextSize(textSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float height = (float) Math.ceil(fm.descent - fm.ascent);

        int molecularWidth = (int) mPaint.measureText(molecule);
        int denominatorWidth = (int) mPaint.measureText(denominator);
        int currentParseHeight = (int) (height * 2 + 16);
        int currentParseWidth = (int) ((molecularWidth < denominatorWidth ? denominatorWidth : molecularWidth) / 3f * 5);
        int tempWidth = 0;
        if (integer != null && !"".equals(integer)) {
            tempWidth = (int) (mPaint.measureText(integer) + 10);
            currentParseWidth += tempWidth;
        }

        Bitmap fr = Bitmap.createBitmap(currentParseWidth, currentParseHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fr);

        int finalWidth = currentParseWidth;
        if ((integer != null && !"".equals(integer))) {
            finalWidth = finalWidth - tempWidth;
            canvas.drawText(integer, tempWidth / 2f - (mPaint.measureText(integer) / 2), currentParseHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
        // 绘制分子
        canvas.drawText(molecule, finalWidth / 2f - mPaint.measureText(molecule) / 2 + tempWidth, currentParseHeight / 4f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        // 绘制分隔线
        canvas.drawLine(5 + tempWidth, (currentParseHeight / 2), currentParseWidth - 5, (currentParseHeight / 2), mPaint);

        // 绘制分母
        float measureWidth = mPaint.measureText(denominator);
        canvas.drawText(denominator, finalWidth / 2 - measureWidth / 2 + tempWidth, currentParseHeight / 4f - (mPaint.descent() + mPaint.ascent()) / 2 + (currentParseHeight / 2), mPaint);
        return fr;
    }

}
