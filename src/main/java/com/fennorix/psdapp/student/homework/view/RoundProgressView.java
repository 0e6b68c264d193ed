/*
 * Draws a round gauge: a light background arc, a blue progress arc on top, an indicator bitmap at
 * the progress end, and the percentage as text in the centre. Stroke width and indicator size are
 * set from the screen width on a 750-unit scale. setProgress stores the fraction and the sweep
 * angle and requests a redraw. onDraw derives the radius from the measured size and places the
 * indicator again at startAngle + progressSweepAngle, so the indicator position from setProgress
 * is overwritten by each draw.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.psdapp.R;

public class RoundProgressView extends View {

    private Paint backgroundPaint;      // 背景画笔
    private Paint progressPaint;        // 进度画笔
    private Paint bitmapPaint;        // bitmap画笔
    private Paint textPaint;            // 进度文本画笔
    private int strokeWidth;            // 画笔大小
    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so 130° is lower left and the 280°
     * sweep ends at 410°, i.e. 50° lower right, leaving the gap at the bottom.
     */
    private int startAngle;             // 开始的角度
    private int sweepAngle;             // 背景圆弧扫过的角度
    private int maxSweepAngle;          // 最大角度
    private int progressSweepAngle;     // 进度角度
    private float progressFraction;     // 进度百分比
    private int viewWidth;              // view的宽度
    private int viewHeight;             // view的高度
    private int radius;                 // 半径
    private int indicatorX;             // 指示点x坐标
    private int indicatorY;             // 指示点y坐标
    private int indicatorSize;          // 指示点直径
    private Context context;
    private Bitmap indicatorBitmap;


    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public RoundProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void initPaints() {
        // On a 1080 px wide screen: 1080 × 17 / 750 = 24.48, truncated to a 24 px stroke; the
        // indicator below gets 37 px.
        strokeWidth = (int) (ScreenUtils.getScreenWidth(context) * 17 / 750f); // 设置画笔大小
        startAngle = 130;
        sweepAngle = 280;
        maxSweepAngle = 280;
        indicatorSize = (int) (ScreenUtils.getScreenWidth(context) * 26 / 750f); // 设置指示点大小

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.parseColor("#f1f2f3"));
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.parseColor("#3e98fd"));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        backgroundPaint.setStrokeWidth(strokeWidth);

        progressSweepAngle = 0;
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DisplayUtil.sp2px(context, 18f));
        textPaint.setColor(Color.BLACK);

        Bitmap source = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_progress_indicate);
        Matrix matrix = new Matrix();
        // Scales the source to indicatorSize in both directions; a 74 px source with a 37 px
        // indicator gives a factor of 0.5.
        matrix.postScale(indicatorSize / (source.getWidth() * 1f), indicatorSize / (source.getHeight() * 1f));
        indicatorBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // 计算半径
        int offset = indicatorSize >> 1;
        // For a 300 × 400 view and a 37 px indicator: offset 18, radius (300 − 18) / 2 = 141, so
        // the arc sits centred with a small inset.
        radius = (int) ((Math.min(viewWidth, viewHeight) - offset) * 1.0f / 2);

        // 根据当前尺寸计算指示点x,y坐标
        double indicatorTheta = Math.toRadians(startAngle + progressSweepAngle);
        indicatorX = (int) (viewWidth * 0.5f + radius * Math.cos(indicatorTheta));
        indicatorY = (int) (viewHeight * 0.5f + radius * Math.sin(indicatorTheta));

        // 圆弧外接矩形左上角坐标
        int cx = (int) ((viewWidth - 2 * radius) * 1.0f / 2);
        int cy = (int) ((viewHeight - 2 * radius) * 1.0 / 2);

        RectF rect = new RectF(cx, cy, cx + 2 * radius, cy + 2 * radius);

        canvas.drawArc(rect, startAngle, sweepAngle, false, backgroundPaint); // 绘制背景圆弧
        canvas.drawArc(rect, startAngle, progressSweepAngle, false, progressPaint); // 绘制进度圆弧

        // 绘制indicator作为指示点
        canvas.drawBitmap(indicatorBitmap, indicatorX - indicatorBitmap.getWidth() / 2, indicatorY - indicatorBitmap.getHeight() / 2, bitmapPaint);

        drawProgressText(canvas, viewWidth >> 1, viewHeight >> 1); // 绘制进度文字
    }


    /**
     * 进度文字
     *
     * @param canvas
     * @param cx     圆心x坐标
     * @param cy     圆心y坐标
     */
    private void drawProgressText(Canvas canvas, int cx, int cy) {
        // Shows one decimal of the stored fraction, e.g. 42.25 gives "42.3%"; the decimal
        // separator follows the default locale.
        String text = String.format("%.1f", progressFraction * 100) + "%";

        float textWidth = textPaint.measureText(text); // 文字宽度
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top; // 文字高度

        // Half the text width left of centre centres it across; the baseline is set half the font
        // height below centre to bring the text near the middle.
        canvas.drawText(text, cx - textWidth / 2, cy + textHeight / 2, textPaint);
    }


    /**
     * 更改进度
     *
     * @param progress 0-100
     */
    public void setProgress(float progress) {
        // The fraction is saved before the clamp, so a progress of 0 still shows "0.0%" while the
        // arc uses 1.
        progressFraction = progress / 100;
        // 避免出现进度为0时指示点停留在初始位置的情况
        if (progress <= 0) {
            progress = 1;
        }

        // Progress is expected to be 0–100 and is not clamped: 50 gives 140°, and the 0 → 1 case
        // gives (int) 2.8 = 2°, so a small arc stays visible.
        progressSweepAngle = (int) (progress / 100 * maxSweepAngle); // 更新进度圆弧角度

        // 计算指示点x,y坐标
        int angle = startAngle + progressSweepAngle;
        double theta = 2 * Math.PI * angle / 360; // 角度转成弧度
        int offsetX = (int) Math.abs(radius * Math.cos(theta));
        int offsetY = (int) Math.abs(radius * Math.sin(theta));

        int R = radius << 1;//大圆直径
        // Maps the angle into 0–359 so the quadrant checks below can pick the signs of the
        // offsets. This uses the radius and size from the previous draw, which are 0 before the
        // first one.
        angle = angle % 360;//角度转换
        if (angle < 90) {//角度为0-90度的时候
            indicatorX = (int) (viewWidth * 0.5f + offsetX);
            indicatorY = (int) (viewHeight * 0.5f + offsetY);
        } else if (angle >= 90 && angle < 180) {//角度为90-180度的时候
            indicatorX = (int) (viewWidth * 0.5f - offsetX);
            indicatorY = (int) (viewHeight * 0.5f + offsetY);
        } else if (angle >= 180 && angle < 270) {//角度为180-270度的时候
            indicatorX = (int) (viewWidth * 0.5f - offsetX);
            indicatorY = (int) (viewHeight * 0.5f - offsetY);
        } else if (angle >= 270 && angle < 360) {//角度为270-360度的时候
            indicatorX = (int) (viewWidth * 0.5f + offsetX);
            indicatorY = (int) (viewHeight * 0.5f - offsetY);
        }
        // requestLayout then invalidate forces a new measure and draw, and onDraw places the
        // indicator again from the new sweep angle.
        requestLayout();
        invalidate(); // 实时更新
    }
}
