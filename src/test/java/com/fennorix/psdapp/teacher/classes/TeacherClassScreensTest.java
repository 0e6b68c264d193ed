/*
 * Drives three teacher screens against one BackendStandIn that is set up before each test.
 * TeacherClassInfoActivity lists the teacher's classes, TeacherClassHomepageActivity shows one
 * class's counts, and TeacherVipAreaActivity lists VIP students. Each test builds its screen with
 * the extras its caller would pass, waits on the main looper for the answer, reads rows through
 * rows(), and checks both the views and the parameters the backend recorded. The first two tests
 * also follow a click to the next screen and check that intent's component and extras without
 * starting it.
 */
package com.fennorix.psdapp.teacher.classes;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * "My classes" for a teacher: the class list, a class's home page, and its VIP students.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassScreensTest {

    private static final String CLASSES = "/m/classinformation/userClassList.se";
    private static final String STATISTICS = "/class/homework/getClassStatistics.se";
    private static final String VIP = "/m/getTeacherVipArea.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // Each path keeps one fixed answer for the whole test; the VIP answer has one student with
        // a userGrade and a privilegeValue and one with userGrade 0 and neither, covering both
        // membership cases.
        backend = new BackendStandIn()
                .answer(CLASSES, ok("{\"list\":[{\"classId\":\"301\",\"className\":\"初二(1)班\","
                        + "\"schoolName\":\"实验中学\",\"masterName\":\"李老师\"}]}"))
                .answer(STATISTICS, ok("{\"teacherAssignHomework\":12,\"studentSubmitHomework\":340,"
                        + "\"weaknessKnowledge\":5,\"classWrongQuestion\":27}"))
                .answer(VIP, ok("{\"xuemi\":30,\"list\":[{\"userId\":1001,\"trueName\":\"李雷\",\"userGrade\":40,"
                        + "\"privilegeValue\":4102444800000},{\"userId\":1002,\"trueName\":\"韩梅梅\",\"userGrade\":0}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theTeachersClassesListAndOneOpensItsHomePage() throws Exception {
        // OtherActivity opens it for a teacher with isMyInfoIntent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherClassInfoActivity.class).putExtra("isMyInfoIntent", true);
        TeacherClassInfoActivity screen = Robolectric.buildActivity(TeacherClassInfoActivity.class, intent).setup().get();
        // The rows live in the inner ListView that RefreshListViewL wraps, not in the wrapper
        // itself.
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.lv_class)).getLoadMoreListView();
        waitFor(() -> rows(list).getCount() == 1);
        View row = rows(list).getView(0, null, list);
        assertEquals("初二(1)班", text(row, R.id.tv_classname));
        assertEquals("实验中学", text(row, R.id.tv_schoolname));
        // The label check runs after the rows have arrived, so views filled from the answer are
        // checked too.
        assertNoIdLabels(screen.getWindow().getDecorView());
        // userId comes from the signed-in teacher, 2001.
        assertEquals("2001", backend.last(CLASSES).params.get("userId"));

        // ListView positions count header views first, so the first class sits at
        // getHeaderViewsCount(), not at 0.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The list opens the home page for a result, so the intent is read from the for-result
        // record; it carries the row's class id and name.
        Intent home = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TeacherClassHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("301", home.getStringExtra("classId"));
        assertEquals("初二(1)班", home.getStringExtra("className"));
    }

    @Test
    public void theHomePageShowsTheClassCountsAndItsFirstTileOpensTheVipStudents() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherClassHomepageActivity.class)
                .putExtra("classId", "301").putExtra("className", "初二(1)班");
        TeacherClassHomepageActivity screen = Robolectric.buildActivity(TeacherClassHomepageActivity.class, intent).setup().get();
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.lv_class)).getLoadMoreListView();
        // For a header position, HeaderViewListAdapter returns the header's own view, so this is
        // the live last header and its text changes when the statistics arrive.
        final View header = ((HeaderViewListAdapter) list.getAdapter()).getView(list.getHeaderViewsCount() - 1, null, list);
        // The test waits on studentSubmitHomework (340) and then reads the other two counts from
        // the same answer: teacherAssignHomework 12 and classWrongQuestion 27.
        waitFor(() -> "340".equals(text(header, R.id.tv_upload_homework)));
        assertEquals("12", text(header, R.id.tv_arranged_homework));
        assertEquals("27", text(header, R.id.tv_class_wrong));
        assertEquals("301", backend.last(STATISTICS).params.get("classId"));

        // The first data row holds the tiles; clicking its iv view opens the VIP list for the same
        // classId.
        rows(list).getView(0, null, list).findViewById(R.id.iv).performClick();
        Intent vip = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeacherVipAreaActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("301", vip.getStringExtra("classId"));
    }

    @Test
    public void theVipStudentsShowTheirKindOfMembership() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherVipAreaActivity.class)
                .putExtra("classId", "301").putExtra("className", "初二(1)班");
        final TeacherVipAreaActivity screen = Robolectric.buildActivity(TeacherVipAreaActivity.class, intent).setup().get();
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.lv_teacher_vip_area)).getLoadMoreListView();
        waitFor(() -> rows(list).getCount() == 2);
        // xuemi 30 is shown after the "总计" prefix.
        assertEquals("总计30", text(screen, R.id.tv_xuemi));
        assertNoIdLabels(screen.getWindow().getDecorView());
        View formal = rows(list).getView(0, null, list);
        assertEquals("李雷", text(formal, R.id.tv_name));
        // userGrade 40 with a privilegeValue shows the iv_zhengshis icon.
        assertEquals(View.VISIBLE, formal.findViewById(R.id.iv_zhengshis).getVisibility());
        View none = rows(list).getView(1, null, list);
        // With userGrade 0 and no privilegeValue, both icons are INVISIBLE, so they keep their
        // space; they are not GONE.
        assertEquals(View.INVISIBLE, none.findViewById(R.id.iv_zhengshis).getVisibility());
        assertEquals(View.INVISIBLE, none.findViewById(R.id.iv_tiyan).getVisibility());
        // The first request asks for page "1".
        assertEquals("1", backend.last(VIP).params.get("page"));
    }

    /**
     * Strips the header and footer rows so that index 0 is the first data row.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
