/*
 * Robolectric tests for what the two camera screens and the image panel do with a picture. setUp
 * signs in and encodes an 80 by 60 JPEG, which tests pass straight to each screen's picture
 * callback. The buffer test follows the chain from buffer to camera and back, the homework test
 * checks that the saved file is turned to 60 by 80, and the panel test checks that a camera result
 * is still handled after the panel has been rebuilt.
 */
package com.fennorix.psdapp.cbusiness.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The question camera (opened through BufferCameraActivity) and the homework camera (from
 * AddImageActivity): what each does with a picture the camera hands over.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {

    /**
     * Rebuilt in setUp for every test; being 80 wide and 60 high, its saved width and height show
     * whether a screen turned it.
     */
    private byte[] picture;

    @Before
    public void setUp() {
        HomeTestSupport.signIn();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 JPEG, so the bytes are what a camera callback receives.
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        picture = jpeg.toByteArray();
    }

    @Test
    public void theBufferOpensTheCameraAndHandsItsPictureBack() throws Exception {
        // The buffer starts the camera for a result by itself and maybe not at once, hence the
        // wait.
        BufferCameraActivity buffer = Robolectric.buildActivity(BufferCameraActivity.class, new Intent()).setup().get();
        ShadowActivity shadow = shadowOf(buffer);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(CameraBanhaiActivity.class.getName(), camera.intent.getComponent().getClassName());

        // Built by hand from the buffer's intent, since Robolectric only records the start.
        CameraBanhaiActivity shoot = Robolectric.buildActivity(CameraBanhaiActivity.class, camera.intent).setup().get();
        // surfaceCreated is called directly so the screen sets up its camera before the shot.
        shoot.surfaceCreated(((SurfaceView) shoot.findViewById(R.id.surfaceView)).getHolder());
        shoot.findViewById(R.id.imgbtn_shoot).performClick();
        // After a click the shoot button stays disabled while the picture is pending.
        assertFalse(shoot.findViewById(R.id.imgbtn_shoot).isEnabled());
        // pictureCallback is called directly with the JPEG bytes.
        shoot.pictureCallback.onPictureTaken(picture, Camera.open());
        assertTrue(shoot.isFinishing());
        Intent taken = shadowOf(shoot).getResultIntent();
        // Held in landscape, the picture is saved the way it was taken.
        Bitmap saved = BitmapFactory.decodeFile(taken.getStringExtra("path"));
        assertEquals(80, saved.getWidth());
        assertEquals(60, saved.getHeight());

        // Hands the camera's result back to the buffer, which finishes with RESULT_OK and passes
        // on the same path.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, taken);
        assertTrue(buffer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(taken.getStringExtra("path"), shadow.getResultIntent().getStringExtra("path"));
    }

    @Test
    public void theHomeworkCameraTurnsAPortraitPictureUpright() {
        CamearHomeWorkActivity shoot = Robolectric.buildActivity(CamearHomeWorkActivity.class, new Intent()).setup().get();
        shoot.surfaceCreated(((SurfaceView) shoot.findViewById(R.id.surfaceView)).getHolder());
        // No click here; the callback alone saves the picture and finishes the screen.
        shoot.pictureCallback.onPictureTaken(picture, Camera.open());

        assertTrue(shoot.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shoot).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(shoot).getResultIntent().getStringExtra("path"));
        // Width and height swap from 80 by 60 to 60 by 80, so the homework camera turned the
        // picture.
        assertEquals(60, saved.getWidth());
        assertEquals(80, saved.getHeight());
        // The shoot button is enabled again once the picture is handled.
        assertTrue(shoot.findViewById(R.id.imgbtn_shoot).isEnabled());
    }

    @Test
    public void aPhotoTakenWhileThePanelIsRebuiltIsHandedBack() throws Exception {
        // Both permissions are granted so that the camera button starts the camera instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        ActivityController<AddImageActivity> panel = Robolectric.buildActivity(AddImageActivity.class, new Intent()).setup();
        panel.get().findViewById(R.id.but_addcamera).performClick();
        waitFor(() -> shadowOf(panel.get()).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(panel.get()).getNextStartedActivityForResult().intent;
        // The output URI given to the camera is the file the panel must hand back.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The system may rebuild the panel while the camera app is in front.
        AddImageActivity rebuilt = panel.recreate().get();
        // No result data: the rebuilt panel must still know the output path it chose before the
        // rebuild.
        shadowOf(rebuilt).receiveResult(camera, Activity.RESULT_OK, null);
        // images holds only that one path.
        assertArrayEquals(new String[]{output.getPath()}, shadowOf(rebuilt).getResultIntent().getStringArrayExtra("images"));
    }
}
