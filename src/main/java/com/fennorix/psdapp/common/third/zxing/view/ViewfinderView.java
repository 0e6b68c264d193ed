/*
 * Paints the overlay from CameraManager's screen framing rect each time the view is invalidated;
 * drawViewfinder is the public way to request that redraw.
 */
package com.fennorix.psdapp.common.third.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.fennorix.psdapp.common.third.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: the area outside the scan frame is dimmed and the frame is
 * outlined.
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until CameraManager has been initialised.
        Rect frame = CameraManager.get() == null ? null : CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setStyle(Paint.Style.FILL);
        // Colours are ARGB ints; the one paint is reused, so style and colour are set again on
        // every draw.
        paint.setColor(0x60000000);
        // Four strips cover the areas above, left of, right of and below the frame; the +1 on the
        // right and bottom strips starts them one pixel past the frame edge.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        // The outline is drawn after the fill so it sits on top; the 4 px stroke is centred on the
        // frame edges.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF2FA8FF);
        canvas.drawRect(frame, paint);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
