/*
 * Drives two teacher screens, the class homework list in TeacherClassActivity and one homework's
 * answers in ClassHomeworkInfoActivity, under Robolectric. Each test registers JSON replies on
 * BackendStandIn by request path, starts the screen with the intent extras its caller sets, and
 * uses waitFor with a condition on the views until the asynchronous load shows. It then checks
 * what was drawn and the parameters the backend recorded. setUp signs a teacher in and makes a
 * fresh backend for every test, and tearDown stops it, so no replies or recorded requests carry
 * over from one test to the next.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis.StudentAnalysisFragment;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A class's homework and one homework's answers in the old bus version. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassHomeworkScreensTest {

    private BackendStandIn backend;

    @Before
    public void setUp() {
        TeacherTestSupport.signInTeacher();
        // The backend is created but not begun here, because each test chains its own answer calls
        // and ends with begin().
        backend = new BackendStandIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theClassesHomeworkIsListedForTheClassItWasOpenedFor() throws Exception {
        // One homework row for class 301, with 3 students who have not uploaded and 27 who have.
        backend.answer("/m/loadHomeworkTeaClass.se", ok("{\"list\":[{\"relId\":\"r1\",\"classID\":\"301\","
                + "\"homeworkId\":\"h1\",\"name\":\"勾股定理练习\",\"getType\":\"1\",\"createTime\":\"1795176000000\","
                + "\"deadlineTime\":\"2099-01-01 00:00:00\",\"noUploadAnswerNum\":\"3\",\"uploadAnswerNum\":\"27\"}]}"))
                .begin();
        // bus.MainActivity opens it with the chosen class.
        Intent intent = new Intent().putExtra("classId", "301").putExtra("className", "初二(1)班");
        // setup() takes the activity through create, start and resume, which is where the list
        // load goes out.
        TeacherClassActivity activity = Robolectric.buildActivity(TeacherClassActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                // A ListView with headers or footers wraps its adapter, and those views are
                // counted too. So a real row exists only once the count goes past them: with one
                // header and no footer, the count must reach 2.
                return adapter != null && adapter.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // The first data row sits right after the header views, at position getHeaderViewsCount.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("勾股定理练习", ((TextView) row.findViewById(R.id.tv_homeworkname)).getText().toString());
        // The request carries the class from the classId extra and asks for page 1.
        assertEquals("301", backend.last("/m/loadHomeworkTeaClass.se").params.get("classID"));
        assertEquals("1", backend.last("/m/loadHomeworkTeaClass.se").params.get("currPage"));

        // A submitted student's head opens that student's answer.
        backend.answer("/m/getStudentAnswerList.se", ok("{\"uploadAnswerList\":[{\"userID\":\"3001\",\"userName\":\"张三\","
                + "\"headImgUrl\":\"h/3001.png\"}],\"noUploadAnswerList\":[]}"));
        // The student answer reply was registered just before this, because the request goes out
        // only when the look image is clicked, after begin() has run.
        row.findViewById(R.id.img_look_homework).performClick();
        final GridView submitted = (GridView) row.findViewById(R.id.gd_submit_yes);
        // The grid of submitted students should hold exactly the one entry in uploadAnswerList.
        // noUploadAnswerList is empty.
        waitFor(() -> submitted.getAdapter() != null && submitted.getAdapter().getCount() == 1);
        submitted.getAdapter().getView(0, null, submitted).findViewById(R.id.ui_avatar_forum).performClick();
        // The started intent carries the student's userID under the headImage extra, not the
        // headImgUrl value.
        assertEquals("3001", shadowOf(activity).getNextStartedActivity().getStringExtra("headImage"));
    }

    @Test
    public void theAnswersOfAHomeworkAreCountedByState() throws Exception {
        // The deadline in 2000 has passed. The answer list counts 2 answers not checked, 1 not
        // uploaded and 0 checked, and the two unchecked lists match those sizes.
        backend.answer("/m/homeworknew/getHomeworkInfo.se", ok("{\"deadlineTime\":\"2000-01-01 00:00:00\"}"))
                .answer("/m/homeworknew/getHomeworkAnswerList.se", ok("{\"noCheckedAnswerListSize\":\"2\","
                        + "\"noUploadAnswerListSize\":\"1\",\"checkedAnswerListSize\":\"0\","
                        + "\"noCheckedAnswerList\":[{\"userID\":\"3001\",\"userName\":\"张三\"},{\"userID\":\"3002\",\"userName\":\"李四\"}],"
                        + "\"noUploadAnswerList\":[{\"userID\":\"3003\",\"userName\":\"王五\"}],\"checkedAnswerList\":[]}"))
                .begin();
        // TeaOfHomeWorkDetailActivity opens it from a class the homework was sent to.
        Intent intent = new Intent().putExtra("relId", "r1").putExtra("type", "1").putExtra("deadlinetime", true);
        final ClassHomeworkInfoActivity activity = Robolectric.buildActivity(ClassHomeworkInfoActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The label reads a leading space, the count and 人. Once it shows " 2人", the
                // answer list reply has been applied.
                return " 2人".equals(((TextView) activity.findViewById(R.id.tv_nop_num)).getText().toString());
            }
        });
        assertEquals(" 1人", ((TextView) activity.findViewById(R.id.tv_not_num)).getText().toString());
        // Both the not-checked list and the data area become visible once students are present.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.class_nop_list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yesp_data).getVisibility());
        assertEquals("r1", backend.last("/m/homeworknew/getHomeworkAnswerList.se").params.get("relId"));
    }

    /** After the deadline, the drawer's 学生分析 tab ranks the students with their answer cards. */
    @Test
    public void theStudentTabRanksTheStudents() throws Exception {
        // The homework info reply sets a deadline that has passed, and the rank reply has two
        // students. The first has rankNum 1 and two answered questions. The second has rankNum 4
        // and no questions.
        backend.answer("/m/homeworknew/getHomeworkInfo.se", ok("{\"deadlineTime\":\"2000-01-01 00:00:00\"}"))
                .answer("/m/getHwkQueRightRank.se", ok("{\"list\":[{\"userID\":\"3001\",\"userName\":\"张三\","
                        + "\"rankNum\":\"1\",\"questionList\":[{\"correctResult\":\"3\"},{\"correctResult\":\"1\"}]},"
                        + "{\"userID\":\"3002\",\"userName\":\"李四\",\"rankNum\":\"4\",\"questionList\":[]}]}"))
                .begin();
        Intent intent = new Intent().putExtra("relId", "r1").putExtra("type", "1").putExtra("deadlinetime", true);
        final ClassHomeworkInfoActivity activity = Robolectric.buildActivity(ClassHomeworkInfoActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tab is clicked only after the first page fragment has been placed in
                // fragment_containId.
                return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_containId) != null;
            }
        });
        activity.findViewById(R.id.analysis_student).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check returns false until a StudentAnalysisFragment exists and has a view.
                // After that it is true only when its list holds both ranked students.
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (f instanceof StudentAnalysisFragment && f.getView() != null) {
                        ListAdapter rows = ((ListView) f.getView().findViewById(R.id.listView)).getAdapter();
                        return rows.getCount() == 2;
                    }
                }
                return false;
            }
        });
        Fragment students = null;
        // Keeps the last StudentAnalysisFragment in the manager. The wait above already proved
        // that one exists.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudentAnalysisFragment) students = f;
        }
        // Not hidden means the tab click switched the drawer to this fragment.
        assertFalse(students.isHidden());
        ListView list = (ListView) students.getView().findViewById(R.id.listView);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // For rank 1 the row shows the img_level image.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_level).getVisibility());
        // One answer-card cell for each entry in the student's questionList, so 2 here.
        assertEquals(2, ((GridView) first.findViewById(R.id.gv_answer_card)).getAdapter().getCount());
        View fourth = list.getAdapter().getView(1, null, list);
        // For rank 4 the row shows the number itself as text in tv_level.
        assertEquals("4", ((TextView) fourth.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("r1", backend.last("/m/getHwkQueRightRank.se").params.get("relId"));
    }
}
