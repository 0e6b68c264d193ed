/*
 * Tests the improve-score tab against a BackendStandIn that each test starts with its own answers
 * for the exams and privilege paths. The screen asks both paths on start and fills separate
 * sections from each reply, so a test waits for each section separately. The file carries its own
 * ok, waitFor and text helpers. signIn puts the user straight into AppUserConstant.
 */
package com.fennorix.psdapp.student.vipimprovescore;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.talkhomework.StudyReortHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImproveScoreActivityTest {

    private static final String EXAMS = "/api/v1/homework/weekExam/getWeaknessHomeworkWeekExams.se";
    private static final String VIP = "/m/userinfo/v2/privilege/getUserPrivilege.se";
    /**
     * Assigned in every test; tearDown stops it, so a test that never starts one would fail in
     * tearDown.
     */
    private BackendStandIn backend;

    @Before
    public void signIn() {
        AppUser user = new AppUser();
        user.setUserId(1001L);
        user.setTrueName("李雷");
        AppUserConstant.setUser(user);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String ok(String data) {
        // The success envelope: resCode 000000, with the payload under data.
        return "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":" + data + "}";
    }

    /**
     * Runs queued main-looper work and then checks the condition. It tries up to 600 rounds with
     * 25 ms sleeps, about 15 seconds, before failing. The sleep gives replies handled on other
     * threads time to post their work.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 600; i++) {
            looper.idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting");
    }

    private static String text(ImproveScoreActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheLatestHomeworkAndWeekExamAndAnUnpaidVip() throws Exception {
        backend = new BackendStandIn()
                .answer(EXAMS, ok("{\"weaknessKnowledges\":[],"
                        + "\"homeworks\":[{\"homeworkId\":7,\"homeworkName\":\"第三单元练习\",\"subjectId\":10011,"
                        + "\"uploadTime\":\"2018-05-02 10:00:00\",\"correctRate\":85,\"mistakes\":3}],"
                        + "\"weekExams\":[{\"homeworkId\":9,\"subjectId\":10011,\"teacherName\":\"王\",\"score\":\"92\","
                        + "\"uploadTime\":\"2018-05-03 10:00:00\",\"mistakes\":2}]}"))
                .answer(VIP, ok("{\"userType\":2,\"privilegeValue\":1000,\"userGrade\":10}"))
                .begin();
        // MainActivity's TabHost starts the tab with a plain intent.
        final ImproveScoreActivity activity = Robolectric.buildActivity(ImproveScoreActivity.class, new Intent()).setup().get();
        waitFor(() -> "第三单元练习".equals(text(activity, R.id.tv_homework_name)));

        assertEquals("85%", text(activity, R.id.tv_accuracy));
        assertEquals("3", text(activity, R.id.tv_error_count));
        // The upload time is shown as month and day only.
        assertEquals("完成时间: 5月2日", text(activity, R.id.tv_update_time));
        // The teacher's name is followed by a teacher suffix.
        assertEquals("出卷人: 王老师", text(activity, R.id.tv_create_name));
        assertEquals("92", text(activity, R.id.tv_score));
        // An empty weak-knowledge list hides its section.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_weakness).getVisibility());
        // An expired privilege is no VIP: the page offers to buy one.
        waitFor(() -> "你还未开通优学VIP会员".equals(text(activity, R.id.tv_ban_hai)));
        // The privilege reply can land after the exams reply, which is why it had its own wait.
        assertEquals("开通", text(activity, R.id.tv_buy_vip));
        assertNotNull(backend.last(EXAMS));
    }

    @Test
    public void withNothingToImproveTheEmptyMessageShows() throws Exception {
        // An empty privilege object is enough here, since only the handling of empty lists is
        // checked.
        backend = new BackendStandIn()
                .answer(EXAMS, ok("{\"weaknessKnowledges\":[],\"homeworks\":[],\"weekExams\":[]}"))
                .answer(VIP, ok("{}"))
                .begin();
        final ImproveScoreActivity activity = Robolectric.buildActivity(ImproveScoreActivity.class, new Intent()).setup().get();
        // With all three lists empty the empty message shows, and the homework and week exam
        // sections hide.
        waitFor(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, activity.findViewById(R.id.ll_my_homework).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_weekly_exam).getVisibility());
    }

    @Test
    public void theRetryButtonOfTheStatePageLoadsAgain() throws Exception {
        // No answers are registered; only the fact that a request goes out matters.
        backend = new BackendStandIn().begin();
        ImproveScoreActivity activity = Robolectric.buildActivity(ImproveScoreActivity.class, new Intent()).setup().get();
        waitFor(() -> backend.last(EXAMS) != null);
        // Kept for an identity comparison: a new Received object proves a second request went out.
        final BackendStandIn.Received first = backend.last(EXAMS);
        PageStateView state = (PageStateView) activity.findViewById(R.id.page_state);
        // The error state is forced so that its retry button is shown.
        state.showNetError();
        state.findViewById(R.id.btn_state).performClick();

        waitFor(() -> backend.last(EXAMS) != first);
    }

    @Test
    public void theLearningReportEntryOpensTheStudyReport() throws Exception {
        backend = new BackendStandIn().begin();
        ImproveScoreActivity activity = Robolectric.buildActivity(ImproveScoreActivity.class, new Intent()).setup().get();
        // The report entry starts its screen directly on click, so no wait is needed before
        // reading the started intent.
        activity.findViewById(R.id.tv_my_learning_report).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyReortHomeActivity.class.getName(), started.getComponent().getClassName());
    }
}
