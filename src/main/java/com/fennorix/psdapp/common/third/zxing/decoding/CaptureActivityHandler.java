/*
 * Runs on the caller's looper as the control side of the scan loop, with a private decode thread
 * that owns the ZXing reader. The camera sends each preview frame to the decode thread as DECODE.
 * The decode thread replies with DECODE_SUCCEEDED or DECODE_FAILED, and a failure asks the camera
 * for the next frame. The running flag stops further frame and focus requests once a code is found
 * or quitSynchronously runs. CameraManager must be initialised and opened before construction.
 */
package com.fennorix.psdapp.common.third.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1.QRCodeActivity;
import com.fennorix.psdapp.common.third.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Drives the scan: asks the camera for preview frames, decodes each on a worker thread and hands
 * the first code found to the scan screen. Frames that hold no code ask for the next one; focus is
 * renewed every 1.5 s.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Message codes shared by this handler and the decode handler: AUTO_FOCUS and the two results
     * come here, and DECODE goes to the decode thread.
     */
    private static final int AUTO_FOCUS = 1;
    private static final int DECODE = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int DECODE_FAILED = 4;

    private final QRCodeActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private boolean running;

    public CaptureActivityHandler(QRCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        // Used only inside the decode handler, so its decoding state stays on the decode thread.
        final MultiFormatReader reader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // Without formats, only QR codes are tried.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        // A dedicated thread keeps decoding off the caller's looper.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what != DECODE) {
                    return;
                }
                Result result = null;
                // arg1 and arg2 hold the frame width and height set by
                // CameraManager.requestPreviewFrame.
                PlanarYUVLuminanceSource source = CameraManager.get()
                        .buildLuminanceSource((byte[]) message.obj, message.arg1, message.arg2);
                if (source != null) {
                    try {
                        result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                    } catch (ReaderException ignored) {
                        // no code in this frame
                    } finally {
                        // reset clears the reader's state so each frame is decoded fresh, whether
                        // it succeeded or threw.
                        reader.reset();
                    }
                }
                if (result != null) {
                    // A thumbnail of the cropped area is built on the decode thread and sent with
                    // the result as a two-element array.
                    Message.obtain(CaptureActivityHandler.this, DECODE_SUCCEEDED,
                            new Object[]{result, Bitmap.createBitmap(source.renderThumbnail(),
                                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888)}).sendToTarget();
                } else {
                    Message.obtain(CaptureActivityHandler.this, DECODE_FAILED).sendToTarget();
                }
            }
        };
        running = true;
        // startPreview must come before restartPreviewAndDecode, because frame and focus requests
        // are ignored while the preview is off.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                if (running) {
                    // Each focus result triggers the next focus request, so focusing repeats until
                    // running is false.
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                // Nothing sets running back to true, so after a success this handler requests no
                // more frames.
                running = false;
                Object[] decoded = (Object[]) message.obj;
                activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
                break;
            case DECODE_FAILED:
                if (running) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops decoding and the camera preview; called when the scan screen pauses.
     */
    public void quitSynchronously() {
        running = false;
        // Stopping the preview also clears any pending one-shot frame callback.
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits up to 500 ms for the decode thread to finish its current frame.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // leave the thread to end on its own
        }
        // Drops results already queued so none reaches the activity after quitting.
        removeMessages(AUTO_FOCUS);
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
        activity.drawViewfinder();
    }
}
