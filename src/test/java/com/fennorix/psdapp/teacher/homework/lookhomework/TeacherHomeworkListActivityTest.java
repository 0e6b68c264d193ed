package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkListActivityTest {

    private static final String HOMEWORK = "/m/loadHomeworkOfTeacherNew.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        // A deadline one day ahead (86400000 ms is 24 h) keeps the homework open whenever the test
        // runs. It is sent as epoch milliseconds, not as text.
        long later = System.currentTimeMillis() + 86400000L;
        backend = new BackendStandIn().answer(HOMEWORK, ok("{\"selfHomework\":{\"name\":\"分数练习\",\"homeworkType\":2241100,"
                + "\"homeworkId\":55,\"getType\":1,\"sendClassList\":[{\"relId\":71,\"className\":\"初二(1)班\","
                + "\"deadlineTime\":" + later + ",\"uploadNum\":3,\"checkNum\":0,\"memberTotal\":40}]},"
                + "\"classHomeworkList\":[{\"classID\":301,\"className\":\"初二(1)班\",\"homeworks\":[]},"
                + "{\"classID\":302,\"className\":\"初二(2)班\",\"homeworks\":[]}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theTeachersLatestHomeworkAndClassesAreShown() throws Exception {
        TeacherHomeworkListActivity activity = Robolectric.buildActivity(TeacherHomeworkListActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_class_homework)).getLoadMoreListView();
        // The list wraps its adapter to add header and footer views; the wrapped adapter counts
        // only the two classes of classHomeworkList.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);

        assertEquals("作业", ((TextView) activity.findViewById(R.id.tv_com_title)).getText().toString());
        // Position 0 of the wrapping adapter is the header that carries the latest homework, not a
        // class row.
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("分数练习", ((TextView) head.findViewById(R.id.tv_head_title_teacher_homework)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_head_homework).getVisibility());
        // The request carries the signed-in teacher's id as userID.
        assertEquals("2001", backend.last(HOMEWORK).params.get("userID"));
    }
}
