/*
 * Tests AllArrangedHomeworkActivity, which lists the teacher's own homework, each with a nested
 * list of the classes it was sent to. setUp signs in, grants the storage permissions, starts a
 * backend for HOMEWORKS and URGE, builds the activity, and waits until a data row shows past the
 * header and footer views. The activity and list fields let each test reach that loaded screen.
 * The tests cover a late class opening for correcting, an open class being urged, a tab switch
 * that changes the homework type asked for, and a late empty page from one tab that leaves the
 * other tab's rows in place.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.teacher.homework.correcthomework.ClassHomeworkInfoNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllArrangedHomeworkActivityTest {

    private static final String HOMEWORKS = "/m/getTeacherSelfHomework.se";
    private static final String URGE = "/m/urgeStudentUploadHomework.se";
    private BackendStandIn backend;
    private AllArrangedHomeworkActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        // Every screen asks for storage on resume; granted, it opens no permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Class 72 gets a deadline one day after now, so it is still open, while class 71 uses a
        // fixed epoch time that has already passed.
        long later = System.currentTimeMillis() + 86400000L;
        // One class past its deadline with papers left to correct, one still open.
        backend = new BackendStandIn().answer(HOMEWORKS, ok("{\"list\":[{\"name\":\"分数练习\",\"homeworkId\":55,"
                + "\"homeworkType\":2241100,\"getType\":1,\"sendClassList\":[{\"relId\":71,\"className\":\"初二(1)班\","
                + "\"deadlineTime\":1500000000000,\"uploadNum\":30,\"checkNum\":4,\"memberTotal\":40},{\"relId\":72,"
                + "\"className\":\"初二(2)班\",\"deadlineTime\":" + later + ",\"uploadNum\":3,\"checkNum\":0,\"memberTotal\":38}]}]}"))
                .answer(URGE, ok("{}")).begin();
        activity = Robolectric.buildActivity(AllArrangedHomeworkActivity.class, new Intent()).setup().get();
        list = ((RefreshListViewL) activity.findViewById(R.id.lv_all_homework)).getLoadMoreListView();
        // The adapter's count includes header and footer views, so a data row exists only when the
        // count is above both of them added together.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aClassPastItsDeadlineOpensForCorrecting() throws Exception {
        // The first tab, selected at start, sent this homeworkType.
        assertEquals("22411", backend.last(HOMEWORKS).params.get("homeworkType"));
        // The first data row comes right after the header views.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("分数练习", ((TextView) row.findViewById(R.id.tv_homework_teacher_title)).getText().toString());
        // Each homework row has its own ListView of classes, one for each sendClassList entry, in
        // the order of the answer.
        ListView classes = (ListView) row.findViewById(R.id.lv_homework_teacher);
        View late = classes.getAdapter().getView(0, null, classes);
        assertEquals("待批改", ((TextView) late.findViewById(R.id.tv_homework_status)).getText().toString());
        // This screen shows uploads over memberTotal (30 of 40), not checked over uploaded.
        assertEquals("已提交:30/40", ((TextView) late.findViewById(R.id.tv_homework_finish_people)).getText().toString());

        // For a class past its deadline, the operating button starts the correcting screen and
        // sends no urge request.
        late.findViewById(R.id.img_homework_operating).performClick();
        // Robolectric records started intents, and this call takes the first one not yet taken.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassHomeworkInfoNewActivity.class.getName(), started.getComponent().getClassName());
        // relId goes as a string extra, and the class name is under the lower-case key
        // "classname".
        assertEquals("71", started.getStringExtra("relId"));
        assertEquals("初二(1)班", started.getStringExtra("classname"));
    }

    @Test
    public void anOpenClassIsRemindedAndAnotherTabLoadsItsOwnType() throws Exception {
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        ListView classes = (ListView) row.findViewById(R.id.lv_homework_teacher);
        // Position 1 is class 72, whose deadline is still ahead.
        View open = classes.getAdapter().getView(1, null, classes);
        assertEquals("未截止", ((TextView) open.findViewById(R.id.tv_homework_status)).getText().toString());
        // For an open class the same button posts to URGE, and the toast follows URGE's ok answer.
        open.findViewById(R.id.img_homework_operating).performClick();
        waitFor(() -> "催作业成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("72", backend.last(URGE).params.get("relId"));

        // The tab layout's first child holds the tab views, and its child 1 is the second tab.
        SegmentTabLayout tabs = (SegmentTabLayout) activity.findViewById(R.id.top_bar);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Switching tabs reloads HOMEWORKS with the second tab's own type.
        waitFor(() -> "22410".equals(backend.last(HOMEWORKS).params.get("homeworkType")));
    }

    @Test
    public void aPageThatAnswersAfterItsTabWasLeftStaysWithThatTab() throws Exception {
        ViewGroup tabs = (ViewGroup) ((SegmentTabLayout) activity.findViewById(R.id.top_bar)).getChildAt(0);
        // The second tab's answer: one homework with no sendClassList.
        backend.answer(HOMEWORKS, ok("{\"list\":[{\"name\":\"自组练习\",\"homeworkId\":56,\"homeworkType\":2241000,\"getType\":1}]}"));
        tabs.getChildAt(1).performClick();
        waitFor(() -> "自组练习".equals(firstTitle()));
        tabs.getChildAt(0).performClick();

        // The first tab's second page, which has nothing, answers after the user is back on the
        // second tab.
        backend.answer(HOMEWORKS, ok("{\"list\":[]}"));
        // Asks for page 2 on the first tab, which gets the empty answer registered just before.
        activity.onLoadMore();
        // Switches tab without idling the looper, so page 2's answer is handled after the switch.
        tabs.getChildAt(1).performClick();
        waitFor(() -> "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
        // The last HOMEWORKS request is that page-2 request from the first tab.
        assertEquals("2", backend.last(HOMEWORKS).params.get("currPage"));
        // The empty late page did not hide the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_all_homework).getVisibility());
        // The second tab's row is still the first one shown.
        assertEquals("自组练习", firstTitle());
    }

    /**
     * Gives the first data row's title, or null when the adapter holds only header and footer
     * views.
     */
    private String firstTitle() {
        if (list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount()) {
            return null;
        }
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.tv_homework_teacher_title)).getText().toString();
    }
}
