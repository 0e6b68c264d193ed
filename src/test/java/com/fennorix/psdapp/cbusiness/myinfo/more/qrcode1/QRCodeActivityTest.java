/*
 * Runs the scanner end to end with Robolectric's camera and media player shadows. The test opens
 * the camera through the surface callback, checks the delayed autofocus loop, then feeds one
 * preview frame holding a QR code drawn inside the scan frame. Decoding that frame must beep,
 * vibrate for 200 ms and start the result screen with the code's text while the scanner finishes.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.common.third.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner (my info's scan button): a code in the camera's scan frame is read, beeped and opened. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    @Test
    public void aCodeInThePreviewIsDecodedAndItsTextOpensTheResultScreen() throws Exception {
        MyInfoTestSupport.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Every media source reports a 300 ms clip, so the beep player can reach PREPARED; the
        // create listener keeps each player's shadow for the state checks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        QRCodeActivity screen = Robolectric.buildActivity(QRCodeActivity.class, new Intent()).setup().get();
        // The test calls surfaceCreated itself with the preview's holder; after it the camera
        // manager has an open camera for the steps below.
        screen.surfaceCreated(((SurfaceView) screen.findViewById(R.id.preview_view)).getHolder());
        assertEquals(ShadowMediaPlayer.State.PREPARED, players.get(0).getState());

        // Focus is renewed 1.5 s after each focus result, not at once.
        Camera camera = CameraManager.get().getCamera();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        // Now 1600 ms have passed since the focus result, beyond the 1.5 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        // A frame with the code drawn in the part of the preview that the scan frame covers.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Rect frame = CameraManager.get().getFramingRectInPreview();
        // The largest square that fits both the scan frame and the preview: a frame at left 100
        // and 400 wide, in a preview 480 wide, gives at most 380.
        int side = Math.min(Math.min(frame.width(), size.width - frame.left), Math.min(frame.height(), size.height - frame.top));
        BitMatrix code = new QRCodeWriter().encode("https://web.example/qr?c=1003:1001:K42", BarcodeFormat.QR_CODE, side, side);
        // NV21 layout: a width-by-height luminance plane plus half that again for chroma, so 640
        // by 480 needs 460,800 bytes; filling with 255 makes the luminance white.
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(yuv, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Dark modules become 0 in the luminance plane, offset by the frame's top-left
                    // corner; each row lies size.width bytes after the one before.
                    yuv[(frame.top + y) * size.width + frame.left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(yuv);
        // The decode result comes back through the main looper, so the test polls until the
        // scanner is finishing.
        waitFor(screen::isFinishing);

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(QRCodeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("https://web.example/qr?c=1003:1001:K42", result.getStringExtra("result"));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
    }
}
