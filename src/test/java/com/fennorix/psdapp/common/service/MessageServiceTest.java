/*
 * Runs the chat service against a real XMPP server process on loopback port 5222, started from the
 * test config only when nothing is listening there yet. Each test signs in, sets the XMPP password
 * on the shared user, and registers account 1001 over a separate plain connection before the app
 * connects. The first test starts MessageService and waits for the shared connection from
 * XmppConnectionManager to authenticate. It then sends the logout broadcast and checks that the
 * connection closed and that destroy unregistered the receiver. The second test calls the
 * connection listener's connectionClosed directly and waits for a new authenticated connection.
 * tearDown closes the shared connection and stops the server process if this run started it.
 */
package com.fennorix.psdapp.common.service;

import android.content.Intent;
import android.os.Looper;

import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.common.service.xmpp.XmppConnectionListener;
import com.fennorix.psdapp.common.service.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.Socket;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen starts MessageService after login: it signs the user in to the chat server
 * (Debian's prosody on loopback, src/test/resources/prosody) and signs out on the logout broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    /**
     * Set only when this class started the server; it stays null when one was already listening,
     * so tearDown leaves a server it did not start running.
     */
    private Process prosody;

    @After
    public void tearDown() {
        // The connection manager is a singleton, so closing its connection here keeps one test's
        // session from carrying into the next.
        XmppConnectionManager.getInstance().closeConnection();
        if (prosody != null) {
            prosody.destroy();
        }
    }

    @Test
    public void theServiceSignsInToTheChatServerAndOutOnLogout() throws Exception {
        // Smack reads this property when it makes a connection, so it must be set before any
        // connection exists; traffic is then printed to the console.
        System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
        startChatServer();
        MyInfoTestSupport.signIn();
        // Token and XMPP password are set on the shared user before the service starts; the
        // password must match the one registered below for the sign-in to succeed.
        AppUserConstant.getUser().setSessionToken("token1001");
        AppUserConstant.getUser().setXmppPwd("secret1001");
        register("1001", "secret1001");

        // The connection is fetched before the service starts, and the test relies on the service
        // signing in on this same object so that it can check it after logout.
        XMPPConnection own = XmppConnectionManager.getInstance().getConnection();
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageService.class)).create().startCommand(0, 1);
        MyInfoTestSupport.waitFor(own::isAuthenticated);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.edu.action.broadcast.logout"));
        // The broadcast is delivered on the main looper, so that looper is idled before the
        // connection state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(own.isConnected());
        service.destroy();
        // After destroy, no registered receiver may still filter the logout action, which shows
        // the service unregisters the receiver it registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getIntentFilter().hasAction("com.edu.action.broadcast.logout")));
    }

    @Test
    public void aClosedConnectionAsksTheBackendAndSignsInAgain() throws Exception {
        System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
        startChatServer();
        MyInfoTestSupport.signIn();
        AppUserConstant.getUser().setXmppPwd("secret1001");
        register("1001", "secret1001");
        // A null data body is enough here; the listener only needs this request answered before it
        // reconnects.
        BackendStandIn backend = new BackendStandIn().answer("/msg/recRequest.se", MyInfoTestSupport.ok("null")).begin();
        try {
            // The listener waits 5 s, asks the backend, then connects and signs in again.
            new XmppConnectionListener().connectionClosed();
            // getConnection() is called anew on each poll rather than held, so the check covers a
            // connection made by the reconnect.
            MyInfoTestSupport.waitFor(() -> XmppConnectionManager.getInstance().getConnection().isAuthenticated());
        } finally {
            // The backend is stopped in finally even when the wait times out, so the next test can
            // begin its own.
            backend.stop();
        }
    }

    private void startChatServer() throws Exception {
        // Any server already on port 5222, for example one left by an earlier run, is reused, and
        // no process is started.
        if (listening()) {
            return;
        }
        // redirectOutput opens its file at start(), which throws if this directory does not exist.
        new File("/tmp/psdapp-prosody").mkdirs();
        prosody = new ProcessBuilder("prosody", "-F", "--config",
                new File("src/test/resources/prosody/prosody.cfg.lua").getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File("/tmp/psdapp-prosody/log.txt")).start();
        // Polls up to 100 times at 50 ms, about 5 s, for the port to accept; if it never does, the
        // method still returns without error.
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(50);
        }
    }

    /** The account the school's backend makes on the chat server, on the host the app names. */
    private static void register(String user, String password) throws Exception {
        // Connects to loopback with the service name localhost, with SASL and TLS turned off for
        // this plain registration connection.
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
        config.setSASLAuthenticationEnabled(false);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        try {
            connection.getAccountManager().createAccount(user, password);
        } catch (XMPPException exists) {
            // made by an earlier run
        }
        // The registering connection is closed before the app connects with the same account.
        connection.disconnect();
    }

    private static boolean listening() {
        // A successful TCP connect is the whole check; try-with-resources closes the socket at
        // once.
        try (Socket socket = new Socket("127.0.0.1", 5222)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
