/*
 * Checks the screen for a handed-in reading. It takes the answer card by answer id, renders the
 * reading text from the question fragment, looks up the student's recording to show its length,
 * and plays that recording. The card's mediaId links these steps, since it is both the id sent to
 * the file-info service and the path the player is given.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.player.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineReadingActivityTest {

    private static final String CARD = "/m/homework/3/getHomeworkOneAnswerCardInfo.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        backend = new BackendStandIn()
                .answer(CARD, ok("{\"homeworkQuestionList\":[{\"questionId\":\"501\",\"mediaId\":\"u/rec.mp3\"}]}"))
                .answer("/m/ques/getQuesFragment.se", ok("{\"content\":\"<p>床前明月光</p>\",\"mediaId\":\"a/std.mp3\"}"))
                .answer("/m/files/infos", ok("{\"list\":[{\"id\":\"u/rec.mp3\",\"duration\":125}]}")).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void showsTheReadingAndPlaysTheStudentsRecording() throws Exception {
        // The audio homework info opens a handed-in reading with its answer id.
        MineReadingActivity activity = HomeworkTestSupport.open(MineReadingActivity.class, new Intent().putExtra("relId", "32").putExtra("homeworkAnswerID", "555"));
        final TextView time = (TextView) activity.findViewById(R.id.tv_mime_reading_time);
        final WebView web = (WebView) activity.findViewById(R.id.wv_reading);
        // The reading and its recording's length come from two independent answers.
        waitFor(() -> "2'5''".equals(time.getText().toString()) && shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("555", backend.last(CARD).params.get("homeworkAnswerID"));
        // The file-info request names the recording from the card reply, not the reading's own
        // audio a/std.mp3.
        assertEquals("u/rec.mp3", backend.last("/m/files/infos").params.get("ids"));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("床前明月光"));

        activity.findViewById(R.id.iv_mime_reading_play).performClick();
        // The click shows the player view at once, without any looper pumping.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_view).getVisibility());
        // The recording's media id is appended after an /mfs/ path to form the player's URL.
        assertTrue(Player.getInstance().getUrl().endsWith("/mfs/u/rec.mp3"));
    }
}
