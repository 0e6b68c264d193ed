/*
 * Tests the teacher's message box: the list load, where a tap on a row leads, and the read report
 * sent after the tap. setUp pauses the Choreographer, signs a teacher in and grants both storage
 * permissions before any activity is built. Each test registers replies for the box and read
 * paths, builds MessageBoxActivity, and polls until data rows appear. It then taps messagePanel on
 * a row and inspects the intent that was started.
 */
package com.fennorix.psdapp.bus.messageBox;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.homeWork.HomeworkDetailOfTeachActivity;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's message box, which the chat list opens for a teacher. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxActivityTest {

    /**
     * Each path is used both to register a reply and to read back the last request sent to it.
     */
    private static final String BOX = "/m/loadMessageBox.se";
    private static final String READ = "/api/v2/message/banhai-message/read";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Frame callbacks do not run on their own while paused, so they cannot fire in the middle
        // of a test.
        ShadowChoreographer.setPaused(true);
        TeacherTestSupport.signInTeacher();
        // Every screen asks for storage on resume; granted, the ask starts no screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Received messages are listed (chat messages left out); a tap opens the message and marks it read. */
    @Test
    public void aReceivedMessageOpensAndIsMarkedRead() throws Exception {
        // Two messages: M1, which is unread and has an objectID, and M2, of a different
        // messageType; only M1 is expected in the list.
        backend.answer(BOX, ok("{\"list\":["
                + "{\"messageID\":\"M1\",\"fromUserid\":\"U7\",\"fromUserName\":\"王校长\",\"messageContent\":\"秋游通知\","
                + "\"objectID\":\"S3\",\"messageType\":\"507201\",\"sentTime\":\"1749988800000\",\"isRead\":\"0\"},"
                + "{\"messageID\":\"M2\",\"fromUserid\":\"U8\",\"messageContent\":\"你好\",\"messageType\":\"507301\"}]}"));
        // An empty JSON object is enough for the mark-read call to get a successful reply.
        backend.answer(READ, ok("{}"));
        MessageBoxActivity activity = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getVisibility() == View.VISIBLE
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // The box is requested with type 1.
        assertEquals("1", backend.last(BOX).params.get("type"));
        // Data rows are the count minus headers and footers; 1 here means M2 was left out.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View message = row(list, list.getHeaderViewsCount());
        assertEquals("秋游通知", text(message, R.id.tv_content));
        assertEquals("家校联系", text(message, R.id.tv_msgType));
        // isRead of 0 makes the new marker visible.
        assertEquals(View.VISIBLE, message.findViewById(R.id.iv_isNew).getVisibility());

        message.findViewById(R.id.messagePanel).performClick();
        // The intent is read right after the click, so the detail screen starts at once; the read
        // report is asynchronous and is waited for below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchHomDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the message's objectID S3, while the read report carries the
        // messageID M1.
        assertEquals("S3", next.getStringExtra("KEY_MESSAGE_ID"));
        waitFor(() -> backend.last(READ) != null);
        assertEquals("M1", backend.last(READ).params.get("messageId"));
    }

    /** A teacher's paper homework notice opens the homework's detail, which asks for that homework. */
    @Test
    public void aPaperHomeworkNoticeOpensTheDetailOfThatHomework() throws Exception {
        // Both messages share the same type and differ only in id and object, so tapping the
        // second one checks that the row position picks the right message.
        backend.answer(BOX, ok("{\"list\":["
                + "{\"messageID\":\"M3\",\"fromUserid\":\"U7\",\"messageContent\":\"分数练习\",\"objectID\":\"H4\",\"messageType\":\"507001\"},"
                + "{\"messageID\":\"M4\",\"fromUserid\":\"U7\",\"messageContent\":\"小数练习\",\"objectID\":\"H5\",\"messageType\":\"507001\"}]}"));
        backend.answer(READ, ok("{}"));
        // getType 0 is the reply that leads to HomeworkDetailOfTeachActivity, as asserted below.
        backend.answer("/m/homeworktype.se", ok("{\"getType\":\"0\"}"));
        backend.answer("/m/getHomeworkPlatformDelailInfo.se", ok("{\"name\":\"小数练习\",\"chaptername\":\"第三章\"}"));
        MessageBoxActivity activity = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getVisibility() == View.VISIBLE
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        // Headers plus 1 is the second data row, M4 with objectID H5; a wrong index would send H4
        // instead.
        row(list, list.getHeaderViewsCount() + 1).findViewById(R.id.messagePanel).performClick();
        // Here the start waits for the homeworktype reply, so it is polled with peek, which leaves
        // the intent in place for getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("H5", backend.last("/m/homeworktype.se").params.get("homeworkID"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkDetailOfTeachActivity.class.getName(), next.getComponent().getClassName());
        // Building the detail from the captured intent checks that the extras it carries make that
        // screen ask for H5.
        HomeworkDetailOfTeachActivity detail = Robolectric.buildActivity(HomeworkDetailOfTeachActivity.class, next).setup().get();
        waitFor(() -> "第三章".equals(text(detail, R.id.tv_section)));
        assertEquals("H5", backend.last("/m/getHomeworkPlatformDelailInfo.se").params.get("homeworkPlatformId"));
    }
}
