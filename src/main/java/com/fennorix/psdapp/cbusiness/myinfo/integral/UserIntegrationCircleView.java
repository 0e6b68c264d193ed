/*
 * Draws a circular points display. It shows a title label above the centre, the current score in
 * bold at the centre, and a points icon below it. Colors and sizes come from the RoundProgressBar
 * styleable in the constructor. setDisplayNum updates the score and schedules a redraw.
 */
package com.fennorix.psdapp.cbusiness.myinfo.integral;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fennorix.psdapp.R;

/**
 * 用户积分圆形进度条
 */
public class UserIntegrationCircleView extends View {

    /**
     * 画笔对象
     */
    private Paint paint;
    private int firstColor;
    private int secondColor; // 积分数字的颜色
    private float strokeWidth;
    private float numberSize; // 字的大小
    private boolean isRound;
    private int displayMode;
    private int displayNum = 0;// 显示的分数
    private int titleColor;
    private float titleSize;

    public UserIntegrationCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        paint = new Paint();
        readAttributes(attributes);
    }

    public UserIntegrationCircleView(Context context) {
        this(context, null);
    }

    public UserIntegrationCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 属性读取
     */
    private void readAttributes(TypedArray attributes) {
        // The integer indices are positions in the RoundProgressBar styleable array, and the
        // second argument is used when that attribute is absent.
        firstColor = attributes.getColor(0, 0xFFFF0000);
        titleColor = attributes.getColor(3, 0xFF00FF00);
        titleSize = attributes.getDimension(4, 15);
        secondColor = attributes.getColor(6, 0xFF888888);
        numberSize = attributes.getDimension(5, 15);
        strokeWidth = attributes.getDimension(2, 5);
        isRound = attributes.getBoolean(8, true);
        displayMode = attributes.getInt(9, 0);
        // After recycle the TypedArray must not be read again, so every attribute is copied into
        // fields first.
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // The halving is integer division before widening, so a width of 301 gives 150. The same
        // value is used for vertical positions, so the content is centred vertically only when the
        // view is as tall as it is wide.
        float centre = getWidth() / 2; // 获取圆心的x坐标

        /*********标题************************/
        paint.setAntiAlias(true); // 消除锯齿
        paint.setStrokeWidth(0);
        paint.setTextSize(titleSize);
        paint.setColor(titleColor);
        paint.setTypeface(Typeface.DEFAULT);
        String text = "我的积分";
        // The title baseline sits one DIMEN_10PX gap plus half the number size above the centre,
        // keeping it clear of the score text.
        canvas.drawText(text, centre - paint.measureText(text) / 2, centre - getResources().getDimension(R.dimen.DIMEN_10PX) - numberSize / 2, paint);

        /*********积分************************/

        paint.setTextSize(numberSize);
        paint.setColor(secondColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float textWidth = paint.measureText(displayNum + "");

        // The baseline sits half the number size below the centre, so with centre 150 and
        // numberSize 40 the score is drawn on y = 170, roughly centred around the middle.
        canvas.drawText(displayNum + "", centre - textWidth / 2, centre + numberSize / 2, paint); // 居中显示积分

        /*********积分图标************************/
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pk_integral);
        // The icon's top edge is placed one DIMEN_10PX gap below the score's baseline, and it is
        // centred horizontally using half the bitmap width.
        canvas.drawBitmap(b, centre - b.getWidth() / 2, centre + getResources().getDimension(R.dimen.DIMEN_10PX) + numberSize / 2, paint);
    }

    public void setDisplayNum(int num) {
        // Zero and negative values are ignored and keep the previous score, which starts at 0.
        if (num > 0) {
            displayNum = num;
            postInvalidate();
        }
    }
}
