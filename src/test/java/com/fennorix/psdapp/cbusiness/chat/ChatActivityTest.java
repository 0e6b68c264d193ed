package com.fennorix.psdapp.cbusiness.chat;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.common.service.xmpp.XmppConnect;
import com.fennorix.psdapp.common.service.xmpp.XmppConnectionManager;
import com.fennorix.psdapp.common.util.ChatMessageUtil;
import com.google.gson.Gson;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private static Process prosody;
    private XMPPConnection friend;

    @BeforeClass
    public static void startServer() throws Exception {
        // XmppConnectionManager turns smack's debugger on; the console one needs no screen.
        System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
        prosody = LoopbackXmpp.start();
    }

    @AfterClass
    public static void stopServer() {
        if (prosody != null) {
            prosody.destroy();
        }
    }

    @After
    public void tearDown() {
        XmppConnectionManager.getInstance().closeConnection();
        if (friend != null) {
            friend.disconnect();
        }
    }

    @Test
    public void aTextGoesToTheFriendOverXmppAndTheAnswerShowsInTheChat() throws Exception {
        HomeTestSupport.signIn();
        final List<String> received = new CopyOnWriteArrayList<>();
        friend = LoopbackXmpp.login("2002", "secret2002");
        friend.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                received.add(((Message) packet).getBody());
            }
        }, new PacketTypeFilter(Message.class));

        // What the message service does after login: the user's own account on the server.
        XMPPConnection own = XmppConnectionManager.getInstance().getConnection();
        own.connect();
        LoopbackXmpp.register(own, "1001", "secret1001");
        new XmppConnect().run();
        assertTrue(own.isAuthenticated());

        // MessageListActivity opens a friend's chat with these extras.
        Intent intent = new Intent().putExtra("sessionId", "2002").putExtra("sessionName", "李雷").putExtra("sessionType", 0);
        final ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        ((EditText) activity.findViewById(R.id.ev_content)).setText("明天交作业吗");
        activity.findViewById(R.id.but_send).performClick();

        waitFor(() -> received.size() == 1);
        ChatMessage sent = new Gson().fromJson(received.get(0), ChatMessage.class);
        assertEquals("明天交作业吗", sent.getContent());
        assertEquals("1001", sent.getSenderId());
        assertEquals(1, list.getAdapter().getCount());

        ChatMessage answer = new ChatMessage();
        answer.setContent("要交");
        answer.setType(100000);
        answer.setSenderId("2002");
        answer.setSenderName("李雷");
        answer.setReceiverId("1001");
        friend.getChatManager().createChat("1001@" + own.getServiceName(), null).sendMessage(ChatMessageUtil.chatMessageToJson(answer));
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("要交", ((ChatMessage) list.getAdapter().getItem(1)).getContent());
    }
}
