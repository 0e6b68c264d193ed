package com.fennorix.psdapp.common.third.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The camera for the QR code scanner: opens the back camera on a preview surface, hands preview
 * frames and auto-focus results to a handler as messages, and cuts the scan frame out of a
 * preview frame for decoding.
 */
public final class CameraManager {
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point previewSize;
    private Rect framingRect;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Call once before get(), with the application context.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Opens the camera and shows its preview on the holder's surface.
     *
     * @throws IOException when the camera can't be opened or can't use the surface.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException(e);
            }
            if (camera == null) {
                throw new IOException("No camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewSize = size == null ? null : new Point(size.width, size.height);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message `message`, with the frame bytes as
     * obj and its width and height as arg1 and arg2.
     */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    if (handler != null) {
                        handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * The handler gets message `message` with the focus success as obj (a Boolean), 1.5 s after
     * the focus ends, so that its next request renews focus every 1.5 s.
     */
    public void requestAutoFocus(final Handler handler, final int message) {
        if (camera != null && previewing) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (handler != null) {
                        handler.sendMessageDelayed(handler.obtainMessage(message, success), 1500L);
                    }
                }
            });
        }
    }

    /**
     * The scan frame on the screen: a centred square of 5/8 of the shorter screen side.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The scan frame in preview coordinates. The preview is landscape while the screen is
     * portrait, so x and y are swapped in scaling.
     */
    public Rect getFramingRectInPreview() {
        Rect rect = new Rect(getFramingRect());
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (previewSize != null) {
            rect.left = rect.left * previewSize.y / dm.widthPixels;
            rect.right = rect.right * previewSize.y / dm.widthPixels;
            rect.top = rect.top * previewSize.x / dm.heightPixels;
            rect.bottom = rect.bottom * previewSize.x / dm.heightPixels;
        }
        return rect;
    }

    /**
     * The part of a preview frame (YUV) inside the scan frame, for the decoder.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        int left = Math.max(0, Math.min(rect.left, width - 1));
        int top = Math.max(0, Math.min(rect.top, height - 1));
        return new PlanarYUVLuminanceSource(data, width, height, left, top,
                Math.min(rect.width(), width - left), Math.min(rect.height(), height - top), false);
    }
}
