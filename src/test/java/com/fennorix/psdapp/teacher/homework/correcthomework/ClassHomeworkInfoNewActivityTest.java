/*
 * Walks ClassHomeworkInfoNewActivity through its uncorrected and corrected views. setUp grants
 * storage, answers the seven paths the screen and its analysis fragments call, and opens the
 * screen for relId 71. It then waits until the two uncorrected students fill the grid and the
 * homework info has been requested. One test opens correcting from the uncorrected counter. The
 * other switches to the corrected tab, opens the analysis, and reads the grade chart, the question
 * grids and the ranking list from the three fragments that appear.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.third.mpchart.charts.BarChart;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassHomeworkInfoNewActivityTest {

    private BackendStandIn backend;
    /**
     * Rebuilt in setUp for each test, after the backend is already answering.
     */
    private ClassHomeworkInfoNewActivity activity;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        // Every screen asks for storage on resume; granted, it opens no permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The answers give 2 uncorrected students and 1 not uploaded, 7 of 30 students at
        // correctLevel 4, two questions with showTypeId 1 and 5, and a ranking of one student.
        backend = new BackendStandIn()
                .answer("/m/homeworknew/getHomeworkAnswerList.se", ok("{\"noUploadAnswerListSize\":\"1\","
                        + "\"noCheckedAnswerListSize\":\"2\",\"checkedAnswerListSize\":\"0\",\"noCheckedAnswerList\":["
                        + "{\"userID\":\"1001\",\"userName\":\"李雷\",\"homeworkAnswerID\":\"a1\"},{\"userID\":\"1002\","
                        + "\"userName\":\"韩梅梅\",\"homeworkAnswerID\":\"a2\"}],\"noUploadAnswerList\":[{\"userID\":\"1003\",\"userName\":\"张三\"}]}"))
                .answer("/m/homeworknew/getHomeworkInfo.se", ok("{\"deadlineTime\":\"2017-07-14 10:00:00\"}"))
                .answer("/m/getNoOnTimeUpload.se", ok("{\"list\":[{\"userId\":\"1003\",\"userName\":\"张三\",\"isUploadAnswer\":\"0\"}]}"))
                .answer("/m/getHwkLevelDistribute.se", ok("{\"stuCnum\":\"30\",\"list\":[{\"correctLevel\":4,\"cnum\":7}]}"))
                .answer("/m/getHwkEveryQueAccuracy.se", ok("{\"list\":[{\"questionId\":\"q1\",\"showTypeId\":\"1\",\"rate\":80},"
                        + "{\"questionId\":\"q2\",\"showTypeId\":\"5\",\"rate\":40}]}"))
                .answer("/m/getHwkLevelAccuracy.se", ok("{\"list\":[{\"queLevelName\":\"基础\",\"rate\":75}]}"))
                .answer("/m/getHwkQueRightRank.se", ok("{\"list\":[{\"userID\":\"1001\",\"userName\":\"李雷\",\"rankNum\":\"4\","
                        + "\"correctRate\":\"90\",\"questionList\":[{\"correctResult\":\"3\"}]}]}")).begin();
        // As AllArrangedHomeworkActivity opens a class that waits for correcting.
        Intent intent = new Intent().putExtra("relId", "71").putExtra("type", "1").putExtra("deadlinetime", true)
                .putExtra("homeworkname", "分数练习").putExtra("classname", "初二(1)班");
        activity = Robolectric.buildActivity(ClassHomeworkInfoNewActivity.class, intent).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gv_homework_new);
        // Both conditions are needed because the grid and the info request finish independently.
        waitFor(() -> grid.getAdapter().getCount() == 2 && backend.last("/m/homeworknew/getHomeworkInfo.se") != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theUncorrectedStudentsOpenForCorrecting() throws Exception {
        // The title is the classname extra followed by 作业.
        assertEquals("初二(1)班作业", ((TextView) activity.findViewById(R.id.tv_com_title)).getText().toString());
        // The counters match noCheckedAnswerListSize 2 and noUploadAnswerListSize 1 from the
        // answer list.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_notcorret)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_notfinish)).getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.gv_homework_new);
        // Grid position 1 is the second uncorrected student, in answer order.
        assertEquals("韩梅梅", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.name)).getText().toString());

        activity.findViewById(R.id.iv_notcorret).performClick();
        // No wait is needed here because the start is already queued when performClick returns.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitHomeWorkInfoActivity.class.getName(), started.getComponent().getClassName());
        // headImage carries the first uncorrected student's userID, 1001, and relId is passed on
        // from this screen's intent.
        assertEquals("1001", started.getStringExtra("headImage"));
        assertEquals("71", started.getStringExtra("relId"));
        ArrayList<StudentAnswerList> list = started.getParcelableArrayListExtra("list");
        // Both uncorrected students are handed over as the parcelable list, which
        // SubmitHomeWorkInfoActivity steps through.
        assertEquals(2, list.size());
    }

    @Test
    public void theCorrectedTabShowsGradesQuestionsAndRanking() throws Exception {
        // The corrected tab makes view_homework visible; the analysis tab then adds three
        // fragments.
        activity.findViewById(R.id.rl_homework_alreadycorret).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_homework).getVisibility());
        activity.findViewById(R.id.tv_analysis_subjet).performClick();
        // The fragments appear asynchronously, so their count is awaited before any lookup.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 3);
        final HomeWorkAnalysisFragment grades = fragment(HomeWorkAnalysisFragment.class);
        final SubjectAnalysisFragment questions = fragment(SubjectAnalysisFragment.class);
        final StudentAnaFragment ranking = fragment(StudentAnaFragment.class);
        final BarChart chart = (BarChart) grades.getView().findViewById(R.id.cha_barchart);
        final ListView students = (ListView) ranking.getView().findViewById(R.id.listView);
        // The chart data and the ranking rows come from separate requests, so both are awaited.
        waitFor(() -> chart.getData() != null && students.getAdapter().getCount() == 1);

        // 7 of the 30 students give 7/30 = 23.3%, so the first x label carries 23%.
        assertEquals("优(23%)", chart.getData().getXVals().get(0));
        assertEquals("未按时提交:", ((TextView) grades.getView().findViewById(R.id.tv_state)).getText().toString());
        GridView answered = (GridView) questions.getView().findViewById(R.id.gv_correct_probability);
        // The two questions are split between two grids, and this one ends up holding one of them.
        waitFor(() -> answered.getAdapter().getCount() == 1);
        GridView other = (GridView) questions.getView().findViewById(R.id.gv_correct_probability_zhu);
        // The other grid holds the remaining question, and its first cell is expected to read 2.
        assertEquals("2", ((TextView) other.getAdapter().getView(0, null, other).findViewById(R.id.tv_more)).getText().toString());
        View row = students.getAdapter().getView(0, null, students);
        // correctRate 90 is shown with a percent sign, and the level text 4 matches the row's
        // rankNum.
        assertEquals("90%", ((TextView) row.findViewById(R.id.tv_proportion)).getText().toString());
        assertEquals("4", ((TextView) row.findViewById(R.id.tv_level)).getText().toString());
    }

    /**
     * Returns the first fragment of the given class held by the support fragment manager. If none
     * is there, it fails the test with an AssertionError naming the class instead of returning
     * null.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
