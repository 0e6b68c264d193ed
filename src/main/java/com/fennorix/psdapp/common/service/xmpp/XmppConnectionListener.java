/*
 * Rebuilds the XMPP connection after it closes. Both close callbacks tear down the shared
 * connection through the manager singleton and schedule a one-shot timer task. That task posts to
 * the business server, and only when the request succeeds does it connect, try to register the
 * account, log in with the Token credentials and announce availability. A stream conflict instead
 * posts a ResumeLog event and schedules nothing.
 */
package com.fennorix.psdapp.common.service.xmpp;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.ResumeLog;
import com.fennorix.psdapp.common.http.Token;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

public class XmppConnectionListener implements ConnectionListener {
	private Timer timer;
	/**
	 * Delay before the reconnect task runs: 5000 ms, which is 5 seconds.
	 */
	private int reconnectDelayMillis = 5000;

	/**
	 * 连接断开后销毁连接,延时后重新连接
	 */
	@Override
	public void connectionClosed() {
		Log.error("XmppConnectionListener", "XMPP连接已经断开");
		XmppConnectionManager.getInstance().closeConnection(); // 销毁移除xmpp参数（包括移除监听事件）
		// Each close creates a new Timer, and the field keeps only the latest one.
		timer = new Timer();
		timer.schedule(new Timetask(), this.reconnectDelayMillis);// 5秒后执行
	}
	
	@Override
	public void connectionClosedOnError(Exception e) {
		// Exact match on the error message; on this conflict no reconnect is scheduled.
		if("stream:error (conflict)".equals(e.getMessage())){
			EventBus.getDefault().post(new ResumeLog());
			Log.error("XmppConnectionListener",
					"连接异常，原因：已经被登录");
			return;
		}
		Log.error("XmppConnectionListener",
				"连接异常，原因：" + e.getMessage());
		XmppConnectionManager.getInstance().closeConnection(); // 销毁移除xmpp参数（包括移除监听事件）
		timer = new Timer();
		timer.schedule(new Timetask(), this.reconnectDelayMillis);// 5秒后执行
	}
	
	private class Timetask extends TimerTask {

		@Override
		public void run() {
			try {
				// Reconnecting happens only inside onRequestSuccess, and any exception thrown by
				// post is swallowed.
				OkHttp3Utils.post(ResBox.getBusinessUrl() + "/msg/recRequest.se", ResBox.commonMapRequestParams(),
						new OkHttpDefaultHttpResponseHander() {

							@Override
							public void onRequestSuccess(HttpResponse hr) {
								XMPPConnection connection = null;
								try {
									connection = XmppConnectionManager
											.getInstance().getConnection();
									// The connection must be connected before account creation and
									// login.
									connection.connect();
									// 注册账号密码
									if (!Util.isEmpty(Token.getUserId())
											&& !Util.isEmpty(Token
													.getXmppPwd())) {
										// Any failure here is ignored, so login still runs.
										try {
											connection
													.getAccountManager()
													.createAccount(
															Token.getUserId(),
															Token.getXmppPwd());
										} catch (Exception e) {
											
										}
									}
									// Login runs even when the empty check above skipped
									// registration.
									connection.login(Token.getUserId(),
											Token.getXmppPwd());
									Presence presence = new Presence(
											Presence.Type.available);
									connection.sendPacket(presence);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						});
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void reconnectingIn(int seconds) {

	}

	@Override
	public void reconnectionFailed(Exception e) {

	}

	@Override
	public void reconnectionSuccessful() {

	}

}
