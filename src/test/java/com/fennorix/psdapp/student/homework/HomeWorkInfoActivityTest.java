/*
 * Checks the homework info screen opened by relId, which makes two requests: the homework-class
 * detail for the name, and the answer card by relId for the results. The card reply decides the
 * branch. With questions, the screen shows the score and links to the report by answer id. With
 * failure code 100502, it shows the way to write the homework.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.newhomework.CommoneHomeworkActivity;
import com.fennorix.psdapp.student.newhomework.CommoneHomeworkReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.fail;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.homeworkClass;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkInfoActivityTest {

    private static final String INFO = "/api/v2/homework/homework-class";
    private static final String CARD = "/m/homework/3/getHomeworkAnswerCardInfoByRelId.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        // Only the detail is stubbed here; each test adds the card reply it needs before open,
        // since the screen asks for the card at start.
        backend = new BackendStandIn().answer(INFO, homeworkClass("分数练习", 2241000, "")).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    private HomeWorkInfoActivity open() throws Exception {
        // The homework list opens the info with the homework's relId.
        HomeWorkInfoActivity activity = HomeworkTestSupport.open(HomeWorkInfoActivity.class, new Intent().putExtra("relId", "31"));
        // The page-state view goes away once loading is done, so the test waits on that rather
        // than on any one field.
        waitFor(() -> activity.findViewById(R.id.page_state_view).getVisibility() == View.GONE);
        return activity;
    }

    private String text(HomeWorkInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCorrectedHomeworkShowsItsScoreAndOpensTheReport() throws Exception {
        backend.answer(CARD, ok("{\"homeworkAnswerID\":\"901\",\"homeworkQuestionList\":["
                + "{\"correctResult\":\"3\"},{\"correctResult\":\"2\"},{\"correctResult\":\"0\"}]}"));
        HomeWorkInfoActivity activity = open();

        assertEquals("31", backend.last(INFO).params.get("relId"));
        assertEquals("分数练习", text(activity, R.id.tv_homework_name));
        assertEquals("共3题", text(activity, R.id.tv_question_all_number));
        assertEquals("75.0%", text(activity, R.id.tv_correct_prod)); // 1.5 of the 2 corrected
        // The 0 result is counted neither right nor wrong, so only two of the three questions
        // appear in these counts.
        assertEquals("对1题", text(activity, R.id.tv_correct_number));
        assertEquals("错1题", text(activity, R.id.tv_error_number));
        // A corrected homework hides the write entry.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_homework_go_write).getVisibility());

        activity.findViewById(R.id.iv_homework_info_reprt).performClick();
        // The click starts the report at once without a request, so no wait is needed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommoneHomeworkReportActivity.class.getName(), next.getComponent().getClassName());
        // The answer id comes from the card reply's homeworkAnswerID.
        assertEquals("901", next.getStringExtra("homeworkAnswerID"));
    }

    @Test
    public void anUnansweredHomeworkLeadsToWritingIt() throws Exception {
        // The card service answers 100502 while nothing has been handed in.
        backend.answer(CARD, fail("100502", "暂无答题卡"));
        HomeWorkInfoActivity activity = open();

        // The failure code makes the screen show this area in place of a score.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_curr_modify).getVisibility());
        activity.findViewById(R.id.iv_homework_go_write).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommoneHomeworkActivity.class.getName(), next.getComponent().getClassName());
        // The write screen gets the same relId the info screen was opened with.
        assertEquals("31", next.getStringExtra("relId"));
    }
}
