/*
 * A horizontal bar built from two stacked ImageViews: a full-width track and a progress layer on
 * top whose width is a fraction of the track. Its width comes from the screen width and its height
 * is a fixed 10 dp. setStyle picks the progress colour, and setProgress resizes the top layer.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.psdapp.R;

public class LineProgressBar extends RelativeLayout {
	
	/**
	 * These values are accepted by setStyle. Each one maps to one progress drawable.
	 */
	public static final int PROGRESS_STYLE_CORRECT = 1;
	public static final int PROGRESS_STYLE_ERROR = 2;
	public static final int PROGRESS_STYLE_NO_CHECK = 3;
	private int barWidth;
	private int barHeight;
	private ImageView trackView;//底部图层
	private ImageView progressView;//进度图层

	public LineProgressBar(Context context) {
		this(context, null, 0);
		init(context);
	}

	public LineProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	public LineProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// The width is 282/750 of the screen width, computed once. For example, a 1080 px screen
		// gives 406 px.
		barWidth = (int) (ScreenUtils.getScreenWidth(context) * 282f / 750);
		barHeight = DisplayUtil.dip2px(context, 10);
		trackView = new ImageView(context);
		RelativeLayout.LayoutParams t = new RelativeLayout.LayoutParams(barWidth, barHeight);
		trackView.setLayoutParams(t);
		trackView.setBackgroundResource(R.drawable.shape_base_progress);
		this.addView(trackView);

		progressView = new ImageView(context);
		// The progress layer starts at zero width, so nothing shows until setProgress is called.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(0, barHeight);
		progressView.setLayoutParams(p);
		this.addView(progressView);
	}

	/**
	 * A style value that is not one of the constants leaves the progress layer without a
	 * background.
	 */
	public void setStyle(int style){
		switch (style){
		case PROGRESS_STYLE_CORRECT:
			progressView.setBackgroundResource(R.drawable.shape_correct_progress);
			break;
		case PROGRESS_STYLE_ERROR:
			progressView.setBackgroundResource(R.drawable.shape_error_progress);
			break;
		case PROGRESS_STYLE_NO_CHECK:
			progressView.setBackgroundResource(R.drawable.shape_no_check_progress);
			break;
		}
	}

	/**
	 * 设置进度
	 * @param value 进度值
	 */
	public void setProgress(float value){
		// The value is a fraction of the track, where 1 fills it. For example, 0.5 on a 406 px
		// track gives 203 px. The result is truncated to whole pixels.
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) progressView.getLayoutParams();
		if (layoutParams != null){
			layoutParams.width = (int) (barWidth * value);
		} else {
			layoutParams = new RelativeLayout.LayoutParams((int) (barWidth * value), barHeight);
		}
		progressView.setLayoutParams(layoutParams);
	}

}
