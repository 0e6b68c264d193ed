/*
 * Brings the shared XMPP connection online from a Runnable. If the connection is already
 * authenticated, it only announces available presence again. Otherwise it connects when needed and
 * logs in with the credentials from Token. After a successful login it attaches a sending listener
 * limited to Message packets and a chat listener. Any exception closes the shared connection
 * through XmppConnectionManager, so the next getConnection call builds a new one.
 */
package com.fennorix.psdapp.common.service.xmpp;

import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.http.Token;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class XmppConnect implements Runnable {
	@Override
	public void run() {
		try {
			XMPPConnection connection = XmppConnectionManager.getInstance()
					.getConnection();
			// An authenticated connection already has the listeners from its earlier login, so
			// only presence is resent here.
			if (connection.isAuthenticated()) {
				sendPresence(connection);
			} else {
				// Skips connect when the socket is already up, for example after an earlier login
				// that failed, and goes straight to login.
				if (!connection.isConnected()) {
					connection.connect();
				}
				// Listeners are added only after a fresh login that returned true, never on the
				// presence-only branch.
				boolean success = login(connection);
				if (success) {
					addSendingListener(connection);
					addChatListener(connection);
				}
			}
		} catch (Exception e) {
			Log.error("XmppConnect", "xmpp连接失败");
			// Closing nulls the manager's connection, so the next run starts with a new
			// XMPPConnection.
			XmppConnectionManager.getInstance().closeConnection();
		}
	}

	/**
	 * Returns false without contacting the server when the user id or the XMPP password is empty.
	 * A server rejection is thrown as XMPPException and caught in run.
	 */
	private boolean login(XMPPConnection connection) throws XMPPException {
		boolean flag = false;
		if (Util.isEmpty(Token.getUserId())
				|| Util.isEmpty(Token.getXmppPwd())) {
			Log.error("XmppConnect", "xmpp登录失败");
		} else {
			connection.login(Token.getUserId(),
					Token.getXmppPwd());
			flag = true;
		}
		return flag;
	}

	private void addChatListener(XMPPConnection connection) {
		connection.getChatManager().addChatListener(
				new EduChatManagerListener(PsdApplication.getContext()));
	}

	private void addSendingListener(XMPPConnection connection) {
		connection.addPacketSendingListener(
				XmppSendMessage.getNoOpListener(), new PacketFilter() {
					public boolean accept(Packet packet) {
						// Matches the exact class name, so only plain Message packets reach the
						// no-op listener and subclasses of Message do not.
						if (packet.getClass().getName()
								.equals("org.jivesoftware.smack.packet.Message")) {
							return true;
						}
						return false;
					}
				});
	}

	private void sendPresence(XMPPConnection connection) {
		Presence presence = new Presence(Presence.Type.available);
		connection.sendPacket(presence);
	}
}
