/*
 * A SurfaceView that scrolls a Text over a solid blue background on its own thread. surfaceCreated
 * sets moving and starts a thread running run(); each loop draws a frame, advances the text and
 * sleeps so a frame takes about 20 ms. setMove(false) ends the loop, and setMove(true) alone
 * starts no thread.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fennorix.android.util.DisplayUtil;

public class UIMarqueeTextView extends SurfaceView implements SurfaceHolder.Callback,Runnable{

    /**
     * 滚动文本
     */
    private Text marqueeText;

    /**
     * 画布相关参数
     */
    private SurfaceHolder surfaceHolder;
    private Canvas canvas;
    /**
     * 移动标志
     */
    public boolean moving = false;

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 参数
     */
    public UIMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        // The baseline is half the 45dp height plus half the 15dp padding, both in pixels; for
        // example 90 and 30 pixels give 45 + 15 = 60.
        int height = DisplayUtil.dip2px(context, 45);
        int paddingTop = DisplayUtil.dip2px(context, 15);
        int rectHeight = height >> 1;
        int paddingHeight = paddingTop >> 1;
        int textY = rectHeight + paddingHeight ;
        marqueeText = new Text(context, "关卡名称", 0, textY,3);
    }
    public void init(){

    }

    @Override
    public void run() {
        try {
            while (moving){
                long start = System.currentTimeMillis();
                drawFrame();
                marqueeText.step();
                long end = System.currentTimeMillis();
                // Pads each frame to about 20 ms: an 8 ms frame sleeps 12 ms, and a frame of 20 ms
                // or more does not sleep.
                if (end - start < 20)
                {
                    Thread.sleep(20 - (end - start));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void drawFrame(){
        // Fills the whole surface before drawing, so earlier text positions do not stay on screen;
        // unlockCanvasAndPost then shows the frame.
        canvas = surfaceHolder.lockCanvas();
        canvas.drawColor(Color.parseColor("#0099ff"));
        marqueeText.draw(canvas);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Set before the thread starts so that the loop in run runs.
        moving = true;
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 设置文本
     * @param text
     */
    public void setText(String text) {
        marqueeText.setText(text);
    }

    /**
     * 设置滚动标志
     * @param move 是否滚动，true为滚动，false为不滚
     */
    public void setMove(boolean move)
    {
        moving = move;
    }
}
