/*
 * Saves one chat session, builds SessionActivity under Robolectric, and checks the four rows it
 * lists, with the chat last. Clicking the chat must start ChatActivity with that session's id and
 * clear the stored unread count. Clicking the first row must start SSchoolNoticeActivity. The
 * session is saved before the activity is built, so the list can hold it once loaded.
 */
package com.fennorix.psdapp.ui.activity.message.inform;

import android.content.Intent;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.message.SSchoolNoticeActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatSession;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionActivityTest {

    @Test
    public void listsTheFixedSessionsAndTheChatsAndOpensThem() throws Exception {
        MyInfoTestSupport.signIn();
        ChatSession chat = new ChatSession();
        chat.setUserId("1001");
        chat.setSessionType(0);
        chat.setSessionId("2001");
        chat.setSessionName("王芳");
        chat.setSubContent("明天见");
        // With 120 unread, the row's count label is expected to read "…" rather than the number.
        chat.setNewMsgNum(120);
        chat.setLastMsgTime(1773000000000L);
        chat.save();

        // setup() takes the activity through create, start and resume and makes it visible, so the
        // list exists when it is looked up.
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // A student sees the school notices, the reminders and the course tips before the chats.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("学校通知", text(row(list, 0), R.id.tv_userName));
        assertEquals("王芳", text(row(list, 3), R.id.tv_userName));
        assertEquals("…", text(row(list, 3), R.id.tv_newNum));

        list.performItemClick(row(list, 3), 3, 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2001", started.getStringExtra("sessionId"));
        // Read back from the database: opening the chat must have set its unread count from 120 to
        // 0.
        assertEquals(0, DataSupport.where("sessionId = ?", "2001").find(ChatSession.class).get(0).getNewMsgNum());

        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(SSchoolNoticeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
