/*
 * Draws a rounded square avatar that shows either a bitmap or a single character of text on a
 * coloured background. When a bitmap is set, onDraw centre-crops it to the view size and draws it
 * with rounded corners over the rounded background. Otherwise the stored character is centred
 * using font metrics. XML attributes reach the same setters that callers use. Only setImageBitmap,
 * setImageResource and setText request a redraw; colour, size and radius setters just store values
 * that onDraw reads at the next draw.
 */
package com.fennorix.psdapp.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.fennorix.android.util.ImageUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;

/**
 * 用户头像
 */
@SuppressLint("AppCompatCustomView")
public class UserHeadImage extends ImageView {

    /**
     * When non-null this wins over text in onDraw, which replaces it with its cropped thumbnail on
     * every draw.
     */
    private Bitmap image = null;
    /**
     * Holds at most one character, trimmed by setUserHeadText.
     */
    private String text = null;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.GRAY;
    /**
     * Corner radius in pixels, used for both x and y radii of the background and of the bitmap.
     */
    private int radiusDegree = 10;
    /**
     * Overwritten in the constructor by initAttributes, which supplies 50 when the attribute is
     * absent.
     */
    private int textSize = (int) (getWidth() * 0.7f);
    private Paint backgroundPaint = new Paint();
    private Paint textPaint = new Paint();
    public UserHeadImage(Context context) {
        this(context, null);
    }

    public UserHeadImage(Context context, AttributeSet attrs) {
        // Passes R.attr.UserHeadImageStyle as the default style attribute, so a theme can style
        // every instance.
        this(context, attrs, R.attr.UserHeadImageStyle);
    }

    public UserHeadImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Resource ids rather than colour values; setRandomUserHeadBackgroundAndTextColor resolves
     * them through getResources().
     */
    private Integer[] colors = new Integer[]{R.color.white, R.color.theme_score_1, R.color
            .theme_score_2, R.color.theme_score_3, R.color.theme_score_4, R.color.black, R.color.greenyellow, R.color.darkorchid, R.color.darker_gray};

    @Override
    protected void onDraw(Canvas canvas) {

        int left=0;
        int top=0;


        initBackgroundPaint();
        // Both sides use getWidth(), so the background is a square of the view's width even if the
        // height differs.
        RectF rectF = new RectF(0, 0, getWidth(), getWidth());
        if (image != null) {
            canvas.drawRoundRect(rectF, radiusDegree, radiusDegree, backgroundPaint);
            // The thumbnail is scaled and centre-cropped to the view's width and height, then
            // stored back in image, so later draws start from the cropped bitmap.
            image = ThumbnailUtils.extractThumbnail(image, getWidth(), getHeight());
            try {
              // Offsets centre the bitmap; they are 0 when the thumbnail already matches the view
              // size.
              left = (getWidth() - image.getWidth()) / 2;
            top = (getHeight() - image.getHeight()) / 2;
            } catch (Exception e) {
            }
            canvas.drawBitmap(ImageUtil.getRoundedCornerBitmap(image, radiusDegree), left, top, null);
        } else if (!Util.isEmpty(text)) {
            canvas.drawRoundRect(rectF, radiusDegree, radiusDegree, backgroundPaint);
            drawUserHeadText(canvas);
        }
        canvas.save();
        canvas.restore();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserHeadImage);
        // styleable indices: 0 background color, 1 text color, 2 text, 3 text size, 4 radius
        setUserHeadTextColor(a.getColor(1, Color.WHITE));
        setUserHeadBackgroundColor(a.getColor(0, Color.GRAY));
        text = a.getString(2);
        setUserHeadText(text);
        // getDimension returns pixels already scaled for density, and the cast truncates them to
        // an int.
        setUserHeadTextSize((int) a.getDimension(3, 50f));
        setRadiusDegree((int) a.getDimension(4, 10f));
        a.recycle();
    }

    private void drawUserHeadText(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        float textWidth = measureTextWidth(textPaint, text);
        float textHeight = getTextHeight(textPaint);
        float textBaseline = getTextBaselineOffset(textPaint);
        float textLeft = (width - textWidth) / 2f;
        // Example: height 100, ascent -40, descent 10, leading 0 gives textHeight 50 and an offset
        // of 40, so the baseline lands at 25 + 40 = 65.
        float textTop = (height - textHeight) / 2f + textBaseline;
        canvas.drawText(text, textLeft, textTop, textPaint);
    }

    /**
     * set the degree of RoundRect
     */
    public void setRadiusDegree(int degree) {
        radiusDegree = degree;
    }

    /**
     * measure the width of text
     *
     * @param textPaint the Paint used to draw text
     * @param text      the text will be draw
     * @return the width of text
     */
    public static float measureTextWidth(Paint textPaint, String text) {
        return textPaint.measureText(text);
    }

    /**
     * measure the height of text
     *
     * @param textPaint the Paint used to draw text
     * @return the height of text
     */
    public static float getTextHeight(Paint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * measure the offset between the goal baseline and the top
     *
     * @param textPaint the Paint used to draw text
     * @return the offset between the goal baseline and the top
     */
    public static float getTextBaselineOffset(Paint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so -ascent is the distance from the top of the text to its baseline,
        // with leading added on top.
        return fm.leading - fm.ascent;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        image = bm;
        postInvalidate();
    }

    @Override
    public void setImageResource(int resId) {
        // Converting the drawable to a bitmap lets resources follow the same onDraw path as
        // setImageBitmap.
        image = ImageUtil.drawableToBitmap(getResources().getDrawable(resId));
        postInvalidate();
    }


    /**
     * @param sp 大小单位sp
     */
    public void setUserHeadTextSize(int sp) {
        Context c = getContext();
        Resources r;
        // Falls back to system resources when no context is available.
        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();
        int px = (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
        textSize = sp;
    }

    public void setUserHeadText(String text) {

        if (!Util.isEmpty(text)) {
            // Example: "Zhang" becomes "Z". Null or empty input leaves the previous text in place.
            if (text.length() > 1) {
                text = text.substring(0, 1);
            }
            this.text = text;
        }
    }

    /**
     * 设置显示文字内容, 比如学生名字
     */
    public void setText(String text) {
        setUserHeadText(text);
        postInvalidate();
    }


    public void setUserHeadBackgroundColor(int userHeadBackgroundColor) {
        backgroundColor=userHeadBackgroundColor;
    }

    private void initBackgroundPaint() {
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setDither(true);
        // This overrides the FILL set above, so the final style is FILL_AND_STROKE.
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setAntiAlias(true);
    }

    public void setUserHeadTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Picks the background from colors at random, and a text colour that differs from it.
     */
    public void setRandomUserHeadBackgroundAndTextColor() {
        java.util.Random random = new java.util.Random();
        int bg = random.nextInt(colors.length);
        // The offset from bg runs from 1 to length - 1, so fg never equals bg. Example with 9
        // colours: bg 8 and a draw of 7 give (8 + 1 + 7) % 9 = 7.
        int fg = (bg + 1 + random.nextInt(colors.length - 1)) % colors.length;
        // No invalidate is requested here, so the new colours appear at the next draw.
        setUserHeadBackgroundColor(getResources().getColor(colors[bg]));
        setUserHeadTextColor(getResources().getColor(colors[fg]));
    }
}
