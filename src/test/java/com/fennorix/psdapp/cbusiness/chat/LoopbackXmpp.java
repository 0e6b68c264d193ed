package com.fennorix.psdapp.cbusiness.chat;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

import java.io.File;
import java.net.Socket;

/**
 * Debian's prosody on 127.0.0.1:5222 as the chat server (src/test/resources/prosody). When .ci/run
 * has not started it, start() does; accounts are made by in-band registration.
 */
final class LoopbackXmpp {

    private LoopbackXmpp() {
    }

    /** The server process this call started, or null when one was already listening. */
    static Process start() throws Exception {
        // A server that already answers is reused, and null tells the caller there is nothing to
        // stop.
        if (listening()) {
            return null;
        }
        // The log file's folder must exist before the process output is redirected into it.
        new File("/tmp/psdapp-prosody").mkdirs();
        Process prosody = new ProcessBuilder("prosody", "-F", "--config",
                new File("src/test/resources/prosody/prosody.cfg.lua").getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File("/tmp/psdapp-prosody/log.txt")).start();
        // Polls at most 100 times, 50 ms apart, about 5 seconds. The process is returned even if
        // the port never opened.
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(50);
        }
        return prosody;
    }

    /** A second client on the server's own host name, made if it doesn't exist yet. */
    static XMPPConnection login(String user, String password) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "127.0.0.1");
        config.setSASLAuthenticationEnabled(false);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        register(connection, user, password);
        connection.login(user, password);
        return connection;
    }

    static void register(XMPPConnection connection, String user, String password) {
        try {
            // Any XMPPException is taken to mean the account already exists, so registering twice
            // is harmless.
            connection.getAccountManager().createAccount(user, password);
        } catch (XMPPException exists) {
            // made by an earlier run
        }
    }

    private static boolean listening() {
        // A successful connect means a server is listening. The socket is closed straight away by
        // try-with-resources.
        try (Socket socket = new Socket("127.0.0.1", 5222)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
