/*
 * Exercises writing a forum post and the route to the editor. open() first loads the followed
 * channels into the UserFocusChannel singleton and waits for success, and the send panel's channel
 * list then shows the two channels from setUp. The main tests type into the editor, press send and
 * check the channel panel, the sendPosting parameters and the channel page started afterwards. The
 * last test starts on a channel page instead, where following no channel leads through
 * ChannelDialog to follow one before the editor opens.
 */
package com.fennorix.psdapp.teacher.teacherspeak.posting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.teacher.TeacherTestSupport;
import com.fennorix.psdapp.teacher.teacherspeak.UserFocusChannel;
import com.fennorix.psdapp.teacher.teacherspeak.channel.ChannelDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing a forum post: the forum tab first loads the channels the teacher follows, then opens
 * the editor (or, with none followed, the channel dialog); the post goes to the channel picked on
 * the send panel.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingActivityTest {

    private static final String CHANNELS = "/api/v1/forum/getUserPostGroups.se";
    private static final String SEND = "/api/v1/forum/sendPosting.se";
    private static final String CHANNEL = "/api/v1/forum/getChannelDetailInfo.se";
    private static final String ALL_CHANNELS = "/api/v1/forum/getChannelList.se";
    private static final String FOLLOW = "/api/v1/forum/userAttentionGroup.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        backend = new BackendStandIn()
                .answer(CHANNELS, ok("{\"groupList\":[{\"groupId\":3,\"name\":\"教学心得\"},{\"groupId\":4,\"name\":\"班级管理\"}]}"))
                .answer(SEND, ok("{}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private PostingActivity open() throws Exception {
        // TeacherSpeakFragment.openPosting runs once the followed channels have loaded.
        final AtomicBoolean loaded = new AtomicBoolean();
        UserFocusChannel.getInstance().loadUserFocusChannels(RuntimeEnvironment.getApplication(),
                new UserFocusChannel.LoadUserFocusChannelListener() {
                    @Override
                    public void onChannelsLoaded() {
                        loaded.set(true);
                    }

                    // Only success sets the flag, so if the channel answer fails or is empty,
                    // waitFor never sees it true.
                    @Override
                    public void onLoadFailed() {
                    }

                    @Override
                    public void onChannelsEmpty() {
                    }
                });
        waitFor(loaded::get);
        // Empty title and content extras start the editor blank, so the test's own text is what
        // gets sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostingActivity.class)
                .putExtra("TITLE_PARAM", "").putExtra("CONTENT_PARAM", "");
        return Robolectric.buildActivity(PostingActivity.class, intent).setup().get();
    }

    @Test
    public void thePostGoesToThePickedChannelWhichThenOpens() throws Exception {
        PostingActivity screen = open();
        screen.editor.setTitle("分层作业怎么布置");
        screen.editor.setContent("按三个层次布置");
        // Send does not post yet; it opens the channel panel.
        screen.findViewById(R.id.btn_send_posting).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_select_channel).getVisibility());
        assertNoIdLabels(screen.getWindow().getDecorView());

        ListView channels = (ListView) screen.findViewById(R.id.lv_channel);
        assertEquals(2, channels.getAdapter().getCount());
        assertNoIdLabels(row(channels, 1));
        // Row 1 is the second followed channel, groupId 4, so the post must go there and not to
        // the first one.
        row(channels, 1).findViewById(R.id.btn_select_channel).performClick();
        screen.findViewById(R.id.btn_send_channel_sure).performClick();
        // The editor finishes after the send succeeds; waiting for that ensures the SEND request
        // has been recorded.
        waitFor(screen::isFinishing);

        assertEquals("4", backend.last(SEND).params.get("groupId"));
        assertEquals("分层作业怎么布置", backend.last(SEND).params.get("title"));
        assertEquals("按三个层次布置", backend.last(SEND).params.get("content"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), next.getComponent().getClassName());
        // After sending, the page of the picked channel, 4, is opened.
        assertEquals(4L, next.getLongExtra("channelId", 0));
    }

    @Test
    public void aPostWithoutATitleIsNotOfferedForSending() throws Exception {
        PostingActivity screen = open();
        screen.editor.setContent("按三个层次布置");
        screen.findViewById(R.id.btn_send_posting).performClick();
        // Without a title a toast appears, the channel panel stays hidden and no SEND request is
        // made; last() gives null for a path never requested.
        assertEquals("请输入标题!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.rel_select_channel).getVisibility() != View.VISIBLE);
        assertNull(backend.last(SEND));
    }

    @Test
    public void aTeacherFollowingNoChannelFollowsOneBeforeWriting() throws Exception {
        // No followed channels makes the channel page open ChannelDialog instead of the editor;
        // the dialog lists one channel not yet followed (attention 0).
        backend.answer(CHANNELS, ok("{\"groupList\":[]}"))
                .answer(CHANNEL, ok("{\"groupInfo\":{\"groupId\":3,\"name\":\"教学心得\"}}"))
                .answer(ALL_CHANNELS, ok("{\"groupList\":[{\"groupId\":4,\"name\":\"班级管理\",\"attention\":0}]}"))
                .answer(FOLLOW, ok("{}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class).putExtra("channelId", 3L);
        final ChannelDetailActivity channel = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        channel.findViewById(R.id.iv_post).performClick();
        // The dialog is added by tag, so the test waits for the fragment before reading its view.
        waitFor(() -> channel.getSupportFragmentManager().findFragmentByTag("ChannelDialog") != null);
        final View dialog = channel.getSupportFragmentManager().findFragmentByTag("ChannelDialog").getView();
        final ListView channels = ((RefreshListViewL) dialog.findViewById(R.id.list_channel)).getLoadMoreListView();
        waitFor(() -> ((HeaderViewListAdapter) channels.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertEquals("post", backend.last(ALL_CHANNELS).params.get("groupType"));

        ((HeaderViewListAdapter) channels.getAdapter()).getWrappedAdapter().getView(0, null, channels)
                .findViewById(R.id.tv_focus).performClick();
        // The send button starts enabled, so the row's own answer is what is waited for.
        waitFor(() -> "取消关注".equals(((TextView) ((HeaderViewListAdapter) channels.getAdapter()).getWrappedAdapter()
                .getView(0, null, channels).findViewById(R.id.tv_focus)).getText().toString()));
        assertTrue(dialog.findViewById(R.id.btn_continue_send_posting).isEnabled());
        // Tapping tv_focus sends a follow for groupId 4 with type ok, and the row's label changes
        // once that answer arrives.
        assertEquals("4", backend.last(FOLLOW).params.get("groupId"));
        assertEquals("ok", backend.last(FOLLOW).params.get("type"));

        // Continuing reloads the followed channels, now one, so this answer must be in place
        // before the click for the editor to open.
        backend.answer(CHANNELS, ok("{\"groupList\":[{\"groupId\":4,\"name\":\"班级管理\"}]}"));
        dialog.findViewById(R.id.btn_continue_send_posting).performClick();
        // Other screens the channel page started (its permission request) come first.
        waitFor(() -> {
            // Pops started intents in order and stops at the first that targets PostingActivity;
            // each call consumes one, so earlier ones are skipped.
            Intent next = shadowOf(channel).getNextStartedActivity();
            return next != null && PostingActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
