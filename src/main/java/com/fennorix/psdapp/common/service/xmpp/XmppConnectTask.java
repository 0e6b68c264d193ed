/*
 * Runs the same connect and login sequence as XmppConnect on a background thread. It turns the
 * outcome into an integer code that is handed to the UI thread, where handleResult logs it and
 * sends an ordered networkFault broadcast with a message and an online flag. The codes are 6
 * (already online), 0 (fresh login), -1 (missing credentials), 3 (login rejected with 401 or 403),
 * 4 (any other XMPPException) and 5 (any other exception). Every exception closes the shared
 * connection before it is classified.
 */
package com.fennorix.psdapp.common.service.xmpp;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.http.Token;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;

public class XmppConnectTask extends AsyncTask {
	/**
	 * When null, the application context is used instead, both for the chat listener and for
	 * broadcasts. showNetworkFault stores that fallback here.
	 */
	private Context context;

	@Override
	protected Object doInBackground(Object[] params) {
		return connect((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// connect returns only Integer codes, so this cast always matches.
		handleResult((Integer) result);
	}

	protected Integer connect(String... args) {
		try {
			XMPPConnection connection = XmppConnectionManager.getInstance()
					.getConnection();
			// Both checks are needed because a connection can be connected without being
			// authenticated, for example after the -1 branch below.
			if (connection.isConnected() && connection.isAuthenticated()) {
				Presence presence = new Presence(Presence.Type.available);
				connection.sendPacket(presence);
				return 6;// 已经在线
			} else {
				Log.error("XmppConnectTask", "开始XMPP连接.......");
				if (!connection.isConnected()) {
					connection.connect();
				}
				// Returns -1 after connecting but before login, which leaves the connection
				// connected but unauthenticated.
				if ((Util.isEmpty(Token
						.getUserId()))
						|| (Util.isEmpty(Token
								.getXmppPwd()))) {
					Log.error("XmppConnectTask", "没有XMPP的账号和密码...");
					return -1;// "没有XMPP的账号和密码"
				} else {
					connection.login(Token.getUserId(),
							Token.getXmppPwd());
					// Presence is sent explicitly right after login rather than left to the
					// connection.
					Presence presence = new Presence(Presence.Type.available);
					connection.sendPacket(presence);
					connection.addPacketSendingListener(
							XmppSendMessage.getNoOpListener(), new PacketFilter() {

								@Override
								public boolean accept(Packet packet) {
									if (packet.getClass()
											.getName()
											.equals("org.jivesoftware.smack.packet.Message")) {
										return true;
									}
									return false;
								}
							});
				}
				// Reached only after a successful login, because the missing-credentials branch
				// has already returned.
				connection.getChatManager().addChatListener(
						new EduChatManagerListener(context != null ? context
								: PsdApplication.getContext()));
			}
		} catch (Exception e) {
			// Closes first, so any later attempt rebuilds the connection no matter which code is
			// returned.
			XmppConnectionManager.getInstance().closeConnection();
			e.printStackTrace();
			if (e instanceof XMPPException) {
				XMPPException xe = (XMPPException) e;
				XMPPError err = xe.getXMPPError();
				// Stays 0 when the exception carries no XMPPError, so such failures map to 4 and
				// not 3.
				int errCode = 0;
				if (err != null) {
					errCode = err.getCode();
				}
				// For example, a server that answers login with error code 401 gives result 3.
				if ((errCode == 401) || (errCode == 403)) {
					return 3;// XMPP账户或者密码错误
				}
				return 4;
			}
			return 5;
		}
		return 0;
	}

	protected void handleResult(Integer result) {
		// Both 6 and 0 report the network as online. A code not listed sends no broadcast but
		// still reaches super.onPostExecute.
		switch (result) {
		case 6:// xmpp已经登录
			showNetworkFault("连接正常",true);
			break;
		case 3:// xmpp登录账户密码错误
			Log.error("XmppConnectTask", "XMPP账户或者密码错误"
					+ Token.getUserId());
			showNetworkFault("通讯故障，请尝试注销后重新登录!",false);
			break;
		case 4:// xmpp 服务器连接失败
			Log.error("XmppConnectTask", "XMPP服务器连接失败");
			showNetworkFault("您的手机网络不稳定，接收消息可能会延时!",false);
			break;
		case -1:// 账号信息不完整
			Log.error("XmppConnectTask", "账号信息不完整，不能接受消息");
			showNetworkFault("账号信息不完整，请尝试重新登录!",false);
			break;
		case 5: {
			Log.error("XmppConnectTask",
					"XMPP未知异常" + Token.getUserId());
			showNetworkFault("糟糕,您的账号在另外一台设备登录了!",false);
		}
			break;
		case 0:// xmpp 登录成功
			Log.debug("XmppConnectTask", "XMPP登录成功");
			showNetworkFault("连接正常",true);
			break;
		}
		super.onPostExecute(result);
	}
	
	private void showNetworkFault(String msg,boolean b){
		if(context ==null){
			context = PsdApplication.getContext();
		}
		Intent intent = new Intent();
		intent.setAction("com.edu.action.broadcast.networkFault");
		intent.putExtra("EXTRA_ALERT_MESSAGE", msg);
		intent.putExtra("EXTRA_NETWORK_STATUS", b);
		// An ordered broadcast reaches receivers one at a time in priority order, and any of them
		// can stop it. The null permission means no permission is required to receive it.
		context.sendOrderedBroadcast(intent, null);
	}
}
