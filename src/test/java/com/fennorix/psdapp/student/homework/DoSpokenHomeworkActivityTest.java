/*
 * Exercises the spoken homework screen with real files and a backend server that answers the
 * question list, the sentence list, the file upload and the hand-in. Each test opens the screen
 * with relId 33 and waits for the list rows. A recording is made by tapping a row's record button
 * twice around a 2.1 s wait, with three bytes written to the Recorder's output path in between.
 * After 600 ms of looper time the screen is ready to submit. The tests check the full hand-in,
 * which item a re-record dialog applies to, and that a sentence recorded again after a failed
 * hand-in is uploaded once more.
 */
package com.fennorix.psdapp.student.homework;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.player.recorder.Recorder;
import com.fennorix.psdapp.student.homework.bean.Spoken;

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
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.rows;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoSpokenHomeworkActivityTest {

    private static final String SUBMIT = "/m/homework/3/uploadHomeworkAnswerQuestion.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        HomeworkTestSupport.playableMedia();
        // Recording and storage are granted up front, so the first record tap starts recording at
        // once, as the assert below expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The upload replies with file id f6, which the hand-in's answerList must carry; the
        // hand-in replies with haID 777, which becomes the report's homeworkAnswerID.
        backend = new BackendStandIn()
                .answer("/m/homework/3/getHomeworkQuesList.se", ok("{\"homeworkQuestionList\":[{\"questionId\":\"601\"}]}"))
                .answer("/m/ques/getQuesFragmentList.se", ok("{\"questionList\":[{\"content\":\"Good morning!\",\"mediaId\":\"s/601.mp3\"}]}"))
                .answer("/m/files/upload", ok("{\"list\":[{\"id\":\"f6\"}]}"))
                .answer(SUBMIT, ok("{\"haID\":\"777\"}")).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void recordsEverySentenceAndHandsTheHomeworkIn() throws Exception {
        // The homework list opens spoken homework with its relId.
        DoSpokenHomeworkActivity activity = HomeworkTestSupport.open(DoSpokenHomeworkActivity.class, new Intent().putExtra("relId", "33"));
        // The list sits inside RefreshListViewL, so rows are counted on its inner ListView.
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_spoken)).getLoadMoreListView();
        waitFor(() -> rows(list) == 1);
        assertEquals("33", backend.last("/m/homework/3/getHomeworkQuesList.se").params.get("relId"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Good morning!", ((TextView) row.findViewById(R.id.tv_spoken_name)).getText().toString());
        final View submit = activity.findViewById(R.id.iv_submit_homework);
        // Submit is disabled while no sentence has been recorded.
        assertFalse(submit.isEnabled());

        row.findViewById(R.id.iv_record_audio).performClick();
        assertTrue(Recorder.getInstance().isRecording());
        // Bytes are written to the take's path so that the file uploaded later exists and is not
        // empty.
        try (FileOutputStream out = new FileOutputStream(Recorder.getInstance().getOutputPath())) {
            out.write(new byte[]{1, 2, 3});
        }
        // The take spans 2.1 s of real time between the start and stop taps, and the asserts below
        // rely on a take of this length being kept.
        Thread.sleep(2100);
        row.findViewById(R.id.iv_record_audio).performClick();
        // Looper time is advanced 600 ms so that work the stop tap posted with a delay runs before
        // submit is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(submit.isEnabled());

        submit.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpokenHomeworkReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("777", next.getStringExtra("homeworkAnswerID"));
        BackendStandIn.Received sent = backend.last(SUBMIT);
        assertEquals("33", sent.params.get("relId"));
        // The answer list names the recording by the id f6 that the upload returned.
        assertTrue(sent.params.get("answerList").contains("\"mediaId\":\"f6\""));
    }

    @Test
    public void reRecordingTakesTheItemLastTapped() throws Exception {
        // Both the question list and the sentence list are replaced so that the screen shows two
        // sentences.
        backend.answer("/m/homework/3/getHomeworkQuesList.se", ok("{\"homeworkQuestionList\":[{\"questionId\":\"601\"},{\"questionId\":\"602\"}]}"))
                .answer("/m/ques/getQuesFragmentList.se", ok("{\"questionList\":[{\"content\":\"Good morning!\",\"mediaId\":\"s/601.mp3\"},"
                        + "{\"content\":\"Good night!\",\"mediaId\":\"s/602.mp3\"}]}"));
        DoSpokenHomeworkActivity activity = HomeworkTestSupport.open(DoSpokenHomeworkActivity.class, new Intent().putExtra("relId", "33"));
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_spoken)).getLoadMoreListView();
        waitFor(() -> rows(list) == 2);
        // Both sentences were recorded before.
        for (Spoken spoken : ((SpokenAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getItems()) {
            spoken.setUserAudioUrl("/old.m4a");
        }
        // Opens the re-record dialog for the first, closes it, then confirms it for the second.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_record_audio).performClick();
        // The test relies on the second row's tap showing this same dialog object, which is why
        // this reference can confirm it below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_reading_close).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_record_audio).performClick();
        dialog.findViewById(R.id.iv_reading_sure).performClick();
        String take = Recorder.getInstance().getOutputPath();
        // The take path names the second item, so the confirm applied to the row tapped last, not
        // to the first.
        assertTrue(take, take.endsWith("tspoken2.m4a"));
    }

    @Test
    public void aSentenceRecordedAgainAfterAFailedHandInIsUploadedAgain() throws Exception {
        // The first hand-in fails with code 100001; once that request is seen, the loop switches
        // to a success reply.
        backend.answer(SUBMIT, HomeworkTestSupport.fail("100001", "busy"));
        DoSpokenHomeworkActivity activity = HomeworkTestSupport.open(DoSpokenHomeworkActivity.class, new Intent().putExtra("relId", "33"));
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_spoken)).getLoadMoreListView();
        waitFor(() -> rows(list) == 1);
        View record = list.getAdapter().getView(0, null, list).findViewById(R.id.iv_record_audio);
        // Pass 0 records the sentence fresh; pass 1 records it again through the dialog; each pass
        // ends with a hand-in.
        for (int take = 0; take < 2; take++) {
            record.performClick();
            if (take == 1) {
                // The second tap opens the re-record dialog for the recorded sentence; it is confirmed.
                ShadowDialog.getLatestDialog().findViewById(R.id.iv_reading_sure).performClick();
            }
            try (FileOutputStream out = new FileOutputStream(Recorder.getInstance().getOutputPath())) {
                out.write(new byte[]{1, 2, 3});
            }
            Thread.sleep(2100);
            record.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            activity.findViewById(R.id.iv_submit_homework).performClick();
            // Copied to an effectively final local for the lambda; the wait expects 1 hand-in
            // request after pass 0 and 2 after pass 1.
            final int asked = take;
            waitFor(() -> backend.received().stream().filter(r -> r.path.equals(SUBMIT)).count() == asked + 1);
            // From here the hand-in succeeds, so the second pass is answered with haID 777.
            backend.answer(SUBMIT, ok("{\"haID\":\"777\"}"));
        }
        // Two uploads, one per take, show that the re-recorded sentence was not handed in with the
        // file id from the failed attempt.
        assertEquals(2, backend.received().stream().filter(r -> r.path.equals("/m/files/upload")).count());
    }
}
