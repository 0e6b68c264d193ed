/*
 * Draws a vertical progress bar: a gray background with a gray one-pixel outline, then a green
 * rectangle that fills from the top down in proportion to progress out of 100. onMeasure caches
 * the drawable size, onDraw reads it together with progress, and setProgress stores a new value
 * and schedules a redraw.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.grade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fennorix.psdapp.R;

public class VerticalProgressBar extends View {

	private int progressColor =  Color.rgb(55, 200, 255);// 进度条颜色

	private int progress;

	private int drawWidth;
	private int drawHeight;
	private Paint paint = new Paint();

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// One is subtracted so the right and bottom outline lines fall on the last pixel column
		// and row inside the view rather than just outside it.
		drawWidth = getMeasuredWidth()-1;
		drawHeight = getMeasuredHeight()-1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(getContext().getResources().getColor(R.color.grade_no_gray));
		paint.setColor(getContext().getResources().getColor(R.color.grade_no_gray));
		canvas.drawLine(0,0,drawWidth,0,paint);//top
		canvas.drawLine(0,0,0,drawHeight,paint);//left
		canvas.drawLine(drawWidth,0,drawWidth,drawHeight,paint);//right
		canvas.drawLine(0,drawHeight,drawWidth,drawHeight,paint);//bottom
		paint.setColor(getContext().getResources().getColor(R.color.grade_number_green));
		// The fill height is progress percent of drawHeight; with a measured height of 201,
		// drawHeight is 200, so progress 40 fills down to y = 80.
		canvas.drawRect(0,0, drawWidth, progress / 100.0f * drawHeight, paint);
		paint.setTextSize(drawWidth/3);
		super.onDraw(canvas);
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate queues a redraw and may be called from a non-UI thread.
		postInvalidate();
	}
}
