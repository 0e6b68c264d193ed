/*
 * Lazily creates a singleton that holds one shared XMPPConnection in static fields. On first use,
 * getConnection registers Smack IQ and extension parsers and builds the connection from the ResBox
 * host, port and service name. The configuration turns off SASL, TLS and Smack reconnection, and
 * sets roster subscriptions to manual. closeConnection disconnects and clears the connection, so
 * the next getConnection call builds a new one; the connect classes and the reconnect timer rely
 * on this cycle.
 */
package com.fennorix.psdapp.common.service.xmpp;

import com.fennorix.android.util.Log;
import com.fennorix.psdapp.common.http.ResBox;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MessageEventProvider;
import org.jivesoftware.smackx.provider.MultipleAddressesProvider;
import org.jivesoftware.smackx.provider.RosterExchangeProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;
import org.jivesoftware.smackx.search.UserSearch;

public class XmppConnectionManager {
	private static XmppConnectionManager instance;
	private static XMPPConnection connection;
	/**
	 * When set, this listener is detached from the connection before disconnecting, so a
	 * deliberate close does not trigger its reconnect timer.
	 */
	private static XmppConnectionListener connectionListener;
	private static ConnectionConfiguration config;

	private XmppConnectionManager() {
	}

	public static XmppConnectionManager getInstance() {
		// A plain null check with no locking creates the instance on first call.
		if (instance == null) {
			instance = new XmppConnectionManager();
		}
		return instance;
	}

	public XMPPConnection getConnection() {
		if (connection == null) {
			// Static Smack flag that turns on debug output for connections created from then on.
			Connection.DEBUG_ENABLED = true;
			// Runs on every rebuild. Providers are keyed by element name and namespace, so
			// repeated registrations replace earlier ones instead of piling up.
			registerProviders(ProviderManager.getInstance());
			config = new ConnectionConfiguration(ResBox.getInstance()
					.getXmppHost(), ResBox.getInstance().getXmppPort(),
					ResBox.getInstance().getXmppServiceName());
			// With SASL disabled, Smack uses non-SASL authentication at login.
			config.setSASLAuthenticationEnabled(false);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			// Smack will not reconnect by itself. XmppConnectionListener's timer handles
			// reconnection instead.
			config.setReconnectionAllowed(false); // 手动关闭自动连接，自己处理
			config.setSendPresence(true);
			// Static roster default that applies to rosters created afterward. Manual mode leaves
			// subscription requests to the app instead of accepting or rejecting them
			// automatically.
			Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
			connection = new XMPPConnection(config);
		}
		return connection;
	}

	/**
	 * Does nothing when no connection exists, so repeated calls are harmless.
	 */
	public void closeConnection() {
		if (connection != null) {
			try {
				if (connectionListener != null) {
					connection.removeConnectionListener(connectionListener);
				}
				// Any exception from removing the listener or disconnecting is swallowed, so the
				// fields below are always cleared.
				connection.disconnect();
				Log.error("销毁移除xmpp连接监听",
						"执行");
			} catch (Exception e) {
			}
			// Nulling the connection makes the next getConnection call build a new connection with
			// a new configuration.
			connection = null;
			connectionListener = null;
		}
	}

	/**
	 * Maps each XML element name and namespace pair to the parser Smack uses for incoming IQ
	 * payloads or packet extensions.
	 */
	public void registerProviders(ProviderManager pm) {
		pm.addIQProvider("query", "jabber:iq:private",
				new PrivateDataManager.PrivateDataIQProvider());
		try {
			// Looked up by reflection. If the class is missing, the time IQ parser is skipped
			// silently.
			pm.addIQProvider("query", "jabber:iq:time",
					Class.forName("org.jivesoftware.smackx.packet.Time"));
		} catch (ClassNotFoundException e) {
		}
		pm.addExtensionProvider("html",
				"http://jabber.org/protocol/xhtml-im",
				new XHTMLExtensionProvider());

		pm.addExtensionProvider("x", "jabber:x:roster",
				new RosterExchangeProvider());

		pm.addExtensionProvider("x", "jabber:x:event",
				new MessageEventProvider());

		// The five chat-state elements share one namespace, and each needs its own registration
		// because lookup is by element name.
		pm.addExtensionProvider("active",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("composing",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("paused",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("inactive",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("gone",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());

		pm.addIQProvider("si", "http://jabber.org/protocol/si",
				new StreamInitiationProvider());

		pm.addExtensionProvider("x", "jabber:x:conference",
				new GroupChatInvitation.Provider());

		pm.addIQProvider("query", "http://jabber.org/protocol/disco#items",
				new DiscoverItemsProvider());

		pm.addIQProvider("query", "http://jabber.org/protocol/disco#info",
				new DiscoverInfoProvider());

		pm.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());

		pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user",
				new MUCUserProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin",
				new MUCAdminProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner",
				new MUCOwnerProvider());

		pm.addExtensionProvider("x", "jabber:x:delay",
				new DelayInformationProvider());
		try {
			// Like the time parser, the version IQ parser is registered only when the class is
			// found.
			pm.addIQProvider("query", "jabber:iq:version", Class
					.forName("org.jivesoftware.smackx.packet.Version"));
		} catch (ClassNotFoundException e) {
		}

		pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());

		// The offline namespace is registered twice: as an IQ for offline-message requests and as
		// a message extension carrying offline-message info.
		pm.addIQProvider("offline", "http://jabber.org/protocol/offline",
				new OfflineMessageRequest.Provider());

		pm.addExtensionProvider("offline",
				"http://jabber.org/protocol/offline",
				new OfflineMessageInfo.Provider());

		pm.addIQProvider("query","jabber:iq:last",new LastActivity.Provider());
		pm.addIQProvider("query", "jabber:iq:search",
				new UserSearch.Provider());

		pm.addIQProvider("sharedgroup",
				"http://www.jivesoftware.org/protocol/sharedgroup",
				new SharedGroupsInfo.Provider());

		pm.addExtensionProvider("addresses",
				"http://jabber.org/protocol/address",
				new MultipleAddressesProvider());
	}
}
