// Stand-in for BlurView (eightbitlab.com.blurview, not served on Maven Central): a FrameLayout
// whose background is the blurred picture of what the root view shows behind it. On each draw it
// draws the window background and the root view, scaled down, into a bitmap, blurs that with the
// blur algorithm and draws it scaled up before its children.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private static final float SCALE = 8f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private ViewGroup rootView;
    private Drawable windowBackground;
    private BlurAlgorithm blurAlgorithm;
    private float blurRadius = 16f;
    /** Set while the root draws into this view's bitmap, where this view must not draw itself. */
    private boolean drawingRoot;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        invalidate();
        return this;
    }

    public BlurView windowBackground(Drawable windowBackground) {
        this.windowBackground = windowBackground;
        return this;
    }

    public BlurView blurAlgorithm(BlurAlgorithm blurAlgorithm) {
        this.blurAlgorithm = blurAlgorithm;
        return this;
    }

    public BlurView blurRadius(float radius) {
        this.blurRadius = radius;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawingRoot) {
            return;
        }
        // The blur is redone only when this view draws; BlurView itself refreshes from a pre-draw
        // listener on the root, so changes behind it show without invalidating this view.
        if (rootView != null && blurAlgorithm != null && getWidth() > 0 && getHeight() > 0) {
            // A new bitmap is made on every draw, where BlurView keeps and reuses one.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (getWidth() / SCALE)),
                    Math.max(1, (int) (getHeight() / SCALE)), blurAlgorithm.getSupportedBitmapConfig());
            Canvas blurCanvas = new Canvas(bitmap);
            blurCanvas.scale(1 / SCALE, 1 / SCALE);
            int[] mine = new int[2];
            int[] root = new int[2];
            getLocationOnScreen(mine);
            rootView.getLocationOnScreen(root);
            blurCanvas.translate(root[0] - mine[0], root[1] - mine[1]);
            if (windowBackground != null) {
                windowBackground.draw(blurCanvas);
            }
            drawingRoot = true;
            try {
                rootView.draw(blurCanvas);
            } finally {
                drawingRoot = false;
            }
            bitmap = blurAlgorithm.blur(bitmap, blurRadius);
            canvas.save();
            canvas.scale(SCALE, SCALE);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restore();
        }
        super.draw(canvas);
    }
}
