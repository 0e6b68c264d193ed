package com.fennorix.psdapp.student.homework.studenthomeworkrecord;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.student.homework.HomeWorkInfoActivity;
import com.fennorix.psdapp.student.homework.HomeworkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentHomeworkListActivityTest {

    private static final String LIST = "/m/homeworknew/loadStudentHomeworks.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        // Two fixture items: the first has isSubmit "0" and the second "1", so the adapter gets
        // one row of each submit state.
        backend = new BackendStandIn().answer(LIST, ok("{\"list\":["
                + "{\"relId\":\"31\",\"name\":\"第一单元练习\",\"subjectName\":\"数学\",\"homeworkType\":\"2241000\","
                + "\"creator\":\"20001\",\"creatorName\":\"王\",\"createTime\":\"2024-03-05 08:00:00\","
                + "\"deadlineTime\":\"2024-03-06 20:00:00\",\"isSubmit\":\"0\"},"
                + "{\"relId\":\"32\",\"name\":\"古诗朗读\",\"subjectName\":\"语文\",\"homeworkType\":\"2241130\","
                + "\"creator\":\"20002\",\"creatorName\":\"张\",\"createTime\":\"2024-03-05 09:00:00\","
                + "\"deadlineTime\":\"2024-03-07 20:00:00\",\"isSubmit\":\"1\"}]}")).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void listsTheStudentsHomeworkAndOpensOne() throws Exception {
        // The activities home opens the list with a back button.
        Intent intent = new Intent().putExtra("isshowback", true);
        StudentHomeworkListActivity activity = HomeworkTestSupport.open(StudentHomeworkListActivity.class, intent);
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_stu_homework)).getLoadMoreListView();
        // The list loads asynchronously, so this polls until both fixture items have become rows
        // before reading anything.
        waitFor(() -> HomeworkTestSupport.rows(list) == 2);

        BackendStandIn.Received sent = backend.last(LIST);
        // userId must be the signed-in user from HomeworkTestSupport.signIn, the list starts at
        // page "1", and this screen sends queryType "0".
        assertEquals(HomeworkTestSupport.ME, sent.params.get("userId"));
        assertEquals("1", sent.params.get("currPage"));
        assertEquals("0", sent.params.get("queryType"));

        // A null convertView makes the adapter inflate a fresh row bound to item 0, independent of
        // what the ListView has laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("第一单元练习", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The teacher label is the creatorName with a suffix appended, not the raw field.
        assertEquals("王老师布置", ((TextView) row.findViewById(R.id.tv_teacher)).getText().toString());
        // The rl_close area of the row carries the tap, and the started intent must carry the
        // relId of the tapped item ("31").
        row.findViewById(R.id.rl_close).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeWorkInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("relId"));
    }
}
