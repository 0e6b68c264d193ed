/*
 * Tests three actions of the user settings screen against a BackendStandIn that starts with no
 * replies; each test registers what it needs. setUp signs in and builds the screen with isShowBack
 * set. Signing out must start the login screen with FLAG_ACTIVITY_CLEAR_TASK, finish the screen
 * and drop user 1001. The version row must offer an update when the server reports a newer
 * version. A camera photo must still be uploaded when the screen is destroyed and rebuilt from
 * saved state before the result arrives.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

    private static final String CHECK_VERSION = "/boot/app/checkV.o";
    private static final String UPLOAD = "/f/uploadFile.se";
    private BackendStandIn backend;
    private UserSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
        // The my-info tab opens it with its back button shown.
        activity = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent().putExtra("isShowBack", true)).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void signingOutForgetsTheUserAndGoesBackToTheLoginScreenAlone() {
        activity.findViewById(R.id.tv_unlogin).performClick();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        // After sign-out, the stored user must carry an id other than the signed-in 1001.
        assertNotEquals(Long.valueOf(1001L), AppUserConstant.getUser().getUserId());
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedForUpdate() throws Exception {
        // The version check answers with the service addresses and the newest version.
        JsonObject reply = new JsonParser().parse(new InputStreamReader(
                activity.getAssets().open("api_sh02.json"), "UTF-8")).getAsJsonObject();
        // The reply is the bundled api_sh02.json asset with a newVersion object added under data.
        // Its versionCode of 99999 is above the installed version code of 1 that the About screen
        // shows.
        reply.getAsJsonObject("data").add("newVersion", new JsonParser().parse(
                "{\"versionCode\":\"99999\",\"versionName\":\"9.9\",\"newFeature\":\"夜间模式\"}"));
        backend.answer(CHECK_VERSION, reply.toString());
        activity.findViewById(R.id.rel_edition).performClick();
        // The wait also checks the title, so any other dialog shown first does not end it; it ends
        // only once the update dialog is the latest dialog and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "有新的版本,是否更新?".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));

        // The newFeature text must reach the dialog's message.
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("夜间模式"));
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRebuiltIsUploaded() throws Exception {
        // Both permissions are granted on the application before the camera button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // This test builds its own controller so it can drive the lifecycle step by step; the
        // screen from setUp is not used here.
        ActivityController<UserSettingActivity> settings = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent().putExtra("isShowBack", true)).setup();
        settings.get().findViewById(R.id.but_addcamera).performClick();
        waitFor(() -> shadowOf(settings.get()).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(settings.get()).getNextStartedActivityForResult().intent;
        // The photo is written to the file whose path the camera intent carries in EXTRA_OUTPUT,
        // as a camera app would. An 80 by 60 JPEG is enough for the upload.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // The system may rebuild the screen while the camera app is in front.
        Bundle saved = new Bundle();
        // The Bundle holds whatever the screen saved before it was destroyed.
        settings.pause().stop().saveInstanceState(saved).destroy();
        // The new instance gets the same Bundle in both create and restoreInstanceState.
        UserSettingActivity rebuilt = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent().putExtra("isShowBack", true)).create(saved).start().restoreInstanceState(saved).get();
        // The result reaches only the rebuilt instance, and its data intent is null, so the
        // photo's path cannot come from the result data.
        shadowOf(rebuilt).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> backend.last(UPLOAD) != null);
        // The upload names the file under profile_picture0, which shows that the rebuilt screen
        // found the photo written above.
        assertEquals(photo.getName(), backend.last(UPLOAD).params.get("profile_picture0"));
    }
}
