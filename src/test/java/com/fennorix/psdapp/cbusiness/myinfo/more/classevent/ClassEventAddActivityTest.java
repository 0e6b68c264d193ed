/*
 * Checks the add-event screen, opened with class id C7, against a BackendStandIn whose upload
 * answer gives a photo path and whose add answer succeeds. setUp fills the title and content, so
 * the tests differ only in the photo and the add answer. A photo is picked by tapping add-picture,
 * reading the started picker intent and feeding back a result whose "images" extra names a small
 * temp file. Submitting then uploads it and sends the add request with the uploaded path.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassEventAddActivityTest {

    private static final String UPLOAD = "/f/uploadFile.se";
    private static final String ADD = "/m/classEvent/add.se";
    private BackendStandIn backend;
    private ClassEventAddActivity activity;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(UPLOAD, ok("{\"path\":\"/img/e1.jpg\"}")).answer(ADD, ok("{}")).begin();
        // The class events list opens it for a result with the class's id.
        Intent intent = new Intent().putExtra("KEY_CLASS_ID", "C7");
        activity = Robolectric.buildActivity(ClassEventAddActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_title)).setText("春游");
        ((EditText) activity.findViewById(R.id.et_content)).setText("全班去植物园");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aPhotoPickedFromTheAlbumIsUploadedThenTheEventSavedAndTheListToldSo() throws Exception {
        // Both storage permissions are granted before add-picture is tapped. settle() lets posted
        // work run before the picker intent is read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.but_addpic).performClick();
        MyInfoTestSupport.settle();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File photo = File.createTempFile("event", ".jpg");
        // Three bytes are enough for a readable file for the screen to upload.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("images", new String[]{photo.getPath()}));

        activity.findViewById(R.id.but_submit).performClick();
        waitFor(activity::isFinishing);

        assertEquals("C7", backend.last(ADD).params.get("classID"));
        assertEquals("春游", backend.last(ADD).params.get("eventName"));
        // The add's url is exactly the path the upload answered, so the upload completes before
        // the add is sent.
        assertEquals("/img/e1.jpg", backend.last(ADD).params.get("url"));
        // 300 is the result code the screen sets for its caller before it finishes.
        assertEquals(300, shadowOf(activity).getResultCode());
    }

    /** Sent again after the save failed, the event carries its photo's path once. */
    @Test
    public void aSecondSendAfterAFailedSaveCarriesThePhotoOnce() throws Exception {
        // The failing answer is a raw body with resCode 100001, not one built by ok(). The screen
        // therefore takes its failure path and shows "添加失败".
        backend.answer(ADD, "{\"resCode\":\"100001\",\"resMsg\":\"失败\",\"data\":{}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.but_addpic).performClick();
        MyInfoTestSupport.settle();
        File photo = File.createTempFile("event", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("images", new String[]{photo.getPath()}));
        activity.findViewById(R.id.but_submit).performClick();
        waitFor(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));

        // From here the add succeeds. The photo picked earlier stays picked for the second send.
        backend.answer(ADD, ok("{}"));
        activity.findViewById(R.id.but_submit).performClick();
        waitFor(activity::isFinishing);
        // An exact match: a url that carried the path twice after the retry would fail here.
        assertEquals("/img/e1.jpg", backend.last(ADD).params.get("url"));
    }

    @Test
    public void anEventWithoutAPhotoIsNotSent() {
        // Title and content are filled, but no photo has been picked.
        activity.findViewById(R.id.but_submit).performClick();

        assertEquals("请添加照片", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // This is checked straight after the click, because the refusal comes before any upload
        // starts.
        assertNull(backend.last(UPLOAD));
    }
}
