/*
 * Holds one line of white text with a position and speed for a hand-drawn marquee. step moves it
 * left by speed pixels; once the whole text has passed x = 0, it jumps back to a fixed x taken
 * from a dimension resource. draw paints the text at its current point.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fennorix.android.util.DisplayUtil;
import com.fennorix.psdapp.R;

public class Text  {
    private String text;
    private float x;
    private float y;
    private float speed;
    private float textWidth;
    private Paint paint;
    private Context context;

    private int resetX;
    public Text(Context context,String ntext,float positionX,float positionY,float speed){
        text = ntext;
        x = positionX;
        y = positionY;
        this.speed = speed;
        this.context = context;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        y = positionY;
        paint.setTextSize(DisplayUtil.dip2px(context, 17));
        // Measured with the same paint used to draw, so the wrap point in step matches the drawn
        // width.
        textWidth = paint.measureText(ntext);
        resetX = (int) context.getResources().getDimension(R.dimen.DIMEN_300PX);
    }
    /**
     * 刷新文本位置，水平方向从右向左，循环滚动
     */
    public void step(){
        x -= speed;
        // Example: a width of 100 and a speed of 3 move x down by 3 per step until it drops below
        // -100, then it resets to resetX.
        if(x < -textWidth){
            x = resetX;
        }
    }

    /**
     * 绘制文本
     * @param canvas 画布
     */
    public void draw(Canvas canvas){
        canvas.drawText(text, x, y, paint);
    }

    public void setText(String ntext){
        text = ntext;
        // Measured again so that step wraps at the new text's width.
        textWidth = paint.measureText(ntext);
    }
}
