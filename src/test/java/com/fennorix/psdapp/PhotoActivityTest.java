/*
 * Drives PhotoActivity through one picture pick and upload with a teacher signed in and a backend
 * that answers only the upload endpoint. The activity must start an ACTION_PICK for a result as
 * soon as it is set up; the test answers that request with a real PNG file, waits until the
 * activity finishes, and checks the result code and the "key" extra. The key must equal the path
 * in the upload answer, which ties the returned key to the server's reply rather than to the local
 * file.
 */
package com.fennorix.psdapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The exam paper's "add picture" tile: a picture is picked, uploaded, and its key handed back. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // The path in this answer is the value the activity must hand back as its key.
        backend = new BackendStandIn().answer("/f/uploadFile.se", ok("{\"path\":\"paper/k9.jpg\"}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thePickedPictureIsUploadedAndItsKeyReturned() throws Exception {
        final PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, new Intent()).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Right after setup the first activity started for a result must be the picker.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picture = new File(activity.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A real 20 by 20 PNG is written so that a decodable image sits behind the returned Uri.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Replying to the same pick intent makes the result reach onActivityResult with the
        // request code the activity used.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finishing is taken as the sign that the upload answer has been handled and the
                // result set.
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("paper/k9.jpg", shadow.getResultIntent().getStringExtra("key"));
    }
}
