/*
 * Exercises the school-detail screen, which shows one of several fragments chosen by its type and
 * index extras: a school's topics, questions and members, or a home town's topics and members.
 * Each test registers canned JSON and builds the activity. It then waits through listIn until the
 * expected fragment has its view and is visible, and polls until the list holds the expected rows.
 * Finally it checks the request parameters and the bound row text. Paging is driven by feeding the
 * custom RefreshListView its scroll callbacks directly. Posting a topic is simulated by delivering
 * an activity result by hand.
 */
package com.fennorix.psdapp.bus.example.topic;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.classmate.ClassmateActivity;
import com.fennorix.psdapp.bus.example.exampleutil.MyStickyHeadersListView;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExampleDetailActivityTest {

    /**
     * Path of the school topics endpoint; a home town's topics use a different one.
     */
    private static final String TOPICS = "/m/loadexmapledetail.se";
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
        backend.stop();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwraps the adapter of lists with header or footer views, so positions count data rows
        // only and a list header never takes position 0.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static TopicDetailFragment topics(ExampleDetailActivity activity) {
        return shown(activity, TopicDetailFragment.class);
    }

    /**
     * Returns the first fragment of the given type held by the activity's fragment manager, or
     * null when none has been added yet; callers poll on it because fragments appear after setup.
     */
    private static <T extends Fragment> T shown(ExampleDetailActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V listIn(final ExampleDetailActivity activity, final Class<? extends Fragment> type,
                                             int id) throws Exception {
        // The fragment and its view appear asynchronously, so the lookup polls before touching the
        // view.
        waitFor(() -> shown(activity, type) != null && shown(activity, type).getView() != null);
        // Other fragments may be added but hidden; asserting this one is not hidden checks that it
        // is the one actually shown for the requested index.
        assertFalse(shown(activity, type).isHidden());
        // The cast is unchecked: the caller's declared type, such as ListView or RefreshListView,
        // must match the view with that id, or the assignment fails with ClassCastException.
        return (V) shown(activity, type).getView().findViewById(id);
    }

    /** A full page of ten topics. */
    private static String tenTopics() {
        // Builds ten rows with ids T0 to T9, with commas only between them, so a scroll to the end
        // asks for another page.
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"topicId\":\"T").append(i).append("\",\"content\":\"运动会加油\","
                    + "\"createTime\":\"1773000000000\",\"createUserName\":\"李雷\",\"createUserId\":\"1001\"}");
        }
        return "{\"rows\":[" + page + "]}";
    }

    /** The user scrolls to the end of the list and lets go, which asks for the next page. */
    private static void reachTheEnd(RefreshListView list) {
        // First visible item 7 plus 5 visible items reaches the 12-item total, so the list sees
        // its last item on screen.
        list.onScroll(list, 7, 5, 12);
        // Going idle after that scroll is the moment the next page is expected to be requested.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static Intent start(String type, String index) {
        Intent intent = new Intent().putExtra("schoolid", "S1").putExtra("schoolname", "实验中学")
                .putExtra("type", type).putExtra("index", index);
        // Type "1" is a same-school row; any other type is treated as a home town and also carries
        // city true. In these tests index 1 is topics, 2 questions, 3 members and 4 the town's
        // members.
        return "1".equals(type) ? intent : intent.putExtra("city", true);
    }

    /** The example list's 话题 of a same-school row opens the school's topics first. */
    @Test
    public void theSchoolsTopicsAreShownFirst() throws Exception {
        // One topic whose imgRes is empty; another test leaves that key out entirely.
        backend.answer(TOPICS, ok("{\"rows\":[{\"topicId\":\"T1\",\"content\":\"运动会加油\",\"createTime\":\"1773000000000\","
                + "\"createUserName\":\"李雷\",\"createUserId\":\"1001\",\"replyNum\":\"4\",\"laudNum\":\"9\",\"imgRes\":\"\"}]}"));
        // Built with the extras spelled out and without city, for type 1 and index 1.
        final ExampleDetailActivity activity = Robolectric.buildActivity(ExampleDetailActivity.class, new Intent()
                .putExtra("schoolid", "S1").putExtra("schoolname", "实验中学").putExtra("type", "1")
                .putExtra("index", "1")).setup().get();
        // Polls because the fragment is added and inflated after setup returns.
        waitFor(() -> topics(activity) != null && topics(activity).getView() != null);
        final ListView list = (ListView) topics(activity).getView().findViewById(R.id.listview);
        waitFor(() -> rows(list).getCount() == 1);

        // The school id from the schoolid extra is sent as schoolId.
        assertEquals("S1", backend.last(TOPICS).params.get("schoolId"));
        assertFalse(topics(activity).isHidden());
        View row = rows(list).getView(0, null, list);
        assertEquals("运动会加油", text(row, R.id.tv_item_forum_content));
        assertEquals("李雷", text(row, R.id.tv_item_forum_name));
    }

    /** 问答 of a same-school row shows the school's questions. */
    @Test
    public void theSchoolsQuestionsAreShown() throws Exception {
        // resutltNumber 3 is expected to appear as 回复数:3 in the row.
        backend.answer("/m/getclassmatequestion.se", ok("{\"list\":[{\"aqID\":\"Q1\",\"aqName\":\"勾股定理怎么证\","
                + "\"aqDetail\":\"\",\"createTime\":\"1773000000000\",\"resutltNumber\":\"3\","
                + "\"creatorID\":\"1002\",\"creatorName\":\"韩梅梅\"}]}"));
        ExampleDetailActivity activity = Robolectric.buildActivity(ExampleDetailActivity.class, start("1", "2")).setup().get();
        final ListView list = listIn(activity, AnswerFragment.class, R.id.listView);
        waitFor(() -> rows(list).getCount() == 1);

        // This endpoint spells the parameter schoolID, unlike the topics' schoolId.
        assertEquals("S1", backend.last("/m/getclassmatequestion.se").params.get("schoolID"));
        View row = rows(list).getView(0, null, list);
        assertEquals("勾股定理怎么证", text(row, R.id.tv_aqname));
        assertEquals("韩梅梅", text(row, R.id.tv_creatorName));
        assertEquals("回复数:3", text(row, R.id.tv_result_num));
    }

    /** 成员 of a same-school row shows the school's models and students. */
    @Test
    public void theSchoolsMembersAreShown() throws Exception {
        // One alumna and one student, which the sticky-header list is expected to show as two
        // rows, alumni first.
        backend.answer("/m/getMemberList.se", ok("{\"alumnaList\":[{\"tname\":\"王校友\",\"userid\":\"U7\"}],"
                + "\"student\":[{\"trueName\":\"韩梅梅\",\"userID\":\"U8\"}]}"));
        ExampleDetailActivity activity = Robolectric.buildActivity(ExampleDetailActivity.class, start("1", "3")).setup().get();
        final MyStickyHeadersListView list = listIn(activity, MemberFragment.class, R.id.listview);
        // The sticky-header list's own adapter is read without unwrapping, and its rows are
        // inflated against its wrapped ListView as parent.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        assertEquals("S1", backend.last("/m/getMemberList.se").params.get("schoolId"));
        assertEquals("王校友", text(list.getAdapter().getView(0, null, list.getWrappedList()), R.id.member_tv_name));
        assertEquals("韩梅梅", text(list.getAdapter().getView(1, null, list.getWrappedList()), R.id.member_tv_name));
    }

    /** 成员 of a home-town row shows the town's members; one opens that member's page. */
    @Test
    public void theTownsMembersAreShown() throws Exception {
        // For a home town, the schoolid extra is sent as city and the member list starts at page
        // 0.
        backend.answer("/m/getmyHomeMember.se", ok("{\"list\":[{\"userID\":\"U9\",\"trueName\":\"张三\"}]}"));
        ExampleDetailActivity activity = Robolectric.buildActivity(ExampleDetailActivity.class, start("2", "4")).setup().get();
        final ListView list = listIn(activity, CityMemberFragment.class, R.id.listview);
        waitFor(() -> rows(list).getCount() == 1);

        assertEquals("S1", backend.last("/m/getmyHomeMember.se").params.get("city"));
        assertEquals("0", backend.last("/m/getmyHomeMember.se").params.get("page"));
        View row = rows(list).getView(0, null, list);
        assertEquals("张三", text(row, R.id.member_tv_name));
        // The click listener is expected on the row's inner layout, so that view is clicked rather
        // than the row itself.
        row.findViewById(R.id.linearLayout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassmateActivity.class.getName(), next.getComponent().getClassName());
        // The member's userID is handed on as studentid.
        assertEquals("U9", next.getStringExtra("studentid"));
    }

    /** A topic sent without images (no imgRes) is listed. */
    @Test
    public void aTopicWithoutImagesIsListed() throws Exception {
        // No imgRes key at all, yet the row must still be bound.
        backend.answer(TOPICS, ok("{\"rows\":[{\"topicId\":\"T1\",\"content\":\"运动会加油\",\"createTime\":\"1773000000000\","
                + "\"createUserName\":\"李雷\",\"createUserId\":\"1001\",\"replyNum\":\"4\",\"laudNum\":\"9\"}]}"));
        ExampleDetailActivity activity = Robolectric.buildActivity(ExampleDetailActivity.class, start("1", "1")).setup().get();
        final ListView list = listIn(activity, TopicDetailFragment.class, R.id.listview);
        waitFor(() -> rows(list).getCount() == 1);

        assertEquals("运动会加油", text(rows(list).getView(0, null, list), R.id.tv_item_forum_content));
    }

    /** A town's next page of topics that fails is asked for again when the user reaches the end once more. */
    @Test
    public void aFailedPageOfTheTownsTopicsIsAskedForAgain() throws Exception {
        final String townTopics = "/m/getmyHometopic.se";
        // A first page of ten rows, so that a second page is asked for.
        backend.answer(townTopics, ok(tenTopics()));
        ExampleDetailActivity activity = Robolectric.buildActivity(ExampleDetailActivity.class, start("2", "1")).setup().get();
        final RefreshListView list = listIn(activity, TopicDetailFragment.class, R.id.listview);
        waitFor(() -> rows(list).getCount() == 10);

        // From here on every request gets a failure body instead of an ok one; the resCode in it
        // is not checked, only that the request is repeated.
        backend.answer(townTopics, "{\"resCode\":\"100001\",\"resMsg\":\"服务繁忙\"}");
        // Reaching the end twice: each time the request must be for page 2, so the failed page did
        // not move the page counter on.
        for (int time = 0; time < 2; time++) {
            reachTheEnd(list);
            // settle lets the request and its failure reply finish before the parameters are
            // checked.
            settle();
            assertEquals("2", backend.last(townTopics).params.get("page"));
        }
    }

    /** After a new topic is posted, the school's topics are shown afresh from the first page. */
    @Test
    public void theSchoolsTopicsAreShownFromTheFirstPageAfterANewTopic() throws Exception {
        backend.answer(TOPICS, ok(tenTopics()));
        ExampleDetailActivity activity = Robolectric.buildActivity(ExampleDetailActivity.class, start("1", "1")).setup().get();
        final RefreshListView list = listIn(activity, TopicDetailFragment.class, R.id.listview);
        waitFor(() -> rows(list).getCount() == 10);
        // The same ten rows are answered again, so the second page brings the list to 20.
        reachTheEnd(list);
        waitFor(() -> rows(list).getCount() == 20);

        // The relativeLayout view starts the new-topic screen, whose intent is then answered with
        // result code 300 and no data.
        activity.findViewById(R.id.relativeLayout).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 300, null);
        // Back to ten rows and page 1 shows that the list was cleared and reloaded from the start
        // rather than appended to.
        waitFor(() -> rows(list).getCount() == 10);
        assertEquals("1", backend.last(TOPICS).params.get("page"));
    }
}
