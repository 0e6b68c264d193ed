/*
 * Tests ChannelDetailActivity for one channel. The screen loads the channel's details and its post
 * list in two requests keyed by the same group id, shows the details in a list header above the
 * posts, and lets the header's follow button change the follower count. The test follows the
 * channel from that header and checks the label and count that change afterwards.
 */
package com.fennorix.psdapp.teacher.teacherspeak.channel;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * A forum channel opened from the channel list: its header, its posts, and following it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailActivityTest {

    private static final String CHANNEL = "/api/v1/forum/getChannelDetailInfo.se";
    private static final String POSTS = "/api/v1/forum/getChannelDetailPostList.se";
    private static final String FOLLOW = "/api/v1/forum/userAttentionGroup.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        backend = new BackendStandIn()
                .answer(CHANNEL, ok("{\"groupInfo\":{\"groupId\":3,\"name\":\"教学心得\",\"attention\":0,"
                        + "\"followerCount\":12,\"postCount\":30}}"))
                .answer(POSTS, ok("{\"postList\":[{\"postId\":7,\"title\":\"分层作业\",\"status\":1,"
                        + "\"user\":{\"userId\":2002,\"trueName\":\"王老师\"},\"group\":{\"groupId\":3,\"name\":\"教学心得\"}}]}"))
                .answer(FOLLOW, ok("{}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theChannelShowsItsPostsAndIsFollowedFromItsHeader() throws Exception {
        // ChannelFragment passes the channel's group id as "channelId".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class).putExtra("channelId", 3L);
        // The channelId extra is sent to both requests as groupId "3".
        ChannelDetailActivity screen = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.rl_topic)).getLoadMoreListView();
        // Both conditions are needed because the header and the post row come from different
        // answers.
        waitFor(() -> list.getHeaderViewsCount() > 0
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);

        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        assertNoIdLabels(screen.getWindow().getDecorView());
        // The header is final so that the wait after the click can read its follow label and
        // count.
        final View header = adapter.getView(list.getHeaderViewsCount() - 1, null, list);
        assertEquals("教学心得 频道", text(header, R.id.tv_channel_name));
        // The label joins the two counts with fixed text: 12 followers and 30 posts give the exact
        // string expected.
        assertEquals("12人关注| 30帖子", text(header, R.id.tv_count));
        assertEquals("分层作业", text(adapter.getWrappedAdapter().getView(0, null, list), R.id.tv_title));
        assertNoIdLabels(adapter.getWrappedAdapter().getView(0, null, list));
        assertEquals("3", backend.last(CHANNEL).params.get("groupId"));
        assertEquals("3", backend.last(POSTS).params.get("groupId"));

        header.findViewById(R.id.tv_focus).performClick();
        // Once the follow answer returns, the button shows the unfollow label and the follower
        // count rises by one, from 12 to 13, while the post count stays at 30.
        waitFor(() -> "取消关注".equals(text(header, R.id.tv_focus)));
        assertEquals("13人关注| 30帖子", text(header, R.id.tv_count));
        // Following sends type "ok" along with the group id.
        assertEquals("ok", backend.last(FOLLOW).params.get("type"));
    }
}
