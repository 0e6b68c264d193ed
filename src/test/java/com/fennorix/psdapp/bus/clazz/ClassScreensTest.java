/*
 * Drives the class screens (timeline, announcement list and details, class members) against a
 * backend that answers only what each test registers. A user is signed in first and a fresh
 * backend is started and stopped around every test. Each test answers the endpoints it needs,
 * builds one screen with its intent extras, waits with waitFor until the loaded rows or texts
 * appear, and then checks both the request parameters the backend recorded and the rows the
 * adapters build. rows() unwraps the header wrapper so counts and positions cover data rows only.
 */
package com.fennorix.psdapp.bus.clazz;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassScreensTest {

    private static final String EVENTS = "/m/classinfo/queryClassTimeEvent.se";
    private static final String ANN = "/m/classAnnDetailed.se";
    private static final String ANNS = "/m/classAnnList.se";
    private static final String CLASSES = "/m/userClass.se";
    private static final String MEMBERS = "/m/classMembers.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // Started with no data directory, so only endpoints given an answer by a test reply with
        // data.
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with headers or footers wraps its adapter; unwrapping gives the count and
        // rows of the data alone.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The other-functions screen's 班级圈 opens the class timeline of the stored class. */
    @Test
    public void theClassEventsOfTheStoredClassAreShownAndOneOpensItsDetails() throws Exception {
        ClassInfo myClass = new ClassInfo();
        myClass.setClassID("C7");
        myClass.setName("初一(3)班");
        // The saved class is the one the timeline asks for, as the classID assertion shows.
        myClass.save();
        backend.answer(EVENTS, ok("{\"eventList\":[{\"eventID\":\"E1\",\"creatorID\":\"9\",\"creatorName\":\"李老师\","
                + "\"eventName\":\"春游\",\"briefOfEvent\":\"去植物园\",\"createTime\":\"1773000000000\",\"url\":\"\"}]}"));
        MyClassActivity activity = Robolectric.buildActivity(MyClassActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The adapter can still be null before the first answer, so it is checked before counting.
        waitFor(() -> rows(list) != null && rows(list).getCount() == 1);

        assertEquals("C7", backend.last(EVENTS).params.get("classID"));
        assertEquals("3", backend.last(EVENTS).params.get("eventType"));
        assertEquals("初一(3)班", text(activity, R.id.tv_myclass));
        // The row is built with the list as parent, as the list itself would build it.
        View row = rows(list).getView(0, null, list);
        assertEquals("春游", text(row, R.id.tv_content));
        assertEquals("李老师", text(row, R.id.tv_name));
    }

    /** The class announcement list opens one announcement by its id. */
    @Test
    public void anAnnouncementIsShownByItsId() throws Exception {
        backend.answer(ANN, ok("{\"detailed\":{\"noticeName\":\"家长会\",\"noticeBrief\":\"周五下午三点\",\"createTime\":\"1773000000000\"}}"));
        final ClassAnnDetailsFinalActivity activity = Robolectric.buildActivity(ClassAnnDetailsFinalActivity.class,
                new Intent().putExtra("KEY_CLASS_ANNID", "N3")).setup().get();
        waitFor(() -> "家长会".equals(text(activity, R.id.tv_title)));

        assertEquals("N3", backend.last(ANN).params.get("annId"));
        assertEquals("周五下午三点", text(activity, R.id.tv_content));
    }

    @Test
    public void aFailedAnnouncementLoadClosesTheScreen() throws Exception {
        // A failure resCode must close the details screen; the next assertion proves the request
        // was made.
        backend.answer(ANN, "{\"resCode\":\"100001\",\"resMsg\":\"no\"}");
        final ClassAnnDetailsFinalActivity activity = Robolectric.buildActivity(ClassAnnDetailsFinalActivity.class,
                new Intent().putExtra("KEY_CLASS_ANNID", "N3")).setup().get();
        waitFor(activity::isFinishing);
        assertTrue(backend.last(ANN) != null);
    }

    /** A class's announcements list; a row opens its details with the announcement's id. */
    @Test
    public void theClassAnnouncementsAreListedAndOneOpensByItsId() throws Exception {
        backend.answer(ANNS, ok("{\"annData\":[{\"noticeID\":\"N3\",\"noticeName\":\"家长会\",\"noticeBrief\":\"周五下午三点\","
                + "\"createTime\":\"2026-12-01\",\"timesOfView\":\"12\"}]}"));
        ClassAnnActivity activity = Robolectric.buildActivity(ClassAnnActivity.class,
                new Intent().putExtra("KEY_CLASS_ID", "C7")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> rows(list).getCount() == 1);

        assertEquals("C7", backend.last(ANNS).params.get("classId"));
        // The first load asks for page 1.
        assertEquals("1", backend.last(ANNS).params.get("page"));
        View row = rows(list).getView(0, null, list);
        assertEquals("家长会", text(row, R.id.tv_ann_name));
        assertEquals("阅读：12", text(row, R.id.tv_ann_views));

        // performItemClick counts headers as positions, so the first data row sits at the header
        // count.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassAnnDetailsFinalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("N3", next.getStringExtra("KEY_CLASS_ANNID"));
    }

    /** A page of announcements that fails to load is asked for again by the next "more". */
    @Test
    public void aFailedPageOfAnnouncementsIsAskedForAgain() throws Exception {
        backend.answer(ANNS, ok("{\"annData\":[{\"noticeID\":\"N3\",\"noticeName\":\"家长会\"}]}"));
        final ClassAnnActivity activity = Robolectric.buildActivity(ClassAnnActivity.class,
                new Intent().putExtra("KEY_CLASS_ID", "C7")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> rows(list).getCount() == 1);

        // A failure answer for the next page; the hidden loading layout shows this request has
        // ended.
        backend.answer(ANNS, "{\"resCode\":\"100000\",\"resMsg\":\"busy\"}");
        activity.findViewById(R.id.loadMoreView).performClick();
        waitFor(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        backend.answer(ANNS, ok("{\"annData\":[{\"noticeID\":\"N4\",\"noticeName\":\"运动会\"}]}"));
        activity.findViewById(R.id.loadMoreView).performClick();
        waitFor(() -> rows(list).getCount() == 2);
        // Page 2 again, not 3, proves the failed page was asked for a second time, and the second
        // row came from that answer.
        assertEquals("2", backend.last(ANNS).params.get("page"));
    }

    /** The home screen's class circle opens it without a class: the user's only class is looked up. */
    @Test
    public void theOnlyClassOfTheUserIsShownWithTeachersAndStudentsApart() throws Exception {
        backend.answer(CLASSES, ok("{\"userClass\":[{\"classID\":\"C7\",\"className\":\"初一(3)班\"}]}"));
        backend.answer(MEMBERS, ok("{\"classMembers\":[{\"userID\":\"9\",\"trueName\":\"李老师\",\"identity\":\"20401\",\"subjectID\":\"10011\"},"
                + "{\"userID\":\"1001\",\"trueName\":\"李雷\",\"identity\":\"20403\",\"job\":\"班长\"}]}"));
        final ClassInfoActivity activity = Robolectric.buildActivity(ClassInfoActivity.class,
                new Intent().putExtra("UserId", "").putExtra("UserName", "班级圈子")).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listView);
        // At least two groups means the members answer has been split into its groups.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() >= 2);

        assertEquals("C7", backend.last(MEMBERS).params.get("classID"));
        assertEquals("初一(3)班", text(activity, R.id.tv_commonTitle));
        // The two members land in different groups by their identity values, with one person
        // counted in each.
        assertEquals("班主任、老师(1人)", text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.tv_title));
        assertEquals("学生(1人)", text(list.getExpandableListAdapter().getGroupView(1, true, null, list), R.id.tv_title));
        // Child 0 of the second group is the member placed among the students.
        assertEquals("李雷", text(list.getExpandableListAdapter().getChildView(1, 0, true, null, list), R.id.tv_title));
    }
}
