/*
 * Checks the video-homework screen: it loads the homework details and the saved watch time by
 * relId, then hands in the time the player reports over the EventBus. The upload reply hides the
 * submit button, and that is how the test learns the hand-in has finished.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.EduEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DoVideoHomeworkActivityTest {

    private static final String RECORD = "/m/homework/3/getVideoHomeworkRecord.se";
    private static final String UPLOAD = "/m/homework/3/studentUpVideoHomeworkAnswer.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        backend = new BackendStandIn()
                .answer("/m/homework/3/getHomeworkInfoByRelId.se", ok("{\"subjectName\":\"数学\",\"deadlineTime\":\"2024-03-06 20:00:00\","
                        + "\"video\":{\"videoTitle\":\"分数的意义\",\"videoId\":88}}"))
                .answer(RECORD, ok("{\"watchDuration\":30}"))
                .answer(UPLOAD, ok("{\"watchDuration\":75}")).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void showsTheVideoHomeworkAndHandsInTheWatchedTime() throws Exception {
        // The homework list opens an open video homework with its relId as a Long.
        DoVideoHomeworkActivity activity = HomeworkTestSupport.open(DoVideoHomeworkActivity.class, new Intent().putExtra("relId", 61L).putExtra("isDone", "1"));
        final View submit = activity.findViewById(R.id.btn_submit_homework);
        final TextView studyTime = (TextView) activity.findViewById(R.id.tv_study_time);
        // The 30 seconds from the record reply are shown as hours, minutes and seconds.
        waitFor(() -> "00:00:30".equals(studyTime.getText().toString())); // the saved watch time, asked for after the homework
        assertEquals("分数的意义", ((TextView) activity.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("科目：数学", ((TextView) activity.findViewById(R.id.tv_subject_name)).getText().toString());
        // Only the date part of the reply's deadline is shown after the label; the time of day is
        // dropped.
        assertEquals("截止时间：2024-03-06", ((TextView) activity.findViewById(R.id.tv_deadlineTime)).getText().toString());
        // The Long extra 61 reaches the backend as the string "61".
        assertEquals("61", backend.last(RECORD).params.get("relId"));

        // The video player reports a session of 45 seconds.
        EduEvent watched = new EduEvent(12080);
        // The event text is in milliseconds: 45000 / 1000 gives the 45 sent in the upload.
        watched.setText("45000");
        // Posted on the default EventBus, which the open screen listens to; closeAll must destroy
        // the screen so that later tests' events do not reach it.
        EventBus.getDefault().post(watched);
        submit.performClick();
        // The button disappears only once the upload reply is handled.
        waitFor(() -> submit.getVisibility() == View.GONE);
        assertEquals("45", backend.last(UPLOAD).params.get("watchDuration"));
        assertEquals("61", backend.last(UPLOAD).params.get("relId"));
    }
}
