package com.fennorix.psdapp.cbusiness.chat;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordAudio;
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
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.holdToRecord;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.touch;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private static final String UPLOAD_VOICE = "/m/file/upload.se";
    /**
     * Null when a server was already listening, in which case stopServer leaves it running.
     */
    private static Process prosody;
    /**
     * The friend's own client, separate from the app's connection. It is set by signInWithFriend
     * and disconnected after each test.
     */
    private XMPPConnection friend;
    private BackendStandIn backend;

    @BeforeClass
    public static void startServer() throws Exception {
        // XmppConnectionManager turns smack's debugger on; the console one needs no screen.
        System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
        // Started once for all tests. Accounts persist on the server, which is why register
        // tolerates existing ones.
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
        // XmppConnectionManager is a single instance shared across tests, so its connection is
        // closed here explicitly. Only the voice test creates a backend, hence the null check.
        XmppConnectionManager.getInstance().closeConnection();
        if (friend != null) {
            friend.disconnect();
        }
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void aTextGoesToTheFriendOverXmppAndTheAnswerShowsInTheChat() throws Exception {
        // Thread-safe list because the packet listener adds from smack's reader thread while the
        // test thread polls it.
        final List<String> received = new CopyOnWriteArrayList<>();
        XMPPConnection own = signInWithFriend(received);
        final ChatActivity activity = openChatWithFriend();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        ((EditText) activity.findViewById(R.id.ev_content)).setText("明天交作业吗");
        activity.findViewById(R.id.but_send).performClick();

        waitFor(() -> received.size() == 1);
        ChatMessage sent = new Gson().fromJson(received.get(0), ChatMessage.class);
        assertEquals("明天交作业吗", sent.getContent());
        // 1001 is the account the app's connection registers and logs in with in signInWithFriend.
        assertEquals("1001", sent.getSenderId());
        // The sent message shows in the list at once as the first row.
        assertEquals(1, list.getAdapter().getCount());

        ChatMessage answer = new ChatMessage();
        answer.setContent("要交");
        answer.setType(100000);
        answer.setSenderId("2002");
        answer.setSenderName("李雷");
        answer.setReceiverId("1001");
        // Addressed to 1001 on the server's service name, with a JSON body built by
        // ChatMessageUtil, which is what the app parses from incoming messages.
        friend.getChatManager().createChat("1001@" + own.getServiceName(), null).sendMessage(ChatMessageUtil.chatMessageToJson(answer));
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("要交", ((ChatMessage) list.getAdapter().getItem(1)).getContent());
    }

    @Test
    public void theTalkToggleShowsTheHoldButtonWhoseRecordingGoesToTheFriendAsVoice() throws Exception {
        // The upload answer's path is what ends up at the end of the voice message's cUrl.
        backend = new BackendStandIn().answer(UPLOAD_VOICE, ok("{\"path\":\"voice/42.amr\"}")).begin();
        // Granted up front so the recorder and the file writes are not stopped by permission
        // checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        final List<String> received = new CopyOnWriteArrayList<>();
        signInWithFriend(received);
        ChatActivity activity = openChatWithFriend();
        Button toggle = (Button) activity.findViewById(R.id.but_send_recorder);
        View panel = activity.findViewById(R.id.addRecordPanel);
        View hold = activity.findViewById(R.id.but_record);
        View text = activity.findViewById(R.id.ev_content);

        // The first toggle swaps the text field for the hold button and relabels the toggle.
        toggle.performClick();
        assertTrue(hold.isShown());
        assertFalse(text.isShown());
        assertEquals("文字", toggle.getText().toString());

        // The press starts a recording, whose file path RecordAudio then reports. The release
        // below ends it and sends it.
        holdToRecord(hold);
        // Robolectric's MediaRecorder writes nothing: the test puts the microphone's bytes in its file.
        File recording = new File(RecordAudio.getInstance(null, null).getFilePath());
        // Writes a few AMR header bytes so the file has content when the release triggers the
        // upload.
        Files.write(recording.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        touch(hold, MotionEvent.ACTION_UP);

        waitFor(() -> received.size() == 1);
        ChatMessage voice = new Gson().fromJson(received.get(0), ChatMessage.class);
        assertEquals(100002, voice.getType());
        assertTrue(voice.getContent(), voice.getContent().startsWith("[对讲]:"));
        assertTrue(voice.getcUrl(), voice.getcUrl().endsWith("filePath=voice/42.amr"));
        // The upload names the recording's file in the profile_picture0 field.
        assertEquals(recording.getName(), backend.last(UPLOAD_VOICE).params.get("profile_picture0"));

        // Toggling back restores the text field and hides the whole record panel.
        toggle.performClick();
        assertTrue(text.isShown());
        assertFalse(panel.isShown());
        assertEquals("对讲", toggle.getText().toString());
    }

    /** The student signed in to the chat server as the message service leaves it; the friend 2002 collects what reaches him. */
    private XMPPConnection signInWithFriend(final List<String> received) throws Exception {
        // The app sign-in comes first. The friend then logs in and collects only Message packets,
        // keeping each one's body.
        HomeTestSupport.signIn();
        friend = LoopbackXmpp.login("2002", "secret2002");
        friend.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                received.add(((Message) packet).getBody());
            }
        }, new PacketTypeFilter(Message.class));

        // What the message service does after login: the user's own account on the server.
        XMPPConnection own = XmppConnectionManager.getInstance().getConnection();
        // Connected before registering because in-band registration needs an open stream.
        // XmppConnect then logs that connection in, as the assertion checks.
        own.connect();
        LoopbackXmpp.register(own, "1001", "secret1001");
        new XmppConnect().run();
        assertTrue(own.isAuthenticated());
        return own;
    }

    /** MessageListActivity opens a friend's chat with these extras. */
    private static ChatActivity openChatWithFriend() {
        // sessionId and sessionName identify the friend 2002 whose chat opens.
        Intent intent = new Intent().putExtra("sessionId", "2002").putExtra("sessionName", "李雷").putExtra("sessionType", 0);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }
}
