/*
 * Draws an animated wave line: each frame builds a path of two full quadratic-Bezier waves shifted
 * right by offset and strokes it twice, a wide coloured stroke under a thin white one. A
 * ValueAnimator moves offset from 0 to the view width every 1500 ms, repeating without end, and
 * invalidates on each step. onSizeChanged recomputes the geometry and rebuilds the animator for
 * the new width. start and stop toggle running and create or drop the animator.
 */
package com.fennorix.psdapp.student.homework.spokenhomework;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 录音波动
 **/
public class RippleView extends View {
    private Paint yellowPaint;
    private Paint whitePaint;
    private Path yellowPath;
    private Path whitePath;
    private ValueAnimator animator; //形状变换
    private int height;
    private int width;
    /**
     * A control-point height: a quadratic Bezier peaks at half its control offset, so the drawn
     * crest sits 17.5 px from the centre line.
     */
    private float amplitude = 35;//振幅
    private float offset = 0;//贝塞尔曲线移动
    /**
     * A quarter of the width, so one full wave spans 4 units, which is the whole view width.
     */
    private float waveUnit;//每两个控制点之间的距离，控制点数目有限制
    private boolean running = false;

    public RippleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaints();
        // Built while width is still 0, so until onSizeChanged runs the animator moves offset from
        // 0 to 0.
        initAnimator();
    }

    private void initPaints() {
        yellowPaint = new Paint();
        yellowPaint.setStrokeWidth(15);
        yellowPaint.setStyle(Paint.Style.STROKE);
        yellowPaint.setColor(Color.parseColor("#f6f275"));
        yellowPaint.setAntiAlias(true);

        whitePaint = new Paint();
        whitePaint.setStrokeWidth(5);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setAntiAlias(true);
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0, width);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    //不应该写死的哦 -_-|||
    private void buildYellowPath() {
        yellowPath = new Path();
        // Example with width 400: waveUnit is 100 and the wave runs from x = -600 + offset to 200
        // + offset. As offset goes from 0 to 400 it always covers the visible -200 to 200, and a
        // shift of one width equals one period, so the loop restart shows no jump.
        yellowPath.moveTo(waveUnit * -6 + offset, 0);
        yellowPath.quadTo(waveUnit * -5 + offset, amplitude, waveUnit * -4 + offset, 0);
        yellowPath.quadTo(waveUnit * -3 + offset, -amplitude, waveUnit * -2 + offset, 0);
        yellowPath.quadTo(waveUnit * -1 + offset, amplitude, offset, 0);
        yellowPath.quadTo(waveUnit * 1 + offset, -amplitude, waveUnit * 2 + offset, 0);
        yellowPath.lineTo(waveUnit * 2 + offset, (height / 2));
        yellowPath.lineTo(waveUnit * -6 + offset, (height / 2));
        yellowPath.close();
        yellowPath.setFillType(Path.FillType.WINDING);
    }

    private void buildWhitePath() {
        whitePath = new Path();
        whitePath.moveTo(waveUnit * -6 + offset, 0);
        whitePath.quadTo(waveUnit * -5 + offset, amplitude, waveUnit * -4 + offset, 0);
        whitePath.quadTo(waveUnit * -3 + offset, -amplitude, waveUnit * -2 + offset, 0);
        whitePath.quadTo(waveUnit * -1 + offset, amplitude, offset, 0);
        whitePath.quadTo(waveUnit * 1 + offset, -amplitude, waveUnit * 2 + offset, 0);
        whitePath.lineTo(waveUnit * 2 + offset, (height / 2));
        whitePath.lineTo(waveUnit * -6 + offset, (height / 2));
        whitePath.close();
        whitePath.setFillType(Path.FillType.WINDING);
    }

    private void drawWaves(Canvas canvas) {
        buildYellowPath();
        canvas.drawPath(yellowPath, yellowPaint);
        buildWhitePath();
        canvas.drawPath(whitePath, whitePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        // Integer division: a width of 402 also gives waveUnit 100.
        waveUnit = width / 4;
        if (animator != null) {
            animator.cancel();
        }
        initAnimator();
        // Restarts only if start() had been called, so a resize keeps the running state.
        if (running) {
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Puts the origin at the centre so y = 0 is the wave's midline and height/2 is the bottom
        // edge.
        canvas.translate(width / 2, height / 2);
        drawWaves(canvas);
    }

    public void start() {
        if (running == false) {
            running = true;
            if (animator == null) {
                initAnimator();
            }
            animator.start();
        }
    }

    public void stop() {
        if (running == true) {
            running = false;
            // Resets the phase and redraws, so the stopped view shows the wave at offset 0;
            // start() later builds a new animator.
            offset = 0;
            animator.cancel();
            animator = null;
            invalidate();
        }
    }
}
