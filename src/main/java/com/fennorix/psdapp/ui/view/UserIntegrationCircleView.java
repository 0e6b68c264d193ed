/*
 * Draws a points badge: a fixed label, the current point count in bold below it, and an icon below
 * that, each centred horizontally. The vertical centre also uses getWidth()/2, so the drawing
 * assumes a roughly square view. Colours and sizes are read by index from the RoundProgressBar
 * styleable when the view is built, and setDisplayNum triggers a redraw.
 */
package com.fennorix.psdapp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.StyleableAttrs;

public class UserIntegrationCircleView extends View {
    private int ringColor;//圆环颜色
    /**
     * 中间字体的大小图标
     */
    private float labelTextSize;
    private int labelColor;
    /**
     * 圆环的宽度
     */
    private float strokeWidth;
    /**
     * 显示的积分
     */
    private int displayNum= 0;
    private int numberColor;
    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    private Paint paint;
    private float numberTextSize;
    private boolean enableFlag;

    public UserIntegrationCircleView(Context context) {
        this(context, null);
    }

    public UserIntegrationCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserIntegrationCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute indexes used in readAttributes follow the order of this styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundProgressBarStyleable.RoundProgressBar);
        paint = new Paint();
        readAttributes(typedArray);
    }

    private void readAttributes(TypedArray typedArray) {
        ringColor = typedArray.getColor(0, Color.RED);
        labelColor = typedArray.getColor(3, Color.GREEN);
        labelTextSize = typedArray.getDimension(4, 15);
        numberColor = typedArray.getColor(6, Color.GRAY);
        numberTextSize = typedArray.getDimension(5,15);
        strokeWidth = typedArray.getDimension(2, 5);
        // Only the label and number colours and sizes affect onDraw; the other values are read and
        // stored.
        enableFlag = typedArray.getBoolean(8, true);
        style = typedArray.getInt(9, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth()/2;
        paint.setAntiAlias(true);  //消除锯齿
        paint.setStrokeWidth(0); //设置空心边框宽度
        paint.setTextSize(labelTextSize);
        paint.setColor(labelColor);
        paint.setTypeface(Typeface.DEFAULT);
        String  centerText = "我的积分";
        float labelTextWidth = paint.measureText(centerText);
        // The label baseline sits DIMEN_10PX plus half the number size above the centre. The x
        // position subtracts half the measured width to centre it.
        canvas.drawText(centerText, center - labelTextWidth/2,center-getResources().getDimension(R.dimen.DIMEN_10PX)-numberTextSize/2, paint);
        paint.setTextSize(numberTextSize);
        paint.setColor(numberColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float textWidth = paint.measureText(displayNum+"");
        // With a width of 200 and a number size of 40, the number's baseline is at y = 120 and the
        // icon's top is at 120 + DIMEN_10PX.
        canvas.drawText(displayNum+"", center-textWidth/2,center+numberTextSize/2, paint);
        // The icon is decoded from resources on every draw.
        Bitmap b =BitmapFactory.decodeResource(getResources(),R.drawable.ic_pk_integral);
        canvas.drawBitmap(b,center-b.getWidth()/2,center+getResources().getDimension(R.dimen.DIMEN_10PX)+numberTextSize/2,paint);

    }

    public void  setDisplayNum(int num){
        // Zero and negative values are ignored, so the view keeps its last positive number, or 0
        // at start; postInvalidate lets this be called from any thread.
        if(num >0) {
            this.displayNum = num;
            postInvalidate();
        }
    }
}
