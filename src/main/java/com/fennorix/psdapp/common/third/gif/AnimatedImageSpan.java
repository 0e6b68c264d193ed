/*
 * Draws the current frame of an AnimatedGifDrawable inline in text, sized and placed from that
 * frame's bounds. The Handler advances the frame and requeues itself after the new frame's
 * duration. Both getSize and draw go through getDrawable, so each layout pass or redraw shows
 * whichever frame is current.
 */
package com.fennorix.psdapp.common.third.gif;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.style.DynamicDrawableSpan;

public class AnimatedImageSpan extends DynamicDrawableSpan {

	Drawable drawable;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			((AnimatedGifDrawable) drawable).nextFrame();
			handler.sendEmptyMessageDelayed(0,
					((AnimatedGifDrawable) drawable).getCurrentDuration());

		}
	};

	@Override
	public Drawable getDrawable() {
		return ((AnimatedGifDrawable) drawable).getCurrentFrame();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();

		if (fm != null) {
			// Makes the line tall enough to fit the frame entirely above the baseline, with no
			// space below it.
			fm.ascent = -rect.bottom;
			fm.descent = 0;

			fm.top = fm.ascent;
			fm.bottom = 0;
		}

		// The span's advance width is the frame's right bound.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();

		// Places the frame's bottom on the line bottom; for example, line bottom 100 with a frame
		// 40 high gives 60. Baseline alignment then raises it by the font descent.
		int transY = bottom - b.getBounds().bottom;
		if (mVerticalAlignment == ALIGN_BASELINE) {
			transY -= paint.getFontMetricsInt().descent;
		}

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
