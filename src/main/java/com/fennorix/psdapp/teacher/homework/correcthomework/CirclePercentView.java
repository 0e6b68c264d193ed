/*
 * Custom view that draws a progress ring for a fraction where 1 is a full turn. It draws a full
 * circle, a coloured arc swept from the start angle, and the rounded-up percentage with a smaller
 * % sign centred inside. setCountPercent stores the value and requests a redraw, and onMeasure
 * fixes the centre and radius that onDraw uses.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.fennorix.psdapp.R;

public class CirclePercentView extends View {

    public CirclePercentView(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor creates the paints; the one-argument constructor reaches it by
     * chaining.
     */
    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //圆心坐标
    private float centerX;
    private float centerY;
    //圆的半径
    private float radius;


    private Paint circlePaint;
    private Paint arcPaint;
    private Paint textPaint;
    private Paint signPaint;

    /**
     * Zero degrees is the three o'clock position, and Android sweeps arcs clockwise from there.
     */
    private float startAngle = 0;

    //占比百分比
    private float percent = 0;
    //圆弧所占的角度
    private float sweepAngle;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        // Circle and arc share one outline, inset 10 px from the measured radius.
        canvas.drawCircle(centerX, centerY, radius - 10, circlePaint);
        RectF rectF = new RectF();
        rectF.set(centerX - radius + 10, centerY - radius+ 10, centerX + radius- 10, centerY + radius- 10);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, arcPaint);
        float textWidth = textPaint.measureText(""+percent);
        // ascent is negative, so this sum is usually negative, and subtracting half of it moves
        // the baseline down to centre the digits vertically.
        float textHeight = textPaint.descent() + textPaint.ascent();
        float signWidth = signPaint.measureText("%");
        // The digits and the sign are measured together and the pair is centred horizontally, with
        // the sign starting where the digits end.
        canvas.drawText(""+percent,
                centerX-(textWidth+signWidth)/2,
                centerY-textHeight/2, textPaint);
        canvas.drawText("%",
                centerX-(signWidth+textWidth)/2 + textWidth,
                centerY-textHeight/2, signPaint);
    }

    public void setCountPercent(double countPercent) {
        // Example: 0.4321 becomes 43.21 and is rounded up to 44, drawn as 44.0 because a float is
        // turned into text; the arc then sweeps 360 × 0.4321 ≈ 155.6 degrees.
        percent = BigDecimal.valueOf(countPercent).movePointRight(2)
                .setScale(0, RoundingMode.CEILING).floatValue();
        sweepAngle = (float) (360 * countPercent);
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }
    /**
     * 画笔初始化
     */
    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#0099ff"));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth((int) getResources().getDimension(R.dimen.DIMEN_5PX));

        arcPaint = new Paint();
        arcPaint.setColor(Color.parseColor("#2bc8a0"));
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth((int) getResources().getDimension(R.dimen.DIMEN_5PX));

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#0099ff"));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize((int) getResources().getDimension(R.dimen.DIMEN_18PX));

        signPaint = new Paint();
        signPaint.setColor(Color.parseColor("#0099ff"));
        signPaint.setAntiAlias(true);
        signPaint.setStyle(Paint.Style.FILL);
        signPaint.setTextSize((int) getResources().getDimension(R.dimen.DIMEN_12PX));
    }
   @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        // The spec sizes are used whatever the mode, and the radius comes from the width alone.
        // Integer division halves them, so a 201 px width gives a centre at 100 and a radius of
        // 100.
        centerX = widthSize/2;
        centerY = heightSize/2;
        radius = widthSize/2;
        setMeasuredDimension(widthSize, heightSize);
    }
}
