/*
 * Checks the teacher home's resource, forum and mine tabs against answers for account statistics,
 * resource counts, recommendations, channels and three post lists. setUp records a school with the
 * signed-in teacher, starts the backend and builds the home, so every test begins on a fresh home.
 * Each test clicks a tab button, finds the tab's fragment with tab and waits for its list or text
 * to fill. It then reads rows through the unwrapped adapter and checks which activity a click
 * starts and with which extras.
 */
package com.fennorix.psdapp.teacher;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.login.AppSchoolInfoBusiness;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewY;
import com.fennorix.psdapp.teacher.home.activity.TeacherHomeActivity;
import com.fennorix.psdapp.teacher.myinfo.fragment.MineFragment;
import com.fennorix.psdapp.teacher.myinfo.integral.TeacherIntegrationActivity;
import com.fennorix.psdapp.teacher.resource.activity.MineDataActivity;
import com.fennorix.psdapp.teacher.resource.fragment.DataFragment;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.TeacherTalkArticleInfoActivity;
import com.fennorix.psdapp.teacher.teacherspeak.attention.AttentionFragment;
import com.fennorix.psdapp.teacher.teacherspeak.channel.ChannelDetailActivity;
import com.fennorix.psdapp.teacher.teacherspeak.channel.fragment.ChannelFragment;
import com.fennorix.psdapp.teacher.teacherspeak.choice.ChoiceFragment;
import com.fennorix.psdapp.teacher.teacherspeak.fragment.TeacherSpeakFragment;
import com.fennorix.psdapp.teacher.teacherspeak.mine.MinePostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher home's resource, forum and "mine" tabs and the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTabsTest {

    /**
     * Request paths answered in setUp; the tests read the last request of some of them to check
     * parameters.
     */
    private static final String MY_INFO = "/incentive/userAccount/getUserAccountStatistics.se";
    private static final String COUNTS = "/m/dataCount.se";
    private static final String RECOMMEND = "/m/teacherDataRecommend.se";
    private static final String CHANNELS = "/api/v1/forum/getChannelList.se";
    private static final String FOLLOWED = "/api/v1/forum/getAttentionPostList.se";
    private static final String CHOICE = "/v1/forum-student/posts/group-favorite";
    private static final String TOP = "/v1/forum-student/posts/top";
    /**
     * One post answer with postId 7 in groupId 3, shared by the followed and chosen lists so both
     * show the same title.
     */
    private static final String POST = "{\"postList\":[{\"postId\":7,\"title\":\"分层作业\",\"status\":1,"
            + "\"user\":{\"userId\":2002,\"trueName\":\"王老师\"},\"group\":{\"groupId\":3,\"name\":\"教学心得\"}}]}";
    private BackendStandIn backend;
    private TeacherHomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The login screen leaves the teacher's school behind too.
        AppSchoolInfoBusiness school = new AppSchoolInfoBusiness();
        school.setSchoolName("实验中学");
        // The school name set here is what the mine tab shows as the school.
        TeacherTestSupport.signInTeacher().setSchoolInfo(school);
        backend = new BackendStandIn()
                .answer(MY_INFO, ok("{\"totalPoints\":\"120\",\"medal\":\"3\",\"xuemi\":\"45\",\"incentiveGrade\":{\"gradeName\":\"讲师\"}}"))
                .answer(COUNTS, ok("{\"lessionNum\":4,\"homeworkNum\":9,\"boutiqueNum\":2,\"resourceNum\":3}"))
                .answer(RECOMMEND, ok("{\"list\":[{\"name\":\"分数的意义\",\"subjectid\":2,\"createTime\":1765800000000}]}"))
                .answer(CHANNELS, ok("{\"groupList\":[{\"groupId\":3,\"name\":\"教学心得\",\"attention\":1,\"followerCount\":12,\"postCount\":30}]}"))
                .answer(FOLLOWED, ok(POST))
                .answer(CHOICE, ok(POST))
                .answer(TOP, ok("{\"postList\":[{\"postId\":9,\"title\":\"新学期\",\"replyCount\":4}]}"))
                .begin();
        // LoginActivity.navigateToMain starts the home with a plain intent for a teacher.
        home = Robolectric.buildActivity(TeacherHomeActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theMineTabShowsTheTeachersCountsAndOpensHerPoints() throws Exception {
        home.findViewById(R.id.rb_teacher_mine).performClick();
        final View mine = tab(MineFragment.class).getView();
        // Waiting on totalPoints 120 means the statistics answer has been applied before the other
        // fields are read.
        waitFor(() -> "120".equals(text(mine, R.id.tv_point_count)));
        assertEquals("李老师", text(mine, R.id.tv_name));
        assertEquals("实验中学", text(mine, R.id.tv_school_name));
        // The wealth count shows the xuemi value 45, and the grade shows incentiveGrade's
        // gradeName.
        assertEquals("45", text(mine, R.id.tv_wealth_count));
        assertEquals("讲师", text(mine, R.id.tv_point_grade));

        mine.findViewById(R.id.ll_points).performClick();
        // Clicking the points row starts the points activity, read from the home's shadow.
        assertEquals(TeacherIntegrationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theResourceTabShowsEachCountInItsOwnPlaceAndTheRecommendations() throws Exception {
        home.findViewById(R.id.rb_teacher_data).performClick();
        final View data = tab(DataFragment.class).getView();
        final ListView list = (ListView) data.findViewById(R.id.lv_data);
        // Waits for both the homework count 9 and one recommended row; the list wraps its adapter
        // for headers, so the count is read from the wrapped one.
        waitFor(() -> "9".equals(text(data, R.id.tv_homework_count))
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        // The courseware count shows lessionNum 4.
        assertEquals("4", text(data, R.id.tv_courseware_count));
        // 5 is no single field of the answer: it equals boutiqueNum 2 plus resourceNum 3.
        assertEquals("5", text(data, R.id.tv_recourse_count));
        // The recommended row is built from the wrapped adapter with the list itself as parent.
        View recommended = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("分数的意义", text(recommended, R.id.tv_data_name));

        data.findViewById(R.id.rel_mine_data).performClick();
        assertEquals(MineDataActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theForumOpensOnTheChosenPostsAndOneOpensItsPage() throws Exception {
        home.findViewById(R.id.rb_teacher_speak).performClick();
        // The forum tab opens on its chosen posts, whose refreshable list holds the inner
        // ListView.
        final ListView chosen = ((RefreshListViewY) tab(ChoiceFragment.class).getView().findViewById(R.id.rl_topic)).getLoadMoreListView();
        waitFor(() -> ((HeaderViewListAdapter) chosen.getAdapter()).getWrappedAdapter().getCount() == 1);
        View post = ((HeaderViewListAdapter) chosen.getAdapter()).getWrappedAdapter().getView(0, null, chosen);
        assertEquals("分层作业", text(post, R.id.tv_title));

        // Clicking the row view built here starts the article screen, so the row handles its own
        // click instead of the list's item click.
        post.performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(TeacherTalkArticleInfoActivity.class.getName(), article.getComponent().getClassName());
        // postId 7 from the post answer is passed as a long extra.
        assertEquals(7L, article.getLongExtra("postId", 0));
    }

    @Test
    public void theForumsFollowedAndChannelTabsListTheirPostsAndChannels() throws Exception {
        home.findViewById(R.id.rb_teacher_speak).performClick();
        // Idles the looper so the forum fragment is attached before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View speak = tab(TeacherSpeakFragment.class).getView();
        assertNoIdLabels(speak);
        speak.findViewById(R.id.ll_attention).performClick();
        final ListView followed = ((RefreshListViewL) tab(AttentionFragment.class).getView().findViewById(R.id.rl_topic)).getLoadMoreListView();
        waitFor(() -> ((HeaderViewListAdapter) followed.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertEquals("分层作业", text(((HeaderViewListAdapter) followed.getAdapter()).getWrappedAdapter().getView(0, null, followed), R.id.tv_title));
        // The followed list's first request is page 1.
        assertEquals("1", backend.last(FOLLOWED).params.get("currPage"));
        assertNoIdLabels(((HeaderViewListAdapter) followed.getAdapter()).getWrappedAdapter().getView(0, null, followed));

        speak.findViewById(R.id.ll_channel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView channels = ((RefreshListViewL) tab(ChannelFragment.class).getView().findViewById(R.id.list_channel)).getLoadMoreListView();
        waitFor(() -> ((HeaderViewListAdapter) channels.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertEquals("教学心得", text(((HeaderViewListAdapter) channels.getAdapter()).getWrappedAdapter().getView(0, null, channels), R.id.tv_channel_name));
        // The channel list is requested with groupType all.
        assertEquals("all", backend.last(CHANNELS).params.get("groupType"));

        // Position getHeaderViewsCount() is the first data row after the header views, which holds
        // the only channel.
        channels.performItemClick(null, channels.getHeaderViewsCount(), 0);
        Intent channel = shadowOf(home).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), channel.getComponent().getClassName());
        // The channel's groupId 3 reaches the detail screen as the long extra channelId.
        assertEquals(3L, channel.getLongExtra("channelId", 0));

        speak.findViewById(R.id.iv_myself).performClick();
        // The myself button opens a dialog whose post button starts the own-posts screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_myself_post).performClick();
        assertEquals(MinePostActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private Fragment tab(Class<? extends Fragment> type) {
        // Idles the main looper first so fragment transactions from a tab click are committed
        // before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Fails the test with the simple class name when no fragment of that type is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
