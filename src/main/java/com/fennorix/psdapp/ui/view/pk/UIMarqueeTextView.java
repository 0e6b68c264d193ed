/*
 * Draws scrolling text on a SurfaceView from its own thread. The thread starts when the surface is
 * created and loops while running is true; each pass draws a frame and advances MarqueeDrawer, at
 * most once every 20 ms.
 */
package com.fennorix.psdapp.ui.view.pk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fennorix.android.utils.DensityUtils;

public class UIMarqueeTextView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * setMove(false) ends the loop after the current frame. Setting it true again does not restart
     * a thread, because only surfaceCreated starts one.
     */
    public boolean running;// 运行标志
    private MarqueeDrawer marquee;// 文本绘制器
    private SurfaceHolder holder;

    public UIMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        running = false;
        holder = getHolder();
        holder.addCallback(this);
        // Half of the DensityUtils.dip2px result for 45, plus half of its result for 15, gives the
        // text's vertical position. If those calls return 90 and 30, the position is 45 + 15 = 60.
        int majorSize = DensityUtils.dip2px(context, 45) >> 1;
        int paddingTop = DensityUtils.dip2px(context, 15) >> 1;

        marquee = new MarqueeDrawer(context, "关卡名称", 0, majorSize + paddingTop,
                3);
    }

    public void prepare() {

    }

    @Override
    public void run() {
        try {
            while (running) {
                long startTime = System.currentTimeMillis();
                drawFrame();
                marquee.move();
                long endTime = System.currentTimeMillis();
                // 每帧至少间隔20毫秒
                if (endTime - startTime < 20) {
                    // A 6 ms frame sleeps 14 ms more; a frame that takes 20 ms or longer does not
                    // sleep.
                    Thread.sleep(20 - (endTime - startTime));
                }
            }
        } catch (Exception e) {
            // Any exception, including an interrupt during the sleep, ends the loop and the
            // thread.
            e.printStackTrace();
        }

    }

    public void drawFrame() {
        Canvas canvas = null;
        canvas = holder.lockCanvas();
        canvas.drawColor(Color.parseColor("#0099ff"));
        marquee.draw(canvas);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void setText(String text) {
        marquee.setText(text);
    }

    /**
     * 设置是否滚动
     */
    public void setMove(boolean move){
        this.running=move;
    }

}
