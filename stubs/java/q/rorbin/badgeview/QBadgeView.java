// Stand-in for BadgeView's QBadgeView (q.rorbin:badgeview, not served on Maven Central): a badge
// drawn over a target view, in a corner chosen by gravity; empty text draws a dot, null or hide()
// draws nothing.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Only a drawn badge: its setters return QBadgeView itself rather than the library's Badge
 * interface, and the badge can't be dragged away.
 */
public class QBadgeView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String badgeText;
    private float padding;
    private float offsetX;
    private float offsetY;
    private int gravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(0xffe84e40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(px(11, TypedValue.COMPLEX_UNIT_SP));
        padding = px(5, TypedValue.COMPLEX_UNIT_DIP);
        offsetX = offsetY = px(1, TypedValue.COMPLEX_UNIT_DIP);
    }

    private float px(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    /** Puts a container in the target's place that holds the target and this badge over it. */
    public QBadgeView bindTarget(View targetView) {
        ViewGroup parent = (ViewGroup) targetView.getParent();
        int index = parent.indexOfChild(targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        parent.removeView(targetView);
        FrameLayout container = new FrameLayout(getContext());
        if (parent instanceof RelativeLayout) {
            container.setId(targetView.getId());
        }
        parent.addView(container, index, params);
        container.addView(targetView);
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public QBadgeView setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? px(size, TypedValue.COMPLEX_UNIT_SP) : size);
        invalidate();
        return this;
    }

    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? px(padding, TypedValue.COMPLEX_UNIT_DIP) : padding;
        invalidate();
        return this;
    }

    public QBadgeView setShowShadow(boolean showShadow) {
        backgroundPaint.setShadowLayer(showShadow ? px(1, TypedValue.COMPLEX_UNIT_DIP) : 0, 0,
                showShadow ? px(1, TypedValue.COMPLEX_UNIT_DIP) : 0, 0x33000000);
        invalidate();
        return this;
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? px(offsetX, TypedValue.COMPLEX_UNIT_DIP) : offsetX;
        this.offsetY = isDpValue ? px(offsetY, TypedValue.COMPLEX_UNIT_DIP) : offsetY;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    /**
     * The animate flag is ignored, so the badge just disappears, while the library's hide(true)
     * plays a dismiss animation first.
     */
    public void hide(boolean animate) {
        setBadgeText(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = badgeText.isEmpty() ? 0 : metrics.descent - metrics.ascent;
        float height = textHeight + 2 * padding;
        float width = Math.max(height, textPaint.measureText(badgeText) + 2 * padding);
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left = horizontal == Gravity.LEFT ? offsetX : horizontal == Gravity.RIGHT
                ? getWidth() - offsetX - width : (getWidth() - width) / 2;
        float top = vertical == Gravity.TOP ? offsetY : vertical == Gravity.BOTTOM
                ? getHeight() - offsetY - height : (getHeight() - height) / 2;
        canvas.drawRoundRect(new RectF(left, top, left + width, top + height), height / 2, height / 2, backgroundPaint);
        if (!badgeText.isEmpty()) {
            canvas.drawText(badgeText, left + (width - textPaint.measureText(badgeText)) / 2,
                    top + padding - metrics.ascent, textPaint);
        }
    }
}
