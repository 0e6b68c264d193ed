/*
 * Draws a horizontal rounded progress bar with a shine effect and a "progress/max" label. On first
 * measure, sizes are fixed and the paints, bounds, shine bitmap and an offscreen mask are built.
 * Each draw then runs in four steps: it outlines the rounded rectangle, fills the mask up to the
 * progress edge and paints the shine over it, draws the label in the bar color, and redraws the
 * label in white clipped to the filled part. setProgress sets both progress and maximum and then
 * requests a redraw.
 */
package com.fennorix.psdapp.cbusiness.myinfo.integral;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.fennorix.psdapp.R;

public class UserIntegrationProgressBar extends View {

    private Paint strokePaint; // 描边画笔
    private Paint fillPaint; // 填充画笔
    private Paint textPaint; // 文字画笔
    private RectF bounds; // 边界矩形 用于绘制圆角边框
    private int cornerRadius; // 圆角半径 默认 0
    private int textSize; // 进度文字大小
    /**
     * Used only when the height spec is AT_MOST, and converted to pixels by dpToPx.
     */
    private int defaultHeight = 35; // 默认高度 单位dp
    private int progressColor; // 进度条颜色

    private float progress; // 当前进度

    /**
     * Starts at 100 but is replaced by every setProgress call.
     */
    private float maxProgress = 100; // 最大进度
    private int currentColor; // 当前絵制使用的颜色

    private Rect textBounds; // 文本边界 用于取得进度文本的大小信息

    private Bitmap flickerBitmap; // 闪光图片
    private float flickerOffset; // 闪光图片的水平偏移
    private Canvas maskCanvas;
    private Bitmap maskBitmap; // 遮罩 用于达成选中区域的闪动
    private int borderWidth; // 边框粗细

    /**
     * SRC_ATOP draws the shine only where the mask already has pixels, so it shows only over the
     * filled part.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP); // 交叉画笔
    BitmapShader shader;

    private String progressText;

    public UserIntegrationProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
    }

    public UserIntegrationProgressBar(Context context) {
        this(context, null, 0);
    }

    public UserIntegrationProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FlikerProgressBar);
        try {
            // The indices are positions in the FlikerProgressBar styleable, and the defaults are
            // pixel values used when an attribute is absent.
            textSize = (int) a.getDimension(0, 12);
            progressColor = a.getColor(2, Color.parseColor("#40c4ff"));
            cornerRadius = (int) a.getDimension(7, 0);
            borderWidth = (int) a.getDimension(8, 1);
        } finally {
            // The finally block recycles the array even if reading an attribute throws.
            a.recycle();
        }

    }

    /**
     * Needs the measured size, so it runs from onMeasure after setMeasuredDimension.
     */
    private void initPaints() {
        // 初始化画笔
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(borderWidth);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        // 初始化边界
        textBounds = new Rect();
        // The bounds are inset by the border width on every side so the stroke stays inside the
        // view.
        bounds = new RectF(borderWidth, borderWidth, getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth);
        currentColor = progressColor;
        // 初始化闪光图片
        flickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flicker);
        // A negative offset equal to the bitmap width places the shine entirely to the left of the
        // view.
        flickerOffset = -flickerBitmap.getWidth();
        initBitmaps();
    }

    private void initBitmaps() {
        // The mask is created once, because onMeasure builds it only while maskBitmap is null.
        // Later measures with a different size keep the first bitmaps and bounds.
        maskBitmap = Bitmap.createBitmap(getMeasuredWidth() - this.borderWidth, getMeasuredHeight() - borderWidth, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap); // 离屏Canvas

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST, as with wrap_content, forces the default height regardless of the space
        // offered, while EXACTLY and UNSPECIFIED keep the spec's size.
        switch (mode) {
            case MeasureSpec.AT_MOST:
                // At density 2.0 this gives 35 × 2 = 70 pixels.
                height = this.dpToPx(defaultHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                break;
            default:
                height = 0;
                break;
        }
        setMeasuredDimension(width, height);
        // The paints and bitmaps are built only on the first measure, after the measured size has
        // been set.
        if (maskBitmap == null) {
            initPaints(); // 初始化内容
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: drawProgressText fills progressText and textBounds, which
        // drawClippedText then reuses.
        this.drawBackground(canvas);
        this.drawFlicker(canvas);
        this.drawProgressText(canvas);
        this.drawClippedText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        strokePaint.setColor(currentColor);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
    }

    private void drawFlicker(Canvas canvas) {
        fillPaint.setColor(currentColor);
        // 绘制到离屏的bitmap上
        float border = (progress / maxProgress) * ((float) getMeasuredWidth());
        // The mask is cleared fully so the previous frame's fill does not remain when progress
        // goes down.
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        maskCanvas.save(2); // 2: 保存裁剪区域
        maskCanvas.clipRect(0, 0, border, getMeasuredHeight()); // 填充矩形
        maskCanvas.drawColor(currentColor);
        maskCanvas.restore();
        fillPaint.setXfermode(xfermode);
        maskCanvas.drawBitmap(flickerBitmap, flickerOffset, 0, fillPaint);
        fillPaint.setXfermode(null);
        // A new shader wraps the updated mask, so the rounded rectangle drawn next shows the fill
        // and shine, and CLAMP stretches the edge pixels beyond the mask size.
        shader = new BitmapShader(maskBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
    }

    private void drawProgressText(Canvas canvas) {
        textPaint.setColor(currentColor);
        progressText = this.getProgressText();
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds); // 计算大小
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        // The subtraction and halving are integer arithmetic, so odd differences round down before
        // the value becomes a float.
        float x = (getMeasuredWidth() - textWidth) / 2;
        // The baseline is placed so the text's measured height is centred vertically.
        float y = (textHeight + getMeasuredHeight()) / 2;
        canvas.drawText(progressText, x, y, textPaint);
    }

    private void drawClippedText(Canvas canvas) {
        textPaint.setColor(Color.WHITE);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        float x = (getMeasuredWidth() - textWidth) / 2;
        float y = (textHeight + getMeasuredHeight()) / 2;
        float border = (progress / maxProgress) * ((float) getMeasuredWidth()); // 当前的位置
        // The white copy is drawn only once the fill edge passes the text's left edge. With width
        // 400 and text width 60, x is 170, so a border of 200 whitens the strip from 170 to 200.
        // The right clip is capped at 1.1 times the text width past x.
        if (border > x) {
            canvas.save(2); // 2: 保存裁剪区域
            canvas.clipRect(x, 0, Math.min(border, x + (textWidth * 1.1f)), getMeasuredHeight()); // 填充矩形
            canvas.drawText(progressText, x, y, textPaint);
            canvas.restore();
        }
    }

    /**
     * Progress is stored as a float, and both values feed the fill ratio and the label; float
     * division means a zero maximum raises no exception.
     */
    public void setProgress(int progress, int maxProgess) {
        this.progress = progress;
        this.maxProgress = maxProgess;
        postInvalidate();
    }

    public float getProgress() {
        return progress;
    }

    private String getProgressText() {
        // Both values are truncated, so a progress of 12.7 out of 100 reads "12/100".
        return (int) progress + "/" + (int) maxProgress;
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // The cast truncates, so at density 1.5 the value 35 gives 52.
        return (int) (density * dp);
    }

}
