/*
 * Outlined text view that also applies the app's typeface from PsdApplication, and offers a
 * thin-outline mode. With stroking on, onDraw draws the text in the stroke color with a widened
 * fill-and-stroke paint, then restores the text color and plain paint and draws again on top. With
 * stroking off, only the second draw happens. Both XML constructors always set the typeface; the
 * code-only constructor sets it only when asked.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.R;

import java.lang.reflect.Field;

/**
 * 自定义字体textview+描边效果
 * 
 */
public class FZFontTextView extends TextView {
	int textColor;// 前景色
	int strokeColor;// 描边颜色
	float strokeWidth;// 描边宽度
	TextPaint paint;// 画笔对象
	/**
	 * Only set from XML attribute index 4. The other constructors leave it false.
	 */
	boolean thinStroke = false;// 是否为细轮廓
	private boolean strokeEnabled = true;// 描边是否开启

	private void applyTypeface() {
		setTypeface(PsdApplication.getInstance().getFzTypeface());
	}

	/**
	 * The applyTypeface flag decides whether the app typeface is set. strokeEnabled keeps its
	 * default of true.
	 */
	public FZFontTextView(Context context, int strokeColor, int textColor,
			float strokeWidth, boolean applyTypeface) {
		super(context);
		if (applyTypeface) {
			applyTypeface();
		}
		paint = getPaint();
		this.textColor = textColor;
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
	}

	public FZFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface();
		paint = getPaint();
		// Attribute indices are 0 stroke color, 1 stroke width, 2 text color, 3 stroke on or off,
		// and 4 thin stroke. recycle must come after the last read.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.activity_tile_font_style);
		// 前景色
		textColor = typedArray
				.getColor(
						2,
						getCurrentTextColor());
		// 描边色
		strokeColor = typedArray.getColor(
				0,
				0xffffff);// 默认白色
		// 描边大小
		strokeWidth = typedArray.getDimension(
				1, 5);// 默认5个像素宽度
		// 是否描边开启
		strokeEnabled = typedArray.getBoolean(
				3, true);// 是否启动效果，默认启动
		/**
		 * 是否为细描边
		 */
		thinStroke = typedArray.getBoolean(
				4, false);
		
		typedArray.recycle();
	}

	/**
	 * strokeWidth stays 0 and thinStroke stays false for views built this way.
	 */
	public FZFontTextView(Context context, AttributeSet attrs, int defStyle,
			int strokeColor, int textColor) {
		super(context, attrs, defStyle);
		applyTypeface();
		paint = getPaint();
		this.textColor = textColor;
		this.strokeColor = strokeColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (strokeEnabled) {
			setTextColorUseReflection(strokeColor);// 描边色
			paint.setStyle(Paint.Style.FILL_AND_STROKE);// 描边种类
			// Thin mode ignores strokeWidth and uses a fixed 8 px stroke without fake bold. The
			// normal mode adds fake bold to the configured width.
			if (thinStroke) {
				paint.setFakeBoldText(false);
				paint.setStrokeWidth(8);// 描边宽度
			} else {
				paint.setFakeBoldText(true);// 外层Text的字体变"黑",而内层text正常,形成描边效果
				paint.setStrokeWidth(strokeWidth);// 描边宽度
			}
			super.onDraw(canvas);

			// 恢复
			setTextColorUseReflection(textColor);
			// The shared TextPaint must go back to stroke 0 and no bold before the second pass
			// draws the text color over the outline.
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setFakeBoldText(false);
		}
		super.onDraw(canvas);
	}

	/**
	 * #通过反射changecolor
	 * 
	 * @param color
	 */
	private void setTextColorUseReflection(int color) {
		Field textColorField;
		try {
			// Writes TextView's private current-color field so the framework draw uses the color.
			// Reflection failures are only printed, and the paint color is still set below.
			textColorField = TextView.class.getDeclaredField("mCurTextColor");
			textColorField.setAccessible(true);
			textColorField.set(this, color);
			textColorField.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		paint.setColor(color);
	}

	/**
	 * 设置textView的描边颜色
	 * 
	 * @param strokeColor
	 */
	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		// postInvalidate queues a redraw from any thread, and invalidate asks for one directly on
		// the UI thread.
		postInvalidate();// 现成中更新view
		invalidate();
	}
}
