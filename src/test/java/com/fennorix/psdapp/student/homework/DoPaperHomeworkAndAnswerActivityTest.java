/*
 * Tests the paper-homework screen, which shows the paper's pages and hands in a photographed
 * answer. The hand-in runs in three steps: the photo comes back from AddImageActivity as a result,
 * it is uploaded, and the returned path is sent to the hand-in path. One test covers the refusal
 * while nothing is photographed, then a real hand-in that finishes the screen. The other covers a
 * paper whose info has no registered reply.
 */
package com.fennorix.psdapp.student.homework;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.camera.AddImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoPaperHomeworkAndAnswerActivityTest {

    /**
     * The hand-in reply gives uploadTimes 9.
     */
    private static final String HAND_IN = "/m/homeworknew/uploadHomeworkImg.se";
    /**
     * TemporaryFolder creates a fresh folder for each test and deletes it afterwards, so the photo
     * file never outlasts the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        // Only the upload and hand-in paths are answered here. The paper info is registered per
        // test, and the second test leaves it unanswered on purpose.
        backend = new BackendStandIn()
                .answer("/f/uploadFile.se", ok("{\"path\":\"answer/k1.jpg\"}"))
                .answer(HAND_IN, ok("{\"uploadTimes\":9}")).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void showsThePaperAndHandsInThePhotographedAnswer() throws Exception {
        // The paper lists two page images, so the grid starts with two entries.
        backend.answer("/m/homeworknew/getHomeworkInfo.se", ok("{\"name\":\"第二单元试卷\",\"subjectname\":\"数学\",\"deadlineTime\":\"03-06 20:00\","
                + "\"homeworkDescribe\":\"做完拍照上传\",\"audioList\":[],\"getType\":\"0\",\"homeworkList\":[\"paper/1.jpg\",\"paper/2.jpg\"],\"isSubmit\":\"0\"}"));
        // The homework list opens paper homework with its relId as HOMEWORK_ID.
        DoPaperHomeworkAndAnswerActivity activity = HomeworkTestSupport.open(DoPaperHomeworkAndAnswerActivity.class, new Intent().putExtra("HOMEWORK_ID", "35"));
        final TextView title = (TextView) activity.findViewById(R.id.tv_homework_title);
        waitFor(() -> "第二单元试卷".equals(title.getText().toString()));
        assertEquals("科目:数学", ((TextView) activity.findViewById(R.id.tv_homework_subject)).getText().toString());
        GridView pages = (GridView) activity.findViewById(R.id.gv_homework_qimg);
        assertEquals(2, pages.getAdapter().getCount());

        // Nothing photographed yet: a message, and the paper's pages stay as they were.
        activity.findViewById(R.id.but_submit).performClick();
        // Submitting with no photo only shows a toast; no hand-in request is made at this point.
        assertEquals("请完善作业", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pages.getAdapter().getCount());

        // The camera screen hands back one photographed page.
        File photo = folder.newFile("page.jpg");
        // Three bytes are written so the photographed file exists and is not empty when the screen
        // uploads it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        activity.findViewById(R.id.layout_add_homework).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddImageActivity.class.getName(), camera.getComponent().getClassName());
        // receiveResult hands back the images array for the camera intent captured above, just as
        // AddImageActivity's OK result would.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("images", new String[]{photo.getPath()}));

        activity.findViewById(R.id.but_submit).performClick();
        // The upload comes before the hand-in, so waiting for the hand-in request also means the
        // upload's path is known.
        waitFor(() -> backend.last(HAND_IN) != null);
        BackendStandIn.Received sent = backend.last(HAND_IN);
        assertEquals("35", sent.params.get("relId"));
        // The images parameter is the path from the upload reply, not the local file path.
        assertEquals("answer/k1.jpg", sent.params.get("images"));
        waitFor(activity::isFinishing); // more than five uploads close the screen without a reward
        assertTrue(ShadowToast.showedToast("作业已经提交"));
        // The photographed page goes with the hand-in, and the paper's grid still shows only its
        // two pages.
        assertEquals(2, pages.getAdapter().getCount());
    }

    /** A paper that can't be loaded (the server answers 404) says so and adds no page to the paper. */
    @Test
    public void aPaperThatCantBeLoadedSaysSoAndShowsNoPage() throws Exception {
        DoPaperHomeworkAndAnswerActivity activity = HomeworkTestSupport.open(DoPaperHomeworkAndAnswerActivity.class, new Intent().putExtra("HOMEWORK_ID", "35"));
        // The screen reports the failure in a toast; the test waits for it because the failed
        // reply arrives asynchronously.
        waitFor(() -> ShadowToast.showedToast("没有找到服务"));
        assertEquals(0, ((GridView) activity.findViewById(R.id.gv_homework_qimg)).getAdapter().getCount());
    }
}
