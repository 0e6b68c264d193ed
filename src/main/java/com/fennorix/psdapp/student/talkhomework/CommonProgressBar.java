package com.fennorix.psdapp.student.talkhomework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条：底色轨道上按progress/maxProgress画出已完成的部分
 */
public class CommonProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private long maxProgress = 100L;

    public CommonProgressBar(Context context) {
        this(context, null);
    }

    public CommonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setColor(Color.parseColor("#FFB400"));
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, maxProgress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (maxProgress > 0) {
            rect.right = getWidth() * progress / maxProgress;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
