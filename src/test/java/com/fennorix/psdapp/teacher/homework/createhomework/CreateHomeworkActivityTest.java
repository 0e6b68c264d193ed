/*
 * Checks creating a homework with photos. Tapping the add tile opens the gallery picker for up to
 * six images, and the picked paths show as tiles. Finishing uploads the photos, then posts the
 * homework with the path string the upload returned. The second test shows that picks beyond six
 * are dropped and the add tile disappears, so the first cell opens the photo editor instead.
 */
package com.fennorix.psdapp.teacher.homework.createhomework;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.camera.AddImageActivity;
import com.fennorix.psdapp.teacher.homework.HomeworkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Creating a homework (the teacher's homework list, "add"): photos from the gallery, uploaded, then the homework. */
@RunWith(RobolectricTestRunner.class)
public class CreateHomeworkActivityTest {

    private static final String UPLOAD = "/f/uploadFile.se";
    private static final String CREATE = "/m/addNewHomeWork.se";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendStandIn backend;
    private CreateHomeworkActivity screen;
    private GridView photos;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signInTeacher();
        // Granted before the screen is built, so no permission request gets in the way of starting
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The upload reply returns both paths joined by a comma, and the create request is
        // expected to pass that string on unchanged as imgUrls.
        backend = new BackendStandIn().answer(UPLOAD, ok("{\"path\":\"/img/h1.jpg,/img/h2.jpg\"}"))
                .answer(CREATE, ok("{}")).begin();
        screen = Robolectric.buildActivity(CreateHomeworkActivity.class, new Intent()).setup().get();
        photos = (GridView) screen.findViewById(R.id.gv_notice_image);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps the add tile and hands back what the gallery picker returns. */
    private ShadowActivity.IntentForResult pick(int count) throws Exception {
        // Position 0 is the add tile while no photo has been picked.
        photos.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            File photo = folder.newFile("p" + i + ".jpg");
            // Each file gets three bytes, so it exists and is not empty when the screen reads or
            // uploads it.
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            paths[i] = photo.getPath();
        }
        // Feeds the result back against the request that opened the picker, with the paths under
        // "images" as a String array.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("images", paths));
        return picker;
    }

    @Test
    public void pickedPhotosAreUploadedThenTheHomeworkIsCreatedWithTheirPath() throws Exception {
        ShadowActivity.IntentForResult picker = pick(2);
        assertEquals(AddImageActivity.class.getName(), picker.intent.getComponent().getClassName());
        // "count" 6 is how many photos the picker may return when none are picked yet.
        assertEquals(6, picker.intent.getIntExtra("count", 0));
        // Two photos plus the add tile give three cells.
        assertEquals(3, photos.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.et_title)).setText("第三单元练习");
        ((EditText) screen.findViewById(R.id.et_content)).setText("完成课本第12页");
        screen.findViewById(R.id.btn_create_finish).performClick();
        // The screen finishes only after both the upload and the create request have answered, so
        // waiting on isFinishing covers both.
        waitFor(screen::isFinishing);

        BackendStandIn.Received sent = backend.last(CREATE);
        assertEquals("/img/h1.jpg,/img/h2.jpg", sent.params.get("imgUrls"));
        assertEquals("第三单元练习", sent.params.get("title"));
        assertEquals("完成课本第12页", sent.params.get("content"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void picksPastTheSixthPhotoAreDroppedAndTheAddTileGoes() throws Exception {
        pick(7);
        // Seven picks give six cells with no add tile: the seventh is dropped and the tile hides
        // once the grid is full.
        assertEquals(6, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        // The first cell is now a photo: it opens the photo editor, not the picker.
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The photo editor receives the first picked file's path under "url".
        assertEquals(folder.getRoot() + "/p0.jpg", next.getStringExtra("url"));
    }
}
