/*
 * Draws a TextView's text with an outline. When the effect is on, each frame draws the text twice:
 * first in the stroke color with a wide fill-and-stroke, fake-bold paint, then in the text color
 * with plain paint settings on top. Colors and width come from constructor arguments or from XML
 * styleable attributes, and onDraw reads these fields on every pass. The color is switched both on
 * the paint and, through reflection, in TextView's private current-color field.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import java.lang.reflect.Field;

/**
 * 默认字体textview
 * 
 */
public class DefaultFontTextView extends TextView {
	int textColor;// 前景色
	int strokeColor;// 描边颜色
	float strokeWidth;// 描边宽度
	TextPaint paint;// 画笔对象
	private boolean effectEnabled = true;

	public DefaultFontTextView(Context context, int strokeColor, int textColor,
			float strokeWidth) {
		super(context);
		paint = getPaint();
		this.textColor = textColor;
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
	}

	public DefaultFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = getPaint();
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.activity_tile_font_style);
		// Index 2 is the text color. When it is absent, the view keeps the color TextView already
		// resolved from the XML.
		textColor = typedArray.getColor(2, getCurrentTextColor());
		strokeColor = typedArray.getColor(0, 0xffffff);// 默认白色
		// getDimension returns pixels, and the fallback value is returned as given, so the default
		// is 5 px on any screen density.
		strokeWidth = typedArray.getDimension(1, 5);// 默认5个像素宽度
		effectEnabled = typedArray.getBoolean(3, true);// 是否启动效果，默认启动
		typedArray.recycle();
	}

	/**
	 * strokeWidth is not assigned here, so views built this way stroke with width 0.
	 */
	public DefaultFontTextView(Context context, AttributeSet attrs,
			int defStyle, int strokeColor, int textColor) {
		super(context, attrs, defStyle);

		paint = getPaint();
		this.textColor = textColor;
		this.strokeColor = strokeColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (effectEnabled) {
		// The stroke color has to be set before the first super.onDraw, because that draw produces
		// the outline layer under the text.
		setTextColorUseReflection(strokeColor);
		paint.setStrokeWidth(strokeWidth);// 描边宽度
		paint.setStyle(Paint.Style.FILL_AND_STROKE);// 描边种类
		paint.setFakeBoldText(true);// 外层Text的字体变黑,与实际的重合效果更明显
		paint.setShadowLayer(1, 0, 0, 0);
		super.onDraw(canvas);

		// 恢复
		setTextColorUseReflection(textColor);
		// The same TextPaint is used for the second draw, so it is returned to width 0, no bold
		// and no shadow before the text-color layer is drawn on top.
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setFakeBoldText(false);
		paint.setShadowLayer(0, 0, 0, 0);
		}
		// This always runs: with the effect on it is the top layer, and with it off it is the only
		// draw.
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
			// Setting only the paint color would not be enough, because TextView's draw sets the
			// paint color from this field. If reflection fails, the trace is printed and only the
			// paint color changes.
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
	 * 设置TextView的前景色+ 描边色,一次设置，效果比单独设置快
	 * 
	 * @param textColor
	 * @param strokeColor
	 */
	public void setColors(int textColor, int strokeColor) {
		this.textColor = textColor;
		this.strokeColor = strokeColor;
		// postInvalidate also works off the UI thread. The new colors take effect on the next
		// onDraw.
		postInvalidate();
		invalidate();
	}
	/**
	 * Only the outline color changes here. The text color keeps its last value.
	 */
	public void setStrokeColor(int strokeColor){
		this.strokeColor=strokeColor;
		postInvalidate();
		invalidate();
	}

}
