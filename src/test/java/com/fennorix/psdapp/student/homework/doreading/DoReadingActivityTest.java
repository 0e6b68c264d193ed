/*
 * Runs DoReadingActivity through its whole hand-in path against a BackendStandIn. The activity
 * loads the question list, fetches the first question's fragment into a WebView, records a
 * reading, uploads the file, then submits the answer list and opens MineReadingActivity with the
 * returned answer id. A second test gives an empty upload list and checks that nothing is
 * submitted, the loading dialog closes and the upload button is enabled again. Permissions are
 * granted in setUp and the shared record helper fakes the microphone output.
 */
package com.fennorix.psdapp.student.homework.doreading;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.player.recorder.Recorder;
import com.fennorix.psdapp.student.homework.HomeworkTestSupport;
import com.fennorix.psdapp.student.homework.MineReadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoReadingActivityTest {

    /**
     * The four endpoints are called in this order: question list, fragment, file upload, answer
     * submit.
     */
    private static final String QUESTIONS = "/m/homework/3/getHomeworkQuesList.se";
    private static final String FRAGMENT = "/m/ques/getQuesFragment.se";
    private static final String UPLOAD = "/m/files/upload";
    private static final String SUBMIT = "/api/v2/homework/homework-class/answer";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        backend = new BackendStandIn()
                .answer(QUESTIONS, ok("{\"deadlineTime\":\"" + (System.currentTimeMillis() + 3600000) + "\","
                        + "\"homeworkQuestionList\":[{\"questionId\":\"501\"}]}"))
                .answer(FRAGMENT, ok("{\"content\":\"<p>床前明月光</p>\",\"mediaId\":\"a/std.mp3\",\"mainQusId\":\"0\"}"))
                .answer(UPLOAD, ok("{\"list\":[{\"id\":\"f9\"}]}"))
                .answer(SUBMIT, ok("{\"homeworkAnswerID\":555}")).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void readsRecordsAndHandsInTheReading() throws Exception {
        // The audio homework info opens the reading with the homework's relId.
        DoReadingActivity activity = HomeworkTestSupport.open(DoReadingActivity.class, new Intent().putExtra("relId", "32"));
        final WebView web = (WebView) activity.findViewById(R.id.wv_reading);
        // The fragment arrives asynchronously, so the WebView's HTML is awaited before it is read.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("床前明月光"));
        // The fragment is requested for 501, the only id in the question list.
        assertEquals("501", backend.last(FRAGMENT).params.get("questionId"));

        record(activity);

        activity.findViewById(R.id.iv_reading_upload).performClick();
        // Start of the next activity is the last step of the hand-in, after upload and submit have
        // both been answered.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineReadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("555", next.getStringExtra("homeworkAnswerID"));
        // The submit carries the relId from the intent, plus an answer list that joins the upload
        // id f9 to question 501.
        BackendStandIn.Received sent = backend.last(SUBMIT);
        assertEquals("32", sent.params.get("relId"));
        assertTrue(sent.params.get("answerList").contains("\"mediaId\":\"f9\""));
        assertTrue(sent.params.get("answerList").contains("\"qId\":\"501\""));
    }

    @Test
    public void anEmptyUploadAnswerLetsTheStudentTryAgain() throws Exception {
        // This answer replaces the upload answer from setUp before the activity opens: the upload
        // succeeds but lists no file.
        backend.answer(UPLOAD, ok("{\"list\":[]}"));
        DoReadingActivity activity = HomeworkTestSupport.open(DoReadingActivity.class, new Intent().putExtra("relId", "32"));
        final WebView web = (WebView) activity.findViewById(R.id.wv_reading);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        record(activity);

        final View upload = activity.findViewById(R.id.iv_reading_upload);
        upload.performClick();
        // The dialog is taken right after the click, while the upload is still outstanding.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // All three must hold together: the upload was received, the button is usable again, and
        // the loading dialog is gone.
        waitFor(() -> backend.last(UPLOAD) != null && upload.isEnabled() && !loading.isShowing());
        // With no file id, submit is never called.
        assertNull(backend.last(SUBMIT));
    }

    /** Records for more than two seconds; the test writes what the microphone would have. */
    private static void record(DoReadingActivity activity) throws Exception {
        // The first click starts recording and the second click stops it.
        activity.findViewById(R.id.iv_reading_record).performClick();
        try (FileOutputStream out = new FileOutputStream(Recorder.getInstance().getOutputPath())) {
            out.write(new byte[]{1, 2, 3});
        }
        Thread.sleep(2100);
        activity.findViewById(R.id.iv_reading_record).performClick();
        // 600 ms of looper time lets the stop handling that is posted after the second click run
        // before the caller continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
