/*
 * An ImageView that draws its own avatar. It fills a grey rounded square, then paints either the
 * stored bitmap, cropped to the view and rounded, or, when there is no bitmap, the stored text in
 * white, centred. The setters only store the bitmap or text and post an invalidate, so every
 * change shows up on the next onDraw. A bitmap always wins over text. The corner radius starts at
 * 10 dp and each constructor converts it to pixels once.
 */
package com.fennorix.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fennorix.android.util.ImageUtil;
import com.fennorix.android.util.Util;

/**
 * 
 * 用户头像
 */
public class UserHeadImage extends ImageView {

    private Bitmap bitmap = null;
    private String text = null;
    
    private int mode = -1;

    private int cornerRadius = 10;
    private Paint bgPaint = new Paint();
    private Paint textPaint = new Paint();

    public UserHeadImage(Context context) {
        super(context);
        cornerRadius = dpToPx(context, cornerRadius);
    }

    public UserHeadImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = dpToPx(context, cornerRadius);
    }

    public UserHeadImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cornerRadius = dpToPx(context, cornerRadius);
    }

    /**
     * dp转px
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.5, stored as 15.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw never calls super.onDraw, so ImageView's own drawable is never painted; only the
        // bitmap and text fields are drawn.
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(getBgColor());
        bgPaint.setAntiAlias(true);
        // Both sides use the width, so the background is a square with the view's width.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getWidth()),
                cornerRadius, cornerRadius, bgPaint);
        if (bitmap != null) {
            // The field is replaced with the scaled, centre-cropped copy, so later draws work from
            // that copy rather than the bitmap first set.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, getWidth(), getHeight());
            int x = 0;
            int y = 0;
            try {
                x = (getWidth() - bitmap.getWidth()) / 2;
                y = (getHeight() - bitmap.getHeight()) / 2;
            } catch (Exception e) {
            }
            canvas.drawBitmap(ImageUtil.getRoundedCornerBitmap(bitmap, cornerRadius), x, y,
                    null);
        } 
        else if (!Util.isEmpty(text)) {
            drawText(canvas);
        }
        canvas.save();
        canvas.restore();
    }

    /**
     * 显示文字,比如学生名字
     * @param canvas
     */
    public void drawText(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();
        textPaint.setColor(getResources().getColor(android.R.color.white));// 画笔颜色
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        // The text size is 70% of the width: a 100 px wide view draws 70 px text.
        textPaint.setTextSize(toFloat(((int)(this.getWidth()*0.7f))));
        float x = (w - measureTextWidth(textPaint, text)) / 2;
        // The first term centres the font's descent-to-ascent box vertically; adding leading minus
        // ascent (ascent is negative) moves from the box top to the baseline that drawText
        // expects.
        float y = (h - UserHeadImage.textHeight(textPaint)) / 2
                + UserHeadImage.textBaseline(textPaint);
        canvas.drawText(text, x, y, textPaint);
    }

    private static float toFloat(int value) {
        return value;
    }

    /**
     * 返回指定笔和指定字符串的长度
     *
     * @param paint
     * @param text
     * @return
     */
    public static float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * 返回指定笔的文字高度
     *
     * @param paint
     * @return
     */
    public static float textHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * 返回指定笔离文字顶部的基准距离
     *
     * @param paint
     * @return
     */
    public static float textBaseline(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.leading - fontMetrics.ascent;
    }
    
    private int getBgColor(){
    	return  getResources().getColor(android.R.color.darker_gray);
    }
    
    /**
     * 设置位图
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.postInvalidate();
    }
    
    /**
     * 设置显示文字内容
     * @param text 用户名字
     */
    public void setText(String text) {
		// When Util.isEmpty reports the text empty, the call does nothing and any earlier text
		// stays; longer text keeps only its first character, so "Alice" shows "A".
		if (!Util.isEmpty(text)) {
			if (text.length() > 1) {
				text = text.substring(0, 1);
			}
			this.text = text;
			this.postInvalidate();
		}
	}

    /**
     * 设置位图资源id
     */
    @Override
    public void setImageResource(int resId) {
        // The drawable is converted into the bitmap field instead of going to ImageView, because
        // onDraw paints only that field.
        bitmap = ImageUtil.drawableToBitmap(getResources().getDrawable(resId));
        this.postInvalidate();
    }

}
