/*
 * Checks the teacher's homework list screen. setUp signs a teacher in and serves one page of three
 * homework items, of which only the first carries a sendList with one class. The test waits until
 * all three rows are bound, then checks the month headers, the class sub-list and the request
 * parameters.
 */
package com.fennorix.psdapp.bus.homeWork.TeacherHomeWork;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static org.junit.Assert.assertEquals;

/** The teacher's homework list of the old bus version, as bus.MainActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkOfTeacherActivityTest {

    private static final String LIST = "/m/loadHomeworkTeacher.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // Registered before begin(). The assertions below expect the first two createTime values
        // to fall in one month and the third in another.
        backend = new BackendStandIn().answer(LIST, ok("{\"list\":["
                + "{\"homeworkId\":\"h1\",\"name\":\"勾股定理练习\",\"getType\":\"1\",\"createTime\":\"1795176000000\","
                + "\"sendList\":[{\"classID\":\"301\",\"className\":\"初二(1)班\",\"relId\":\"r1\","
                + "\"noUploadAnswerNum\":\"3\",\"deadlineTime\":\"1795262400000\",\"createTime\":\"1795176000000\"}]},"
                + "{\"homeworkId\":\"h2\",\"name\":\"试卷讲评\",\"getType\":\"0\",\"createTime\":\"1793880000000\"},"
                + "{\"homeworkId\":\"h3\",\"name\":\"十月复习\",\"getType\":\"0\",\"createTime\":\"1792065600000\"}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds every data row between the header and footer views, with no recycled view. With one
     * header, three items and one footer, the adapter counts 5, i runs from 1 to 3, and three
     * views come back.
     */
    private static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    @Test
    public void homeworkIsListedWithAMonthHeaderAtEachMonthChange() throws Exception {
        HomeworkOfTeacherActivity activity = Robolectric.buildActivity(HomeworkOfTeacherActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter can be null before the first load, so it is checked before any row
                // is built.
                return list.getAdapter() != null && rows(list).size() == 3;
            }
        });
        List<View> rows = rows(list);
        assertEquals("勾股定理练习", ((TextView) rows.get(0).findViewById(R.id.tv_homeworkname)).getText().toString());
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.lin_month).getVisibility());
        assertEquals("11月", ((TextView) rows.get(0).findViewById(R.id.tv_month)).getText().toString());
        // The second item shares the first one's month, so its header is hidden; a header shows
        // only where the month changes from the row above.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.lin_month).getVisibility());
        assertEquals("10月", ((TextView) rows.get(2).findViewById(R.id.tv_month)).getText().toString());
        // Only the homework sent to a class lists that class.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.listview).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.listview).getVisibility());
        // The first page is requested as "1".
        assertEquals("1", backend.last(LIST).params.get("currPage"));
        assertEquals("", backend.last(LIST).params.get("getType"));
    }
}
