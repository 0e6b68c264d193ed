/*
 * Draws a circular score gauge: a ring, an arc or pie slice whose angle comes from percent, the
 * progress number in the middle, a fixed label above it and an optional grade caption framed by
 * two short lines below it. The constructor reads colors, sizes, max, the show-text flag and style
 * from XML attributes. Only setProgress triggers a redraw, so changes made through the other
 * setters appear on the next draw. Progress sets the centre number and, in style 1, whether the
 * slice is drawn at all; the arc angle comes from the separate percent set through setPrecent.
 */
package com.fennorix.psdapp.ui.view.other.points;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fennorix.psdapp.R;

public class RoundProgressBar extends View {
    //paint就是画笔、brush
    private Paint paint = new Paint();
    /**
     * 画圆所在的颜色
     */
    private int circleColor;

    /**
     * TODO 圆环的颜色
     */
    private int circleProgressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;
    /**
     * 圆形所占的百分比
     */
    private int percent;
    /**
     * 是否显示中间的进度
     */
    private boolean showText;
    /**
     * 等级说明的字符串
     */
    private String gradeText;

    /**
     * 有几种显示样式
     */
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index, so the order inside
        // R.styleable.RoundProgressBar must match indices 0–4 and 7–9 used below.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        // 获取自定义属性的值，按属性下标读取
        circleColor = mTypedArray.getColor(0, Color.RED);
        circleProgressColor = mTypedArray.getColor(1, Color.GREEN);
        textColor = mTypedArray.getColor(3, Color.GREEN);
        // getDimension returns pixels, so the fallbacks of 15 and 5 are raw pixel sizes rather
        // than sp or dp.
        textSize = mTypedArray.getDimension(4, 15);
        roundWidth = mTypedArray.getDimension(2, 5);
        max = mTypedArray.getInteger(7, 100);
        showText = mTypedArray.getBoolean(8, true);
        // Style 0 draws a stroked arc with the centre number, style 1 draws a filled pie slice
        // without the number, and any other value draws only the ring and labels.
        style = mTypedArray.getInt(9, 0);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Both centre coordinates come from the width, and the radius is pulled in by half the
        // stroke to keep the ring inside it: width 200 and roundWidth 10 give centre 100, radius
        // 95, and a stroke spanning 90 to 100 from the centre.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径

        // 设置画笔的各种属性
        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);//设置字体大小
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体，默认为黑体字
        float textWidth = paint.measureText(progress + "");   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        if (showText && style == 0) {
            // Subtracting half the measured width centres the number horizontally, and adding half
            // the text size to the baseline roughly centres it vertically.
            canvas.drawText(progress + "", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
        }
        //=========================================我的积分绘制
        int DIMEN_20PX = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
        int DIMEN_24PX = (int) getResources().getDimension(R.dimen.DIMEN_24PX);
        paint.setColor(Color.parseColor("#555555"));
        paint.setTextSize(DIMEN_24PX);//设置字体大小
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体，默认为黑体字
        // The label's baseline sits DIMEN_20PX plus half of DIMEN_24PX above the circle centre,
        // above the number.
        canvas.drawText("我的积分", centre - paint.measureText("我的积分") / 2, centre - DIMEN_20PX - DIMEN_24PX/2, paint);

        //=====================================等级说明绘制
        paint.setColor(Color.parseColor("#555555"));
        paint.setStrokeWidth(0);
        paint.setTextSize(DIMEN_24PX);//设置字体大小
        // A null or empty gradeText skips the caption and both divider lines, which repeat this
        // check.
        if( !TextUtils.isEmpty(gradeText)){
            float gradeTextWidth = paint.measureText(gradeText);
            // The caption baseline lies below the number's baseline by DIMEN_20PX, a 6 pixel gap
            // and one DIMEN_24PX text height.
            canvas.drawText(gradeText, centre - gradeTextWidth / 2, centre + textSize / 2 + DIMEN_20PX + 6 + DIMEN_24PX, paint); // 画出等级说明
        }

        //==============================画等级上面的线==========================================
        int DIMEN_40PX = (int) getResources().getDimension(R.dimen.DIMEN_40PX);
        paint.setColor(Color.parseColor("#e7e7e7"));
        paint.setStrokeWidth(2);
        if( !TextUtils.isEmpty(gradeText)){
            // The upper divider spans DIMEN_40PX either side of the centre, at the offset where
            // the caption's gap begins.
            canvas.drawLine(centre - DIMEN_40PX, centre + textSize / 2 + DIMEN_20PX, centre + DIMEN_40PX, centre + textSize / 2 + DIMEN_20PX, paint);
        }
        //==============================画等级下面的线==========================================
        paint.setColor(Color.parseColor("#e7e7e7"));
        paint.setStrokeWidth(2);
        if( !TextUtils.isEmpty(gradeText)){
            // The lower divider sits 8 pixels under the caption baseline, so the two lines frame
            // the caption.
            canvas.drawLine(centre - DIMEN_40PX, centre + textSize / 2 + DIMEN_20PX +6 + DIMEN_24PX +8, centre + DIMEN_40PX, centre + textSize / 2 + DIMEN_20PX +6 + DIMEN_24PX +8, paint);
        }
        //==========================================================================
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(circleProgressColor);  // 设置进度的颜色

        // The arc bounds use the ring's radius, so the arc lies on the ring's stroke.
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case 0:		// 按照百分比来画画 画圆弧，你自己可以定制化试试
                paint.setStyle(Paint.Style.STROKE);  // 设置为没有填充色的画笔
                // The sweep uses integer arithmetic, clockwise from 0 degrees at three o'clock:
                // percent 75 gives 270 degrees and percent 33 gives 118.
                canvas.drawArc(oval, 0, 360 * percent / 100, false, paint);  // canvas.drawArc()第一个参数限定了圆弧的基本信息，第二个参数圆弧的起始度，第三个参数是圆弧的扇形结束时的角度，第四个参数true表示要画饼状的扇形，false表示只画围绕圆弧的边缘，第五个参数值画笔Paint
                break;
            case 1:		// 按照进度来画画
                paint.setStyle(Paint.Style.FILL_AND_STROKE);  // 设置画笔的填充方式
                // useCenter true fills a wedge from the centre; a progress of 0 suppresses it even
                // when percent is non-zero.
                if (progress != 0)   // 不等于0才画出圆弧
                    canvas.drawArc(oval, 0, 360 * percent / 100, true, paint);
                break;

            default:
                break;
        }
    }

    /**
     * getMax, setMax, getProgress and setProgress lock on this view; the other accessors do not.
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Negative max throws; zero is accepted.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped rather than rejected: with max 100, setProgress(150) stores
        // 100 and redraws.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setGradeText(String gradeText){
        this.gradeText = gradeText;
    }

    public void setPrecent(String precent){
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, and the
        // result is not range-checked, so 150 yields a 540 degree sweep.
        this.percent = Integer.parseInt(precent);
    }
}
