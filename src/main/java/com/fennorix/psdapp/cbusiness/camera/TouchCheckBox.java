/*
 * Draws a round check box that animates between states: checking grows the filled circle and then
 * draws a two-stroke tick, while unchecking erases the tick and then shrinks the circle. A click
 * or setChecked picks the direction from the checked flag. Each phase is a 150 ms linear
 * ValueAnimator whose update listener writes radius or process and calls invalidate, so onDraw
 * renders from those two fields alone. The animating flag is shared by the four animate methods
 * and turns any start request during a running phase into a no-op; each chained phase clears it
 * just before starting the next. onSizeChanged must run before drawing, since it fixes the centre,
 * the radius and the tick points.
 */
package com.fennorix.psdapp.cbusiness.camera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class TouchCheckBox extends View {

    private Paint circlePaint;
    private Paint checkPaint;
    private int centerX, centerY;
    private int size;
    private int diameter;
    /**
     * Tick vertices as x,y pairs (start, corner and end of the two strokes), filled by
     * onSizeChanged.
     */
    private float[] checkPoints = new float[6];
    private int radius;
    /**
     * checked changes only when a circle phase ends, not when it starts; animating is true while
     * any phase runs.
     */
    private boolean checked, animating;
    /**
     * Tick progress from 0 (no tick) to 1 (full tick), written by animateMark and animateMarkOut
     * and read only by onDraw.
     */
    private float process;
    private OnCheckedChangeListener listener;
    /**
     * Length of each phase in milliseconds; a full check or uncheck runs two phases, 300 ms in
     * all.
     */
    private int animDuration = 150;
    private int uncheckColor = 0xff888888;
    private int circleColor = 0xffff0000;

    public TouchCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TouchCheckBox(Context context) {
        this(context, null);
    }

    public TouchCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0xffff0000);
        circlePaint.setStyle(Paint.Style.FILL);
        checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        checkPaint.setColor(0xffffffff);
        checkPaint.setStyle(Paint.Style.FILL);
        // The stroke width sets the line thickness for drawLine: 2 dp is 6 px at density 2.75
        // after dp2px rounding.
        checkPaint.setStrokeWidth(dp2px(context, 2));
        // A click during a running phase does nothing, since both animate methods return while
        // animating is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked) {
                    animateMarkOut();
                } else {
                    animateCheck();
                }
            }
        });
    }

    /**
     * Starts an animation only when the requested state differs from the current flag; the
     * animation sets checked itself when its circle phase ends, so the flag change and the
     * listener callback come later.
     */
    public void setChecked(boolean isChecked) {
        if (checked && !isChecked)
            animateMarkOut();
        else if (!checked && isChecked)
            animateCheck();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The box is a square sized to the smaller content side. The tick points sit in that
        // square, centred on the circle. With diameter 80 in an 80 by 80 view, s is 40 and
        // the points are (20,40), (33.3,53.3) and (60,26.7).
        size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingBottom() - getPaddingTop());
        diameter = size;
        centerX = w / 2;
        centerY = h / 2;
        float s = diameter / 2.0f;
        checkPoints[0] = s / 2 + (centerX - s);
        checkPoints[1] = s + (centerY - s);
        checkPoints[2] = 5 * s / 6 + (centerX - s);
        checkPoints[3] = s + s / 3 + (centerY - s);
        checkPoints[4] = s * 3 / 2 + (centerX - s);
        checkPoints[5] = s - s / 3 + (centerY - s);
        // The resting radius is one eighth of the diameter, which is 10 for diameter 80.
        radius = (int) (diameter * 0.125f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Maps the radius onto a blend position: 0 at the resting radius of diameter/8 and 0.75 at
        // diameter/2. With diameter 80 the checked radius of 39 gives (39-10)/40 = 0.725, so the
        // checked colour is still partly blended with uncheckColor.
        float percent = (radius - diameter * 0.125f) / (diameter * 0.5f);
        circlePaint.setColor(blendColor(percent, uncheckColor, circleColor));
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        // Below one third, only part of the first stroke is drawn, with process itself as the
        // fraction, so at 0.3 the stroke covers 30% of its length. From 1/3 on, the first stroke
        // is drawn whole and the second covers process of its length, reaching the end point at 1.
        if (process > 0)
            if (process < 1 / 3f) {
                float changeX = checkPoints[0] + (checkPoints[2] - checkPoints[0]) * process;
                float changeY = checkPoints[1] + (checkPoints[3] - checkPoints[1]) * process;
                canvas.drawLine(checkPoints[0], checkPoints[1], changeX, changeY, checkPaint);
            } else {
                float circleX = checkPoints[2] + (checkPoints[4] - checkPoints[2]) * process;
                float circleY = checkPoints[3] + (checkPoints[5] - checkPoints[3]) * process;
                canvas.drawLine(checkPoints[0], checkPoints[1], checkPoints[2], checkPoints[3], checkPaint);
                canvas.drawLine(checkPoints[2], checkPoints[3], circleX, circleY, checkPaint);
            }
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCorrectColor(int color) {
        checkPaint.setColor(color);
    }

    public void setUnCheckColor(int color) {
        this.uncheckColor = color;
    }

    /**
     * Blends each 8-bit ARGB channel linearly, truncating each difference toward zero. Addition
     * binds tighter than the shifts, so each sum is shifted into place before the ors. With
     * percent 0.5 from 0xff888888 to 0xffff0000, red is 136+59=195 and green and blue are
     * 136-68=68, giving 0xffc34444.
     */
    private int blendColor(float percent, int startColor, int endColor) {
        int startAlpha = (startColor >> 24) & 0xff;
        int startRed = (startColor >> 16) & 0xff;
        int startGreen = (startColor >> 8) & 0xff;
        int startBlue = startColor & 0xff;
        int diffAlpha = (int) ((((endColor >> 24) & 0xff) - startAlpha) * percent);
        int diffRed = (int) ((((endColor >> 16) & 0xff) - startRed) * percent);
        int diffGreen = (int) ((((endColor >> 8) & 0xff) - startGreen) * percent);
        int diffBlue = (int) (((endColor & 0xff) - startBlue) * percent);
        return startAlpha + diffAlpha << 24 | startRed + diffRed << 16 | startGreen + diffGreen << 8 | startBlue + diffBlue;
    }

    /**
     * 动画反选
     */
    public void animateUncheck() {
        // Shrinks the circle back to diameter/8. It is reached from animateMarkOut once the tick
        // is gone, and only at its end is checked cleared and the listener told.
        if (animating)
            return;
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // At value 0 this is diameter*0.375 + diameter*0.125 = diameter/2, so the circle
                // first jumps to half the diameter; with diameter 80 it runs from 40 down to 10.
                radius = (int) ((1 - value) * diameter * (0.5f - 0.125f) + diameter * 0.125f);
                if (value >= 1) {
                    checked = false;
                    animating = false;
                    if (listener != null)
                        listener.onCheckedChanged(TouchCheckBox.this, false);
                }
                invalidate();
            }
        });
    }

    /**
     * 动画选中
     */
    public void animateCheck() {
        if (animating)
            return;
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Grows from diameter/8 to diameter*0.495; for diameter 80 that is from 10 to 39
                // after the int cast.
                radius = (int) (diameter * value * 0.37f + diameter * 0.125f);
                if (value >= 1) {
                    checked = true;
                    // animating must be cleared before animateMark, which returns at once while it
                    // is set; as a result the listener hears true before the tick is drawn.
                    animating = false;
                    if (listener != null)
                        listener.onCheckedChanged(TouchCheckBox.this, true);
                    animateMark();
                }
                invalidate();
            }
        });
    }

    private void animateMark() {
        if (animating)
            return;
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // invalidate comes before the end test, so the final frame at process 1 is still
                // drawn.
                process = value;
                invalidate();
                if (value >= 1) {
                    animating = false;
                }
            }
        });
    }

    private void animateMarkOut() {
        if (animating)
            return;
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Runs process from 1 down to 0, erasing the tick in the reverse order of onDraw's
                // two strokes.
                process = 1 - value;
                invalidate();
                if (value >= 1) {
                    // Cleared first so that animateUncheck is not refused; the checked flag and
                    // the listener change only when that circle phase ends.
                    animating = false;
                    animateUncheck();
                }
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the int cast so the result rounds to the nearest pixel instead of
        // truncating.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Called with true at the end of the grow phase and with false at the end of the shrink phase.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(View buttonView, boolean isChecked);
    }

}
