/*
 * Walks the teacher-group screens against canned replies. The group screen either opens its only
 * group at once or lets the user pick one in a dialog, then loads the members and links to plans.
 * The plan and course lists carry header and footer views, so rows are counted and clicked past
 * them. Each list's started intent is then used to build its details screen. The course list also
 * shows an empty state, an error state on retry, and a later page that failed being asked for
 * again under the same page number.
 */
package com.fennorix.psdapp.bus.tchGroup;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TchGroupScreensTest {

    /**
     * The group list, the members of one group, a group's plans, and one plan's details.
     */
    private static final String GROUPS = "/m/tchGroupList.se";
    private static final String MEMBERS = "/m/tchGroupInfo.se";
    private static final String PLANS = "/m/tchGroupPlanList.se";
    private static final String PLAN = "/m/tchGroupPlaninfo.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
        // Every test gets the same two-member reply. Tests that never reach the members request
        // leave it unused.
        backend.answer(MEMBERS, ok("{\"memberList\":[{\"teacherID\":\"T1\",\"trueName\":\"王老师\"},"
                + "{\"teacherID\":\"T2\",\"trueName\":\"张老师\"}]}"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The only group opens at once: its members are listed and its plans are a tap away. */
    @Test
    public void theOnlyGroupShowsItsMembersAndPlans() throws Exception {
        // With a single group, the screen goes straight to its members.
        backend.answer(GROUPS, ok("{\"list\":[{\"groupID\":\"G7\",\"groupName\":\"数学组\"}]}"));
        TchGroupFinalActivity activity = Robolectric.buildActivity(TchGroupFinalActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // Two rows, one per member. This list is read without unwrapping.
        waitFor(() -> list.getAdapter().getCount() == 2);

        // The only group's id is used for the members request without any choice by the user.
        assertEquals("G7", backend.last(MEMBERS).params.get("groupID"));
        assertEquals("数学组", text(activity, R.id.tv_commonTitle));
        // The member count in the header comes from memberList: two members give 教研组成员 (2人).
        assertEquals("教研组成员 (2人)", text(activity, R.id.tv_tchGroupMember));
        assertEquals("张老师", text(row(list, 1), R.id.tv_title));

        // The plan button passes on the loaded group's id as KEY_TCH_GROUP_ID.
        activity.findViewById(R.id.but_tchPlan).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TchPlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("G7", next.getStringExtra("KEY_TCH_GROUP_ID"));
    }

    /** With several groups the user picks one in the dialog, and that group's members load. */
    @Test
    public void withSeveralGroupsThePickedOneLoads() throws Exception {
        backend.answer(GROUPS, ok("{\"list\":[{\"groupID\":\"G1\",\"groupName\":\"语文组\"},"
                + "{\"groupID\":\"G2\",\"groupName\":\"英语组\"}]}"));
        TchGroupFinalActivity activity = Robolectric.buildActivity(TchGroupFinalActivity.class).setup().get();
        // With more than one group, a picker dialog appears before any members request.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, choices.getAdapter().getCount());
        // Position 1 picks 英语组. The members request follows that click, so it is awaited before
        // the check.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        waitFor(() -> backend.last(MEMBERS) != null);

        assertEquals("G2", backend.last(MEMBERS).params.get("groupID"));
        // The title switches to the picked group's name.
        assertEquals("英语组", text(activity, R.id.tv_commonTitle));
    }

    /** A group's plans are listed; a tap opens the plan, which shows what the server holds. */
    @Test
    public void aPlanOpensWithItsDetails() throws Exception {
        // Plan rows come under the page key. ID is what the tap passes on.
        backend.answer(PLANS, ok("{\"page\":[{\"ID\":\"P3\",\"planName\":\"期中复习\",\"brief\":\"三周\",\"gradeName\":\"初二\"}]}"));
        backend.answer(PLAN, ok("{\"planName\":\"期中复习\",\"gradeName\":\"初二\",\"brief\":\"第一周：代数\"}"));
        Intent start = new Intent().putExtra("KEY_TCH_GROUP_ID", "G7").putExtra("KEY_TCH_GROUP_NAME", "数学组");
        TchPlanActivity plans = Robolectric.buildActivity(TchPlanActivity.class, start).setup().get();
        final ListView list = (ListView) plans.findViewById(R.id.listView);
        // This list has header and footer views, so the data rows are counted as whatever exceeds
        // them.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        assertEquals("G7", backend.last(PLANS).params.get("groupID"));
        assertEquals(View.VISIBLE, list.getVisibility());
        // The first data row sits right after the headers.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        Intent next = shadowOf(plans).getNextStartedActivity();
        // The tapped plan's ID P3 travels as KEY_PLAN_ID.
        assertEquals("P3", next.getStringExtra("KEY_PLAN_ID"));

        // The intent the list started builds the details screen, so the details screen reads what
        // the list sent.
        TchPlanDetailsActivity plan = Robolectric.buildActivity(TchPlanDetailsActivity.class, next).setup().get();
        // The plan's brief fills tv_content, and waiting for it marks the PLAN reply as handled.
        waitFor(() -> "第一周：代数".equals(text(plan, R.id.tv_content)));
        assertEquals("P3", backend.last(PLAN).params.get("planID"));
        // The gradeName 初二 fills tv_time.
        assertEquals("初二", text(plan, R.id.tv_time));
    }

    /** A group's courses are listed; a tap opens the course with the grade and brief the server holds. */
    @Test
    public void aCourseOpensWithItsDetails() throws Exception {
        backend.answer("/m/tchGroupCourseList.se", ok("{\"page\":[{\"ID\":\"C7\",\"courseName\":\"方程专题\",\"brief\":\"二元一次\",\"gradeName\":\"初二\"},"
                + "{\"ID\":\"C8\",\"courseName\":\"函数\",\"brief\":\"一次函数\",\"gradeName\":\"初三\"}]}"));
        // The detail reply's courseName 函数专题 differs from the list's 函数. The title check therefore
        // shows the details screen uses this reply, not the row it came from.
        backend.answer("/m/tchGroupCourseinfo.se", ok("{\"courseName\":\"函数专题\",\"gradeName\":\"初三\",\"brief\":\"一次函数\"}"));
        Intent start = new Intent().putExtra("KEY_TCH_GROUP_ID", "G7").putExtra("KEY_TCH_GROUP_NAME", "数学组");
        TchCourseActivity courses = Robolectric.buildActivity(TchCourseActivity.class, start).setup().get();
        final ListView list = (ListView) courses.findViewById(R.id.listView);
        // The wait asks for exactly two data rows beyond the headers and footers.
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 2);

        assertEquals(View.VISIBLE, list.getVisibility());
        // The second course, C8, is one position past the headers.
        int second = list.getHeaderViewsCount() + 1;
        assertEquals("函数", text(list.getAdapter().getView(second, null, list), R.id.tv_popular_title));
        list.performItemClick(list.getAdapter().getView(second, null, list), second, 0);
        Intent next = shadowOf(courses).getNextStartedActivity();
        assertEquals("C8", next.getStringExtra("KEY_COURSE_ID"));

        TchCourseDetailsActivity course = Robolectric.buildActivity(TchCourseDetailsActivity.class, next).setup().get();
        waitFor(() -> "函数专题".equals(text(course, R.id.tv_title)));

        // The course id travels as courseID, and the grade and brief fill tv_time and tv_content.
        assertEquals("C8", backend.last("/m/tchGroupCourseinfo.se").params.get("courseID"));
        assertEquals("初三", text(course, R.id.tv_time));
        assertEquals("一次函数", text(course, R.id.tv_content));
    }

    /** The course button opens the group's courses; a group without courses shows the empty state, a failed answer the error state. */
    @Test
    public void aGroupWithoutCoursesShowsTheEmptyState() throws Exception {
        // An empty page on the first load gives the empty state instead of rows.
        backend.answer("/m/tchGroupCourseList.se", ok("{\"page\":[]}"));
        Intent start = new Intent().putExtra("KEY_TCH_GROUP_ID", "G7").putExtra("KEY_TCH_GROUP_NAME", "数学组");
        TchCourseActivity courses = Robolectric.buildActivity(TchCourseActivity.class, start).setup().get();
        final View empty = courses.findViewById(R.id.empty_view);
        // The empty state is found by buttonEmpty appearing inside empty_view.
        waitFor(() -> empty.findViewById(R.id.buttonEmpty) != null);

        assertEquals("G7", backend.last("/m/tchGroupCourseList.se").params.get("groupID"));
        // The first load asks for page 1 of group G7.
        assertEquals("1", backend.last("/m/tchGroupCourseList.se").params.get("currPage"));
        assertEquals(View.GONE, courses.findViewById(R.id.listView).getVisibility());

        // Trying again when the server fails shows the error state.
        backend.answer("/m/tchGroupCourseList.se", "{\"resCode\":\"500\",\"resMsg\":\"出错了\"}");
        // Clicking buttonEmpty asks again. The reply registered just above replaces the earlier
        // one for this path, and buttonError appearing in the same container marks the error
        // state.
        empty.findViewById(R.id.buttonEmpty).performClick();
        waitFor(() -> empty.findViewById(R.id.buttonError) != null);
    }

    /** A later page of courses that fails can be loaded again: the same page is asked for and the shown rows stay. */
    @Test
    public void aFailedLaterPageOfCoursesIsAskedForAgain() throws Exception {
        final String courses = "/m/tchGroupCourseList.se";
        // The first page holds one course, so the following page is page 2.
        backend.answer(courses, ok("{\"page\":[{\"ID\":\"C7\",\"courseName\":\"方程专题\"}]}"));
        Intent start = new Intent().putExtra("KEY_TCH_GROUP_ID", "G7").putExtra("KEY_TCH_GROUP_NAME", "数学组");
        TchCourseActivity activity = Robolectric.buildActivity(TchCourseActivity.class, start).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1);

        // A raw body with resCode 500, not wrapped by ok(), makes the next page fail.
        backend.answer(courses, "{\"resCode\":\"500\",\"resMsg\":\"出错了\"}");
        activity.findViewById(R.id.loadMoreView).performClick();
        // The loading layout hiding marks the failed load as done. The list stays visible instead
        // of giving way to the error state.
        waitFor(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getVisibility());

        backend.answer(courses, ok("{\"page\":[{\"ID\":\"C8\",\"courseName\":\"函数\"}]}"));
        activity.findViewById(R.id.loadMoreView).performClick();
        // The retry adds C8 after the kept C7, which gives two data rows.
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 2);
        // The retry still asks for currPage 2, so the failed page did not move the page number on.
        assertEquals("2", backend.last(courses).params.get("currPage"));
    }
}
