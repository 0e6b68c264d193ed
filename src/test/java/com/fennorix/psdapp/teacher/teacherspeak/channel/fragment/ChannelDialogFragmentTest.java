/*
 * Tests the channel picker that the forum tab's post button opens for a teacher who follows no
 * channel, starting from TeacherHomeActivity. openPicker switches to the forum tab and idles the
 * main looper so TeacherSpeakFragment has its view. It then taps that fragment's post button and
 * waits for the ChannelDialogFragment tagged "ChannelDialog". The first test follows the one
 * listed channel from its row. It then registers a new followed-channels answer so that the
 * continue button leads to PostingActivity. The second test makes the first channel load fail and
 * checks that the retry asks for posting channels again.
 */
package com.fennorix.psdapp.teacher.teacherspeak.channel.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.teacher.TeacherTestSupport;
import com.fennorix.psdapp.teacher.home.activity.TeacherHomeActivity;
import com.fennorix.psdapp.teacher.teacherspeak.fragment.TeacherSpeakFragment;
import com.fennorix.psdapp.teacher.teacherspeak.posting.activity.PostingActivity;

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
import static com.fennorix.psdapp.teacher.TeacherTestSupport.fail;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forum's post button for a teacher who follows no channel yet: the channel picker, following
 * one there, and going on to write the post.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelDialogFragmentTest {

    private static final String FOLLOWED = "/api/v1/forum/getUserPostGroups.se";
    private static final String CHANNELS = "/api/v1/forum/getChannelList.se";
    private static final String FOLLOW = "/api/v1/forum/userAttentionGroup.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // Permissions are granted before any activity is built, so checks made when the home or
        // posting screen opens already see them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        // The followed-channels list starts empty, which is the case that leads to the picker; the
        // channel list holds one channel with attention 0, so its row starts unfollowed.
        backend = new BackendStandIn()
                .answer(FOLLOWED, ok("{\"groupList\":[]}"))
                .answer(CHANNELS, ok("{\"groupList\":[{\"groupId\":3,\"name\":\"教学心得\",\"attention\":0,\"followerCount\":12,\"postCount\":30}]}"))
                .answer(FOLLOW, ok("{}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aChannelFollowedInThePickerLetsThePostBeWritten() throws Exception {
        // LoginActivity.navigateToMain starts the home with a plain intent for a teacher.
        TeacherHomeActivity home = Robolectric.buildActivity(TeacherHomeActivity.class, new Intent()).setup().get();
        View dialog = openPicker(home);
        assertNoIdLabels(dialog);
        ListView list = ((RefreshListViewL) dialog.findViewById(R.id.list_channel)).getLoadMoreListView();
        // The adapter is checked for null before counting, because it may not be set until the
        // channel answer arrives.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        // The picker asks for channels with groupType "post".
        assertEquals("post", backend.last(CHANNELS).params.get("groupType"));
        // rows() unwraps a HeaderViewListAdapter when the list has headers and otherwise uses the
        // adapter as it is.
        View row = rows(list).getView(0, null, list);
        assertEquals("教学心得", text(row, R.id.tv_channel_name));
        assertEquals("+关注", text(row, R.id.tv_focus));

        row.findViewById(R.id.tv_focus).performClick();
        // The send button starts enabled, so the row's own answer is what is waited for.
        waitFor(() -> "取消关注".equals(text(rows(list).getView(0, null, list), R.id.tv_focus)));
        assertTrue(dialog.findViewById(R.id.btn_continue_send_posting).isEnabled());
        // The follow request names the row's group id 3 with type "ok".
        assertEquals("3", backend.last(FOLLOW).params.get("groupId"));
        assertEquals("ok", backend.last(FOLLOW).params.get("type"));

        // Changed before continue is pressed, so the followed-channels request that follows
        // returns channel 3 instead of the empty list from setUp.
        backend.answer(FOLLOWED, ok("{\"groupList\":[{\"groupId\":3,\"name\":\"教学心得\"}]}"));
        dialog.findViewById(R.id.btn_continue_send_posting).performClick();
        // peekNextStartedActivity leaves the intent in place, so the wait does not consume it and
        // the assertion below can still read it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(PostingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The post button of the teachers' forum tab opens the channel picker. */
    private static View openPicker(TeacherHomeActivity home) throws Exception {
        home.findViewById(R.id.rb_teacher_speak).performClick();
        // Idling the main looper runs the tab switch's fragment work, so TeacherSpeakFragment is
        // attached with a view before the loop looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        // The post button is tapped on every TeacherSpeakFragment found; if none is attached
        // nothing is clicked, and the wait below never sees the picker.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeacherSpeakFragment) {
                f.getView().findViewById(R.id.iv_post).performClick();
            }
        }
        // Both the fragment and its view are waited for, because the view exists only some time
        // after the fragment is added.
        waitFor(() -> picker(home) != null && picker(home).getView() != null);
        return picker(home).getView();
    }

    @Test
    public void theRetryAfterAFailedFirstLoadAsksForThePostingChannels() throws Exception {
        // The first channel request gets a failure answer, and the test then waits for the error
        // refresh view to be shown.
        backend.answer(CHANNELS, fail("网络错误"));
        TeacherHomeActivity home = Robolectric.buildActivity(TeacherHomeActivity.class, new Intent()).setup().get();
        View dialog = openPicker(home);
        waitFor(() -> dialog.findViewById(R.id.tv_error_refresh).isShown());

        // The answer is swapped before retry is tapped, so the retried request gets one channel.
        backend.answer(CHANNELS, ok("{\"groupList\":[{\"groupId\":3,\"name\":\"教学心得\",\"attention\":0}]}"));
        dialog.findViewById(R.id.tv_error_refresh).performClick();
        ListView list = ((RefreshListViewL) dialog.findViewById(R.id.list_channel)).getLoadMoreListView();
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        // The retry sends the same groupType "post" as the first load.
        assertEquals("post", backend.last(CHANNELS).params.get("groupType"));
    }

    private static ChannelDialogFragment picker(TeacherHomeActivity home) {
        // Looked up by the tag the picker is shown under; this is null until the picker has been
        // added.
        return (ChannelDialogFragment) home.getSupportFragmentManager().findFragmentByTag("ChannelDialog");
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
