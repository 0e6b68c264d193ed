package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.teacher.homework.arrangehomework.AllArrangedHomeworkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherFineHomeworkActivityTest {

    private static final String LIST = "/m/loadPlatformHomeworkList.se";
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Stores a class of user 2001 with a grade; the grade sent below is taken from these rows, not
     * from the backend.
     */
    private static void saveClass(String classId, String gradeId) {
        ClassInfo info = new ClassInfo();
        info.setClassID(classId);
        info.setUserId("2001");
        info.setGradeID(gradeId);
        info.save();
    }

    @Test
    public void theLowestGradesBasicHomeworkIsListedAndTheTypeTabsReload() throws Exception {
        signInTeacher();
        // Every screen asks for storage on resume; granted, it opens no permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Grade 9 is saved before grade 8, so the expected gradeId 8 shows that the minimum is
        // picked, not the first row saved.
        saveClass("302", "9");
        saveClass("301", "8");
        backend = new BackendStandIn().answer(LIST, ok("{\"list\":[{\"homeworkId\":88,\"name\":\"有理数练习\","
                + "\"homeworkType\":2241110,\"layoutType\":0,\"sendTime\":\"2017-07-01\"}]}")).begin();
        // As the home menu's action 10 opens it, with no extras.
        final TeacherFineHomeworkActivity activity = Robolectric.buildActivity(TeacherFineHomeworkActivity.class, new Intent()).setup().get();
        // The refresh view wraps an inner ListView, and that inner list holds the adapter.
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_homework)).getLoadMoreListView();
        // The adapter count includes header and footer views, so data has arrived only once the
        // total exceeds them.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        assertEquals("8", backend.last(LIST).params.get("gradeId"));
        assertEquals("2241110", backend.last(LIST).params.get("homeworkType"));
        // The first data row sits at position getHeaderViewsCount, after the headers.
        assertEquals("有理数练习", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tv_content)).getText().toString());

        // The tab layout's first child holds the tab views, and clicking its child 1 selects the
        // second tab, which reloads with another homeworkType.
        SegmentTabLayout types = (SegmentTabLayout) activity.findViewById(R.id.stl_type_select);
        ((ViewGroup) types.getChildAt(0)).getChildAt(1).performClick();
        // The reload is asynchronous, so the test polls the most recent request's parameter.
        waitFor(() -> "2241111".equals(backend.last(LIST).params.get("homeworkType")));

        activity.findViewById(R.id.btn_my_homework).performClick();
        assertEquals(AllArrangedHomeworkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
