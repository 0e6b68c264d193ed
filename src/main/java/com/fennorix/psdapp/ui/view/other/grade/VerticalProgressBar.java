/*
 * Draws a vertical bar that fills from the top edge downward in proportion to a 0–100 progress
 * value. onMeasure caches the last pixel column and row, onDraw paints a gray background, a
 * one-pixel outline and the green fill from those cached sizes, and setProgress stores the value
 * and schedules a redraw.
 */
package com.fennorix.psdapp.ui.view.other.grade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fennorix.psdapp.R;

public class VerticalProgressBar extends View {
    private int progressColor = Color.rgb(55, 200, 255);
    private int progress;

    private Paint paint = new Paint();

    private int drawWidth;
    private int drawHeight;

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Subtracting one makes drawWidth and drawHeight the coordinates of the last pixel, so
        // lines drawn at them stay inside the view.
        this.drawWidth = this.getMeasuredWidth() -1;
        this.drawHeight = this.getMeasuredHeight() - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(getContext().getResources().getColor(R.color.grade_no_gray));

        //TODO 画边界
        paint.setColor(getContext().getResources().getColor(R.color.grade_no_gray));
        canvas.drawLine(0, 0, drawWidth, 0, paint);
        canvas.drawLine(0, 0, 0, drawHeight, paint);
        canvas.drawLine(drawWidth, 0, drawWidth, drawHeight, paint);
        canvas.drawLine(0, drawHeight, drawWidth, drawHeight, paint);

        // TODO 画进度条
        paint.setColor(getContext().getResources().getColor(R.color.grade_number_green));
        // The fill height treats progress as a percentage and is not clamped: with progress 40 and
        // drawHeight 199 the rect ends at 79.6 pixels.
        canvas.drawRect(0,0, drawWidth, progress / 100f * drawHeight, paint);

        paint.setTextSize(drawWidth/3);
        super.onDraw(canvas);
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

}
