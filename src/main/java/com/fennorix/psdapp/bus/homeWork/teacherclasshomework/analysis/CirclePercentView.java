/*
 * Draws a ring whose arc sweeps in proportion to a fraction, with the percentage written in the
 * centre and a smaller percent sign after it. onMeasure fixes the centre and radius, and
 * setCountPercent sets the sweep and the number. onDraw then paints the background ring, the arc
 * and the centred text from those fields.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fennorix.psdapp.R;

public class CirclePercentView extends View {
    private float radius;
    private float x;
    private float y;
    private float startAngle = 0;
    private float angle;
    private float countPercent = 0;
    private Paint inPaint;//画笔
    private Paint outPaint;
    private Paint txtPaint;
    private Paint txtPaint1;

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CirclePercentView(Context context) {
        this(context, null);
    }

    /**
     * The paints are created here; the one-argument constructor also reaches this path through
     * this(context, null).
     */
    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景
        canvas.drawColor(Color.WHITE);
        // The ring and the arc are inset 10 px from the radius, which equals half the width, so
        // the stroke stays inside the view's edge.
        canvas.drawCircle(x,y,radius - 10,inPaint);
//        画进度圆环
        RectF oval = new RectF();
        oval.set(x - radius + 10,y - radius + 10,x + radius - 10,y + radius - 10);
        // Start angle 0 points to three o'clock and Android sweeps clockwise, so the arc grows
        // clockwise from the right.
        canvas.drawArc(oval,startAngle,angle,false,outPaint);
        float ff = txtPaint.measureText(countPercent + "");
        // ascent is negative, so descent plus ascent is minus the text's visible height.
        // Subtracting half of it moves the baseline down, which centres the digits on y.
        float fontHeight = txtPaint.descent() + txtPaint.ascent();

        float ff1 = txtPaint1.measureText("%");
        float fontHeight1 = txtPaint1.descent() + txtPaint1.ascent();

        // The number and the percent sign are centred as one pair: half their combined width lies
        // left of x, and the sign starts where the number ends.
        canvas.drawText(countPercent + "",x - (ff + ff1) / 2 ,y - fontHeight / 2,txtPaint);
        canvas.drawText("%" ,x - (ff + ff1) / 2 + ff ,y - fontHeight / 2,txtPaint1);

    }

    /**
     * Expects a fraction: 0.25 shows 25.0 and sweeps 90 degrees. postInvalidate allows this to be
     * called off the UI thread.
     */
    public void setCountPercent(float countPercent) {
        this.countPercent = countPercent * 100;
        angle = countPercent * 360;
        this.postInvalidate();
    }

    private void initPaint() {
        inPaint = new Paint();
        inPaint.setColor(Color.parseColor("#0099ff"));
        inPaint.setAntiAlias(true);
        inPaint.setStyle(Paint.Style.STROKE);
        inPaint.setStrokeWidth((int) getResources().getDimension(R.dimen.DIMEN_5PX));

        outPaint = new Paint();
        outPaint.setColor(Color.parseColor("#2bc8a0"));
        outPaint.setAntiAlias(true);
        outPaint.setStyle(Paint.Style.STROKE);
        outPaint.setStrokeWidth((int) getResources().getDimension(R.dimen.DIMEN_5PX));


        txtPaint = new Paint();
        txtPaint.setColor(Color.parseColor("#0099ff"));
        txtPaint.setAntiAlias(true);
        txtPaint.setStyle(Paint.Style.FILL);
        txtPaint.setTextSize((int) getResources().getDimension(R.dimen.DIMEN_18PX));

        txtPaint1 = new Paint();
        txtPaint1.setColor(Color.parseColor("#0099ff"));
        txtPaint1.setAntiAlias(true);
        txtPaint1.setStyle(Paint.Style.FILL);
        txtPaint1.setTextSize((int) getResources().getDimension(R.dimen.DIMEN_12PX));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthM = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightM = MeasureSpec.getSize(heightMeasureSpec);
        // The offered sizes are used whatever the mode, and the radius comes from the width alone,
        // so a view taller than it is wide still gets a width-sized ring.
        x = widthM / 2;
        y = heightM / 2;
        radius = widthM / 2;
        setMeasuredDimension(widthM,heightM);
    }
}
