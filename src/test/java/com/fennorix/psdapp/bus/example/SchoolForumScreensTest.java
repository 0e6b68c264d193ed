/*
 * Exercises a school's or town's topic list (ExampleDetailsActivity) and a school's member list
 * (MemberActivity). Each test answers one endpoint, builds the screen with the extras it reads,
 * waits for rows, then checks row text and the parameters sent. The town case answers a second
 * time between two loads, to show the list is loaded again after an opened topic returns. The
 * topic list is a plain ListView offset by header views; the member list is a sticky-header list
 * whose rows are built with getView.
 */
package com.fennorix.psdapp.bus.example;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.Member.MemberActivity;
import com.fennorix.psdapp.bus.example.exampleutil.MyStickyHeadersListView;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A school's topic list and its member list, both started by the host (no caller in the program). */
@RunWith(RobolectricTestRunner.class)
public class SchoolForumScreensTest {

    /**
     * Begun after sign-in for each test and stopped in tearDown, after image loading.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        // Avatar loads still running would report to the next test's looper, after their rows are gone.
        ImageLoader.getInstance().stop();
        // The backend is stopped only after the image loader has been halted.
        backend.stop();
    }

    /** The school's topics are listed, and the forum strip opens the school's members. */
    @Test
    public void theSchoolsTopicsAreListed() throws Exception {
        // One topic row. Its creator, replyNum and laudNum fill the row's fields.
        backend.answer("/m/loadexmapledetail.se", ok("{\"rows\":[{\"topicId\":\"T1\",\"content\":\"运动会加油\","
                + "\"createTime\":\"1773000000000\",\"createUserName\":\"李雷\",\"createUserId\":\"1001\","
                + "\"replyNum\":\"4\",\"laudNum\":\"9\",\"imgRes\":\"\"}]}"));
        // The topic list reads the lowercase schoolid extra, while the member screen reads
        // schoolId.
        Intent start = new Intent().putExtra("schoolname", "实验中学").putExtra("schoolid", "S1");
        ExampleDetailsActivity activity = Robolectric.buildActivity(ExampleDetailsActivity.class, start).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        assertEquals("S1", backend.last("/m/loadexmapledetail.se").params.get("schoolId"));
        // The first topic page is requested as page 1.
        assertEquals("1", backend.last("/m/loadexmapledetail.se").params.get("page"));
        assertEquals("实验中学", text(activity, R.id.tv_com_title));
        // The first data row comes after the ListView's header views.
        View topic = row(list, list.getHeaderViewsCount());
        assertEquals("运动会加油", text(topic, R.id.tv_item_forum_content));
        assertEquals("李雷", text(topic, R.id.tv_item_forum_name));
        // The praise count shows laudNum, 9.
        assertEquals("9", text(topic, R.id.tv_item_forum_praise));

        // The forum strip opens MemberActivity and passes the school id on under schoolId.
        activity.findViewById(R.id.lay_headview_forum).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S1", next.getStringExtra("schoolId"));
    }

    /** The members screen lists the school's models first, then its students. */
    @Test
    public void theSchoolsMembersAreListed() throws Exception {
        // Models come in alumnaList with tname and userid; students come in student with trueName
        // and userID.
        backend.answer("/m/getMemberList.se", ok("{\"alumnaList\":[{\"tname\":\"王校友\",\"userid\":\"U7\",\"schoolId\":\"S1\"}],"
                + "\"student\":[{\"trueName\":\"韩梅梅\",\"userID\":\"U8\",\"schoolId\":\"S1\"}]}"));
        // ExampleDetailsActivity's forum strip opens it so.
        Intent start = new Intent().putExtra("schoolname", "实验中学").putExtra("schoolId", "S1");
        MemberActivity activity = Robolectric.buildActivity(MemberActivity.class, start).setup().get();
        final MyStickyHeadersListView list = (MyStickyHeadersListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        assertEquals("S1", backend.last("/m/getMemberList.se").params.get("schoolId"));
        // The member list's first page is requested as page 0, unlike the topic list's page 1.
        assertEquals("0", backend.last("/m/getMemberList.se").params.get("page"));
        assertEquals("实验中学成员", text(activity, R.id.tv_com_title));
        // The model is listed first and the student second, both built through the wrapped list.
        assertEquals("王校友", text(list.getAdapter().getView(0, null, list.getWrappedList()), R.id.member_tv_name));
        assertEquals("韩梅梅", text(list.getAdapter().getView(1, null, list.getWrappedList()), R.id.member_tv_name));
    }

    /** A town's topics: back from an opened topic, the town's topics are shown afresh. */
    @Test
    public void aTownsTopicsAreShownAfreshAfterAnOpenedTopic() throws Exception {
        // A format template, so the two answers differ only in content, and the second text can
        // only come from a new load.
        String topic = "{\"rows\":[{\"topicId\":\"T1\",\"content\":\"%s\",\"createTime\":\"1773000000000\","
                + "\"createUserName\":\"李雷\",\"createUserId\":\"1001\",\"replyNum\":\"4\",\"laudNum\":\"9\",\"imgRes\":\"\"}]}";
        backend.answer("/m/getmyHometopic.se", ok(String.format(topic, "周末去爬山")));
        // city true makes the screen load its topics from getmyHometopic.
        Intent start = new Intent().putExtra("schoolname", "海淀区").putExtra("schoolid", "A9").putExtra("city", true);
        ExampleDetailsActivity activity = Robolectric.buildActivity(ExampleDetailsActivity.class, start).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // Opening the first topic starts another screen for a result.
        row(list, list.getHeaderViewsCount()).performClick();
        // The new answer is set before that screen returns, so the reload gets different content.
        backend.answer("/m/getmyHometopic.se", ok(String.format(topic, "周日去划船")));
        // Returning RESULT_OK with no data intent is what brings the list back afresh.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        // Waits until the first row holds the second answer's content, which the first load never
        // sent.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && "周日去划船".equals(text(row(list, list.getHeaderViewsCount()), R.id.tv_item_forum_content)));
        // The town's id, A9, is still sent as schoolId on the reload.
        assertEquals("A9", backend.last("/m/getmyHometopic.se").params.get("schoolId"));
    }

    /** A school with no models yet still shows its students on the members screen. */
    @Test
    public void aSchoolsStudentsAreListedWithoutModels() throws Exception {
        // An empty alumnaList with one student.
        backend.answer("/m/getMemberList.se", ok("{\"alumnaList\":[],\"student\":[{\"trueName\":\"韩梅梅\",\"userID\":\"U8\",\"schoolId\":\"S1\"}]}"));
        Intent start = new Intent().putExtra("schoolname", "实验中学").putExtra("schoolId", "S1");
        MemberActivity activity = Robolectric.buildActivity(MemberActivity.class, start).setup().get();
        final MyStickyHeadersListView list = (MyStickyHeadersListView) activity.findViewById(R.id.listview);
        // Exactly one row: the student, with nothing added for the empty model list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        assertEquals("韩梅梅", text(list.getAdapter().getView(0, null, list.getWrappedList()), R.id.member_tv_name));
    }
}
