/*
 * Checks the classic homework choice screen, which builds its grade tabs from locally saved
 * classes and fetches the platform homework list for one grade and homework type. saveClass stores
 * ClassInfo rows before the screen is built. With none saved, the screen shows a toast and
 * finishes at once.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.teacher.homework.lookhomework.FineHomeworkDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classic homework choice of the ui version's teacher homework. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkScreensTest {

    private static final String PLATFORM = "/m/loadPlatformHomeworkList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(PLATFORM, ok("{\"list\":["
                + "{\"homeworkId\":501,\"name\":\"分数加减\",\"homeworkType\":2241110,\"createTime\":1773000000000,\"layoutType\":0},"
                + "{\"homeworkId\":502,\"name\":\"小数乘法\",\"homeworkType\":2241110,\"createTime\":1773000000000,\"layoutType\":1}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Only the class and grade ids are set; the screen's grade tabs come from the grade ids of the
     * saved rows.
     */
    private static void saveClass(String id, String gradeId) {
        ClassInfo info = new ClassInfo();
        info.setClassID(id);
        info.setGradeID(gradeId);
        info.save();
    }

    @Test
    public void classicHomeworkIsListedByGradeAndTypeAndOpensItsDetail() throws Exception {
        // Three classes across two grades: C2 and C3 share grade 3, so the pager ends with 2
        // pages, not 3.
        saveClass("C1", "5");
        saveClass("C2", "3");
        saveClass("C3", "3");
        ClassicHomeWorkActivity activity = Robolectric.buildActivity(ClassicHomeWorkActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_homework)).getLoadMoreListView();
        // The adapter is read here without unwrapping, so the wait asks for at least 2 items
        // rather than an exact count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp)).getAdapter().getCount());
        // The first request is for grade 3, not the grade 5 of the first saved class, and for type
        // 2241110.
        assertEquals("3", backend.last(PLATFORM).params.get("gradeId"));
        assertEquals("2241110", backend.last(PLATFORM).params.get("homeworkType"));
        assertEquals("分数加减", text(row(list, 0), R.id.tv_content));

        // Selecting tab 2 reloads with type 2241100 and starts again from page 1.
        activity.onTabSelect(2);
        waitFor(() -> "2241100".equals(backend.last(PLATFORM).params.get("homeworkType")));
        assertEquals("1", backend.last(PLATFORM).params.get("currPage"));

        // Row 1 is homework 502; earlier started intents are skipped until the
        // FineHomeworkDetailActivity one, whose objectid must be 502.
        row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (!FineHomeworkDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("502", next.getStringExtra("objectid"));
    }

    @Test
    public void withoutClassesTheScreenCloses() {
        // With no saved class the screen shows the grade-loading failure toast and is already
        // finishing when setup returns.
        ClassicHomeWorkActivity activity = Robolectric.buildActivity(ClassicHomeWorkActivity.class, new Intent()).setup().get();
        assertEquals("加载年级信息失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
