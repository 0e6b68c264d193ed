/*
 * Robolectric tests for spoken homework: answering its one question by recording, handing the
 * homework in, and marking a recorded question in the question picker. setUp answers a chain of
 * calls: the homework's question list gives question 701, the fragment list gives its text and
 * audio, the upload returns file f7, and the submit returns answer id 888. The first test follows
 * that chain from opening the screen with a relId to the start of the report screen. The second
 * binds one adapter cell by hand.
 */
package com.fennorix.psdapp.student.homework.spokenhomework;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.player.recorder.Recorder;
import com.fennorix.psdapp.student.homework.HomeworkTestSupport;
import com.fennorix.psdapp.student.homework.SpokenHomeworkReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpokenHomeWorkActivityTest {

    /**
     * Endpoint for handing the homework in. Its answerList parameter is checked for the uploaded
     * file id.
     */
    private static final String SUBMIT = "/api/v2/homework/homework-class/answer";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        HomeworkTestSupport.playableMedia();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        backend = new BackendStandIn()
                .answer("/m/homework/3/getHomeworkQuesList.se", ok("{\"homeworkQuestionList\":[{\"questionId\":\"701\"}]}"))
                .answer("/m/ques/getQuesFragmentList.se", ok("{\"questionList\":[{\"content\":\"How are you?\",\"mediaId\":\"s/701.mp3\"}]}"))
                .answer("/m/files/upload", ok("{\"list\":[{\"id\":\"f7\"}]}"))
                .answer(SUBMIT, ok("{\"homeworkAnswerID\":888}")).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void recordsTheQuestionAndHandsTheHomeworkIn() throws Exception {
        // The audio homework info opens unanswered spoken homework with its relId.
        SpokenHomeWorkActivity activity = HomeworkTestSupport.open(SpokenHomeWorkActivity.class, new Intent().putExtra("relId", "34"));
        final WebView web = (WebView) activity.findViewById(R.id.web_view);
        // The question text reaches the screen as HTML loaded into the web view, so the test waits
        // for that load before reading it.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("How are you?"));
        // The total counter shows "1" because the question list holds one question.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_all_audio_num)).getText().toString());

        activity.findViewById(R.id.iv_record_audio).performClick();
        assertTrue(Recorder.getInstance().isRecording());
        try (FileOutputStream out = new FileOutputStream(Recorder.getInstance().getOutputPath())) {
            out.write(new byte[]{1, 2, 3});
        }
        // Sleeps for real time so that more than two seconds of recording pass before the second
        // click stops it.
        Thread.sleep(2100);
        activity.findViewById(R.id.iv_record_audio).performClick();
        // Runs posted main-looper work for 600 ms so that the stop and the upload are handled
        // before the submit button is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        final View submit = activity.findViewById(R.id.iv_submit_homework);
        // The submit button is enabled once the only question has a recording.
        assertTrue(submit.isEnabled());

        submit.performClick();
        // The report screen starts from work posted to the main looper, so the wait condition
        // itself advances the looper by 500 ms on each check.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpokenHomeworkReportActivity.class.getName(), next.getComponent().getClassName());
        // The answer id 888 from the submit answer is passed on as a string extra. The answerList
        // JSON carries the upload id f7 as the question's mediaId.
        assertEquals("888", next.getStringExtra("homeworkAnswerID"));
        assertTrue(backend.last(SUBMIT).params.get("answerList").contains("\"mediaId\":\"f7\""));
    }

    @Test
    public void bindsARecordedCellBeforeAnyListenerIsSet() {
        // Every question recorded and no click listener yet: the cell shows its tick.
        SpokenEntity recorded = new SpokenEntity();
        // A user audio path marks the entity as recorded. The adapter is built and bound without
        // setting a click listener, so binding must not depend on one.
        recorded.setUserAudioUrl("/sdcard/701.amr");
        QuestionSelectAdapter adapter = new QuestionSelectAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(recorded));
        // A plain FrameLayout is enough as parent, and view type 0 is used because the adapter is
        // given no other.
        QuestionSelectAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.correctIcon.getVisibility());
    }
}
