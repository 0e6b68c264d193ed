/*
 * Drives SpokenHomeworkReportActivity against a BackendStandIn with two answers. The answer-card
 * request returns a homework name, an answer time and two questions that carry recording media
 * ids. The fragment-list request returns two sentences. The first test checks the order of calls:
 * the card is fetched by answer id, its question ids are then sent to fetch the sentences, and
 * each row plays its own recording through the shared Player. The second test checks that audio
 * paused by hand stays paused across the activity's pause and resume.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.player.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.rows;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpokenHomeworkReportActivityTest {

    /**
     * Epoch milliseconds, sent as a string in the card JSON. The expected text formats the same
     * value in the device's zone, so the check holds in any time zone.
     */
    private static final long ANSWERED = 1709629200000L;
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        HomeworkTestSupport.playableMedia();
        backend = new BackendStandIn()
                .answer("/m/homework/3/getHomeworkOneAnswerCardInfo.se", ok("{\"name\":\"口语一\",\"answerTime\":\"" + ANSWERED + "\","
                        + "\"homeworkQuestionList\":[{\"questionId\":\"601\",\"mediaId\":\"u/601.m4a\"},{\"questionId\":\"602\",\"mediaId\":\"u/602.m4a\"}]}"))
                .answer("/m/ques/getQuesFragmentList.se", ok("{\"questionList\":[{\"content\":\"Good morning!\"},{\"content\":\"Good night!\"}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void showsEachSentenceWithTheStudentsRecording() throws Exception {
        // The spoken homework opens its report with the new answer id.
        SpokenHomeworkReportActivity activity = HomeworkTestSupport.open(SpokenHomeworkReportActivity.class, new Intent().putExtra("homeworkAnswerID", "777"));
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_spoken_list)).getLoadMoreListView();
        // Both conditions are needed: the two sentence rows may be in the adapter while another
        // view still covers the list.
        waitFor(() -> rows(list) == 2 && list.isShown());
        assertEquals("777", backend.last("/m/homework/3/getHomeworkOneAnswerCardInfo.se").params.get("homeworkAnswerID"));
        // The card's question ids are passed on in card order as a JSON array string, so sentence
        // rows line up with recordings by position.
        assertEquals("[\"601\",\"602\"]", backend.last("/m/ques/getQuesFragmentList.se").params.get("questionIdList"));
        assertEquals("口语一", ((TextView) list.findViewById(R.id.tv_homework_name)).getText().toString());
        assertEquals("完成时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(ANSWERED)),
                ((TextView) list.findViewById(R.id.tv_homework_time)).getText().toString());

        // Adapter positions include header views, so header count plus 1 is the second sentence
        // row: "Good night!", paired with question 602.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("Good night!", ((TextView) row.findViewById(R.id.tv_spoken_name)).getText().toString());
        row.findViewById(R.id.iv_audio).performClick();
        // The player is expected to get the media id u/602.m4a behind an /mfs/ prefix, not the
        // bare id.
        assertTrue(Player.getInstance().getUrl().endsWith("/mfs/u/602.m4a"));
    }

    @Test
    public void audioThePupilPausedStaysPausedOnReturn() {
        ActivityController<SpokenHomeworkReportActivity> screen = Robolectric.buildActivity(SpokenHomeworkReportActivity.class,
                new Intent().putExtra("homeworkAnswerID", "777")).setup();
        // The activity is fully set up first, then audio is started and paused by hand, so the
        // player is already paused when the lifecycle runs again.
        Player.getInstance().setUrl("/sdcard/emp/audio/yp/a1t.m4a");
        Player.getInstance().play();
        // Running the main looper lets the queued start of playback happen before pause is called.
        shadowOf(Looper.getMainLooper()).idle();
        Player.getInstance().pause();

        // A pause followed by a resume is the round trip of leaving the screen and coming back.
        screen.pause().resume();
        assertFalse(Player.getInstance().isPlaying());
        // This activity was built directly with Robolectric, so its lifecycle is finished here
        // explicitly.
        screen.pause().stop().destroy();
    }
}
