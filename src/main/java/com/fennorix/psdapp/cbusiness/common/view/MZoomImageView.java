/*
 * Shows its image through three matrices. baseMatrix fits the drawable to the view, zoomMatrix
 * holds the user's zoom and pan in view coordinates, and drawMatrix is base followed by zoom.
 * Every gesture changes zoomMatrix and then calls applyMatrix, which corrects the position and
 * hands drawMatrix to setImageMatrix. getScale reads only zoomMatrix, so 1 always means the
 * fitted, unzoomed state.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view that fits its image to the view and can be zoomed by pinch or double tap (1x to
 * 3x) and panned while zoomed. A single tap is reported to the OnViewTapListener. While the image
 * is not zoomed, the parent (a pager) keeps its swipes.
 */
@SuppressLint("AppCompatCustomView")
public class MZoomImageView extends ImageView {
    /**
     * Upper bound for pinch zoom; a double tap goes to 2x.
     */
    private static final float MAX_SCALE = 3f;

    /**
     * Rebuilt whenever the view size or the drawable changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Identity means not zoomed. applyMatrix also adds its position corrections here, so the next
     * gesture starts from the corrected place.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Reused output matrix passed to setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch rectangle for the image's bounds after mapping.
     */
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnViewTapListener onViewTapListener;

    public interface OnViewTapListener {
        /**
         * x and y are the tap position in the view.
         */
        void onViewTap(View view, float x, float y);
    }

    public MZoomImageView(Context context) {
        this(context, null);
    }

    public MZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The image matrix only takes effect with ScaleType.MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target and then scales by its ratio to the current scale, e.g. at 2.8
                // with a gesture factor of 1.2: 3.36 is clamped to 3, so the factor is 3/2.8,
                // about 1.07.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                // Scaling about the focus keeps the point under the fingers in place, before
                // applyMatrix corrects the position.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only once a double tap is ruled out, so a double tap
                // is never reported as a tap.
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(MZoomImageView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: when zoomed, it drops all zoom and pan back to the fit; otherwise it
                // doubles the scale around the tap point.
                if (getScale() > 1f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Pans only while zoomed; at 1x the scroll is consumed without moving the image.
                if (getScale() > 1f) {
                    zoomMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    /**
     * Takes the x scale alone, because both gestures scale x and y equally.
     */
    public float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a tap or scroll can be recognised from
        // the same stream.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // The parent may intercept only while the image is unzoomed and a single finger is
            // down, e.g. a pinch that starts at 1x still blocks the pager.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Always true, so this view keeps getting the rest of the touch stream.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomMatrix == null) {
            // Called by ImageView's constructor for an XML src, before the fields exist; the
            // size change that follows fits the image.
            return;
        }
        // A new image always starts unzoomed and is then fitted.
        zoomMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits to the new size while zoomMatrix stays, then re-corrects the position through
        // applyMatrix.
        updateBaseMatrix();
    }

    /** Fits the drawable into the view, centred, keeping its aspect ratio. */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Without a drawable, a laid-out size or intrinsic dimensions, the base stays identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the zoomed image covering the view where it is larger than the view, else centred. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // A narrower image is centred, a wider one is pushed until it covers the view. View
            // width 1000, image width 600 at left 100: dx = 200 - 100 = 100, so left becomes 200.
            // Image width 2000 at left 50: min(0, -50) gives -50 and right 2050 gives 0, so dx =
            // -50 and the left edge meets the view's.
            float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                    : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
            float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                    : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
            // Applied to both, so the stored zoom matches what is shown.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        // Set even with no drawable, so the view's matrix is always drawMatrix.
        setImageMatrix(drawMatrix);
    }
}
