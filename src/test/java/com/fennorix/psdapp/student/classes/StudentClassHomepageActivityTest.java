/*
 * Tests the student class homepage and the VIP area it opens. setUp signs in, grants storage, and
 * registers replies for the class statistics and for the VIP member list. The member list has one
 * member whose term ends in five days and one whose term is long over. The first test reads the
 * counts and follows the VIP tile. The second opens the VIP area directly and checks each member's
 * term text and praise button.
 */
package com.fennorix.psdapp.student.classes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The student's class homepage shows last week's class counts and opens the VIP area, which lists
 * the class's VIP members with their remaining term; an expired member can't be praised.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentClassHomepageActivityTest {

    private static final String VIP = "/class/student/getUserPrivileges.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The end is five days plus one hour after now (86400000 ms per day, 3600000 ms per hour).
        // The extra hour keeps the remaining time above five full days while the test runs, so the
        // label should read five days.
        long inFiveDays = System.currentTimeMillis() + 5 * 86400000L + 3600000L;
        backend = new BackendStandIn()
                .answer("/class/homework/getClassStatistics.se", ok("{\"teacherAssignHomework\":4,"
                        + "\"studentSubmitHomework\":30,\"weaknessKnowledge\":2,\"classWrongQuestion\":9}"))
                .answer(VIP, ok("{\"list\":[{\"userId\":2001,\"trueName\":\"王涛\",\"privilegeValue\":" + inFiveDays
                        + ",\"userGrade\":20,\"xueMi\":12,\"points\":30},"
                        + "{\"userId\":2002,\"trueName\":\"韩梅梅\",\"privilegeValue\":1000,\"userGrade\":10}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theHomepageShowsTheCountsAndOpensTheVipArea() throws Exception {
        // The isClass extra is set to true when the homepage is started for this test.
        Intent start = new Intent().putExtra("isClass", true);
        Activity page = Robolectric.buildActivity(StudentClassHomepageActivity.class, start).setup().get();
        waitFor(() -> "4".equals(text(page, R.id.tv_arranged_homework)));
        assertEquals("9", text(page, R.id.tv_class_wrong));
        // The statistics request carries class id 301; the VIP intent is expected to pass on that
        // same id.
        assertEquals("301", backend.last("/class/homework/getClassStatistics.se").params.get("classId"));

        // Rows come from the wrapped adapter, so position 0 is the first tile even if the list
        // adds header views.
        ListAdapter tiles = adapterOf((RefreshListViewL) page.findViewById(R.id.lv_class));
        // A FrameLayout built on the page is given as the parent, so inflated rows get layout
        // parameters.
        tiles.getView(0, null, new FrameLayout(page)).findViewById(R.id.iv).performClick();
        Intent vip = shadowOf(page).getNextStartedActivity();
        assertEquals(StudentVipAreaActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("301", vip.getStringExtra("classId"));
    }

    @Test
    public void theVipAreaShowsEachTermAndHidesPraiseForTheExpired() throws Exception {
        Activity area = Robolectric.buildActivity(StudentVipAreaActivity.class,
                new Intent().putExtra("classId", "301")).setup().get();
        ListAdapter members = adapterOf((RefreshListViewL) area.findViewById(R.id.lv_student_vip_area));
        // The VIP list loads asynchronously, so the test waits until both members are in the
        // adapter.
        waitFor(() -> members.getCount() == 2);
        // The first load asks for page 1.
        assertEquals("1", backend.last(VIP).params.get("page"));

        View active = members.getView(0, null, new FrameLayout(area));
        assertEquals("王涛", text(active, R.id.tv_name));
        // With about five days and one hour left, the term text names five days.
        assertEquals("剩余5天", text(active, R.id.tv_vip_term));
        assertEquals(View.VISIBLE, active.findViewById(R.id.btn_spark).getVisibility());
        View expired = members.getView(1, null, new FrameLayout(area));
        assertEquals("已 过 期", text(expired, R.id.tv_vip_term));
        // The expired member's praise button is INVISIBLE rather than GONE, so it still keeps its
        // space in the row.
        assertEquals(View.INVISIBLE, expired.findViewById(R.id.btn_spark).getVisibility());
    }

    private static ListAdapter adapterOf(RefreshListViewL list) {
        ListAdapter adapter = list.getLoadMoreListView().getAdapter();
        // A ListView with headers or footers wraps its adapter in HeaderViewListAdapter.
        // Unwrapping keeps the row positions from shifting by the header count.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
