/*
 * Animates twenty stacked sine-wave outlines whose height follows the recording volume.
 * setVolume() turns a volume into a target amplitude and requests a redraw. Each onDraw() first
 * lets updateWave() advance the phase and ease the amplitude toward that target, at most once per
 * frameInterval, and then drawWaves() rebuilds and strokes every path. Nothing here invalidates on
 * its own, so the waves only move while setVolume() keeps being called.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class WaveReadingView extends View {
    private final String tag = "RecordView";//标记
    private Paint paint;//画笔
    private int color;//波型的颜色
    private ArrayList<Path> paths;//所有的正弦波路径
    private long lastFrameTime;//上一帧的时间（用来控制帧与帧之间的时间间隔）
    private int frameInterval;//两帧之间的间隔（越小越快）
    private float phase;//相位差（即图形的偏移量波型会跟着偏移量进行有规律的变化）
    private float waveScale;//波峰缩放大小
    private float amplitude;//振幅
    private int step; //间隔
    private boolean enabled;//是否使用
    private float targetAmplitude;//目标声音振幅
    private float maxVolume;//最大幅度
    private boolean rising;//声音上升标志

    private int sensitivity;//灵敏度

    public WaveReadingView(Context context) {
        this(context, null);
    }

    public WaveReadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveReadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lastFrameTime = 0;//默认当前是第0帧
        frameInterval = 100;//默认是每100ms刷新一次
        phase = 0;//设置默认相位（偏移量）
        waveScale = 1;//设置默认缩放
        amplitude = 10;//初始化波峰值
        step = 1;//默认间隔
        targetAmplitude = 1.0f;
        maxVolume = 100f ;//最大声音幅度
        rising = false;
        sensitivity = 4;//默认灵敏度
        enabled = true;//默认使用
        color = 0xFFFFFF00;//默认波形颜色

        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        initPaths();
        paint = new Paint();
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setColor(color);//设置波形颜色
        //s设置Paint的样式。
        //Paint.Style.FILL :填充内部；
        //Paint.Style.FILL_AND_STROKE ：填充内部和描边；
        //Paint.Style.STROKE ：仅描边
        paint.setStyle(Paint.Style.STROKE);
        //设置画笔宽度
        paint.setStrokeWidth(2);
    }

    private void initPaths() {
        //创建paths
        paths = new ArrayList<>(20);
        for (int i = 0; i < 20; i++) {
            paths.add(new Path());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateWave();
        drawWaves(canvas);
    }

    /**
     * 开始画正弦波
     */
    private void drawWaves(Canvas canvas) {
        int startY = getHeight()*3/4;//Y轴的基线（View高度的3/4处）
        int endX = getWidth();//X轴结束点(END)
        int startX = 0;
        //初始化每条正弦波起点坐标
        for (int i = 0; i < paths.size(); i++) {
            paths.get(i).reset();//重新设置路径
            // Every path starts at mid-height on the right edge, then runs leftward around the 3/4
            // baseline.
            paths.get(i).moveTo(getWidth(), getHeight()*1/2);//移动到指定坐标点
        }

        //从右往左填充数据
        for (float x = endX; x >= startX; x -= step) {
            //线性函数调整系数
            float X = x-getWidth() / 6;
            //计算抛物线拟合系数(Y=aX^2+bX+c)
            waveScale = amplitude * 5f * X / getWidth() - amplitude * 5f * X / getWidth() * X / getWidth() * 6f / 4f;
            //计算不同颜色的不同波形坐标
            for (int i = 1; i <= paths.size(); i++) {
                // The waveScale above is 5A·(X/W)·(1 − 1.5·X/W), which is zero at X = 0 and X =
                // 2W/3 and peaks at 5A/6 at X = W/3; with W = 600 and A = 10, x = 300 gives X =
                // 200 and a scale near 8.3. Path i is shifted by 1.22^i degrees (about 1.2 up to
                // 53), and phase is subtracted in radians.
                float y = (float) Math.sin((X - Math.pow(1.22, i)) * Math.PI / 180 - phase) * waveScale;
                // Scales path i by (2i − 15)/20, from −0.65 for the first path to 1.25 for the
                // last, so paths one to seven are mirrored about the baseline.
                float yCoord = i * 2 * y / paths.size() - y * 15f / paths.size() + startY;
                paths.get(i - 1).lineTo(x, yCoord);//绘制直线
            }
        }

        //循环绘制每一条path
        for (int i = 0; i < paths.size(); i++) {
            if(i==paths.size()-1){
                paint.setAlpha(255);
            }else{
                // Fades by index: i·130/20 runs from 0 to 123, so the first path is fully
                // transparent and skipped, while the last is drawn opaque.
                paint.setAlpha(i*130 / paths.size());
            }
            if(paint.getAlpha()>0){
                canvas.drawPath(paths.get(i), paint);
            }
        }
        canvas.save();//保存这一帧的绘画
        canvas.restore();//恢复
    }

    //进行正弦曲线参数变化，实现动态绘制（根据用户输入声音大小控制振幅高低）

    /**
     * 计算要绘制当前帧的各个正弦曲线参数
     */
    private void updateWave() {
        if (lastFrameTime == 0) {//第0帧，应该做初始化处理
            lastFrameTime = System.currentTimeMillis();
            phase += 5;//偏移5个单位
        } else {
            //本次时间减上次时间不足阀值，说明当前时间在这一帧的时间内不应该处理，直接返回
            if (System.currentTimeMillis() - lastFrameTime <= frameInterval) {
                return;
            }
            lastFrameTime = System.currentTimeMillis();
            phase += 5;//偏移5个单位
        }

        //当声音振幅在正常范围内，波形振幅幅度由声音大小控制振幅高低，默认有一个幅度10像素点
        if(amplitude < targetAmplitude&&rising){
            // Grows by a thirtieth of the height per frame while rising, e.g. 10 px per frame in a
            // 300 px view, and may overshoot the target by part of a step.
            amplitude += getHeight()/30;
        }else{
            // Once the target is reached, rising stays false until setVolume sets it again, and
            // the wave falls back toward its 10 px floor.
            rising = false;
            if(amplitude > 10){
                if(amplitude < getHeight() /30){
                    amplitude -= getHeight() /(30*2);//慢慢降低
                }else{
                    amplitude -= getHeight() /30;//快速降低 减小振幅
                }
            }else{
                amplitude = 10;//默认振幅最小值10
            }
        }
    }

    /**
     * 动态设置振幅，该方法由外部调用
     */
    public void setVolume(int volume) {
        if(volume > 100){
            // Values above 100 are divided by 100 before the 2/5 scaling, e.g. 2500 becomes 25 and
            // then 10.
            volume /= 100;
        }
        volume = (volume*2)/5;
        if (enabled) {//判断是否使用RecordView控件（默认使用）
            //设置音量振幅
            if(volume > maxVolume * sensitivity/30.0f){//一定要超过最大幅度的4/30（修改 sensitivity可以调节声音的灵敏度）
                rising = true;
                // With the defaults the threshold is about 13.3, so an input of 50 becomes 20 and,
                // in a 300 px view, a 20 px target; quieter input keeps the old target.
                targetAmplitude = (volume * getHeight()/3)/maxVolume;
            }
            postInvalidate();//允许刷新画布
        }
    }
}
