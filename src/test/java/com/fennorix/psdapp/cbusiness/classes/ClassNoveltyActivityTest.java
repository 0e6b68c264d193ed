package com.fennorix.psdapp.cbusiness.classes;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassNoveltyActivityTest {

    private static final String REPORT = "/api/v1/homework/getClassLastweekReport.se";
    private static final String CLASS = "/api/v2/banhai-class";
    private static final String NEWS = "/api/v1/class-news/getNews.se";
    private static final String PRAISE = "/api/v1/class-news/userPraise.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        // Four answers: last week's report figures, the class details, one news item with no
        // praises, and the praise call's reply raising the item to one praise.
        backend = new BackendStandIn()
                .answer(REPORT, ok("{\"teacherAssignHomework\":4,\"studentSubmitHomework\":30,\"weaknessKnowledge\":2,\"classWrongQuestion\":9}"))
                .answer(CLASS, ok("{\"banhaiClass\":{\"inviteCode\":\"AB12CD\",\"gradeId\":8}}"))
                .answer(NEWS, ok("{\"news\":[{\"newsId\":55,\"eventType\":\"fightFirst\",\"content\":\"@李雷:抢到了作业第一\","
                        + "\"createTime\":\"1765699200000\",\"praiseNum\":0,\"praises\":[]}]}"))
                .answer(PRAISE, ok("{\"newsId\":55,\"praiseNum\":1,\"praises\":[{\"userId\":1001,\"trueName\":\"韩梅梅\"}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theTabShowsLastWeekAndTheNewsAndPraisesAnItem() throws Exception {
        // MainActivity's TabHost starts the tab with a plain intent.
        final ClassNoveltyActivity activity = Robolectric.buildActivity(ClassNoveltyActivity.class, new Intent()).setup().get();
        final RefreshListViewL list = (RefreshListViewL) activity.findViewById(R.id.lv_class);
        final ClassNoveityAdapter adapter = adapterOf(list);
        // The news list and the report header load separately, so each is waited for on its own.
        waitFor(() -> adapter.getCount() == 1);
        waitFor(() -> "4".equals(text(activity, R.id.tv_arranged_homework)));
        assertEquals("30", text(activity, R.id.tv_upload_homework));
        assertEquals("9", text(activity, R.id.tv_class_wrong));
        // The intent holds no class id, so the 301 in the request comes from the signed-in
        // session.
        assertEquals("301", backend.last(NEWS).params.get("classId"));

        View row = adapter.getView(0, null, new FrameLayout(activity));
        // "@李雷:抢到了作业第一" is shown as "李雷抢到了作业第一", with both the @ and the colon after the name
        // removed.
        assertEquals("李雷抢到了作业第一", ((TextView) row.findViewById(R.id.tv_class_title)).getText().toString());
        // The praise button sends the item's newsId and updates the item in place from the reply.
        row.findViewById(R.id.tv_class_opreate).performClick();
        waitFor(() -> adapter.getItem(0).getPraiseNum() == 1);
        assertEquals("55", backend.last(PRAISE).params.get("id"));
        assertEquals("韩梅梅等1人觉得很赞", adapter.getItem(0).getPrasiserAll());
        // A freshly built row for the praised item has its praise button disabled.
        assertFalse(adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.tv_class_opreate).isEnabled());
    }

    @Test
    public void aMentionWithoutAColonShowsItsText() throws Exception {
        // Overrides setUp's news answer with a mention that has no colon after the name.
        backend.answer(NEWS, ok("{\"news\":[{\"newsId\":56,\"eventType\":\"fightFirst\",\"content\":\"老师表扬了@李雷\","
                + "\"createTime\":\"1765699200000\",\"praiseNum\":0,\"praises\":[]}]}"));
        final ClassNoveltyActivity activity = Robolectric.buildActivity(ClassNoveltyActivity.class, new Intent()).setup().get();
        final ClassNoveityAdapter adapter = adapterOf((RefreshListViewL) activity.findViewById(R.id.lv_class));
        waitFor(() -> adapter.getCount() == 1);
        View row = adapter.getView(0, null, new FrameLayout(activity));
        // Only the @ is removed when no colon follows the name.
        assertEquals("老师表扬了李雷", ((TextView) row.findViewById(R.id.tv_class_title)).getText().toString());
    }

    @Test
    public void theHeaderOpensTheClassPopularityWhichRanksThePraised() throws Exception {
        // The podium answer holds one group with count 1, so only the first place is shown and the
        // second stays INVISIBLE.
        backend.answer("/v1/praise/getClassPraiseRankTopThree.se", ok("{\"list\":[{\"bePraisedNum\":12,\"count\":1,\"users\":[{\"userId\":7,\"trueName\":\"李雷\"}]}]}"))
                .answer("/v1/praise/getClassPraiseRank.se", ok("{\"list\":[{\"userId\":7,\"trueName\":\"李雷\",\"rank\":1,\"bePraisedNum\":12},"
                        + "{\"userId\":1001,\"trueName\":\"韩梅梅\",\"rank\":2,\"bePraisedNum\":3}]}"));
        ClassNoveltyActivity activity = Robolectric.buildActivity(ClassNoveltyActivity.class, new Intent()).setup().get();
        // The header holding the popularity entry appears only after loading, so the test polls
        // for it.
        waitFor(() -> activity.findViewById(R.id.rl_class_popular) != null);
        activity.findViewById(R.id.rl_class_popular).performClick();
        Intent popular = shadowOf(activity).getNextStartedActivity();
        assertEquals("301", popular.getStringExtra("classId"));

        // The started intent is used as is to build the popularity screen, carrying the class id
        // over.
        final ClassPopularityActivity popularity = Robolectric.buildActivity(ClassPopularityActivity.class, popular).setup().get();
        final android.widget.ListView rank = (android.widget.ListView) popularity.findViewById(R.id.lv_class_popular);
        // The rank list and the podium load independently; wait for both answers.
        waitFor(() -> rank.getAdapter() != null && rank.getAdapter().getCount() >= 2
                && popularity.findViewById(R.id.ll_rank_second).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, popularity.findViewById(R.id.ll_rank_first).getVisibility());
        assertEquals(View.INVISIBLE, popularity.findViewById(R.id.ll_rank_second).getVisibility());
        assertEquals("301", backend.last("/v1/praise/getClassPraiseRank.se").params.get("classId"));
    }

    private static ClassNoveityAdapter adapterOf(RefreshListViewL list) {
        // Unwraps the HeaderViewListAdapter the list adds around the screen's adapter.
        android.widget.ListAdapter adapter = list.getLoadMoreListView().getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (ClassNoveityAdapter) adapter;
    }

    private static String text(ClassNoveltyActivity activity, int id) {
        // Returns null instead of failing when the view is not there yet, so waitFor can poll
        // before the header exists.
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
