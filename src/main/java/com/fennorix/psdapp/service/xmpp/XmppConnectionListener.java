/*
 * Reacts to the shared XMPP connection closing by disconnecting it and, after a five second delay,
 * reconnecting in the background. Both close callbacks schedule a Timetask on a new Timer, except
 * when the error message is the stream conflict text. The task posts a request to the business
 * server and, when that responds, connects, tries to create the account, logs in with Token's
 * credentials and sends available presence. The reconnection callbacks do nothing.
 */
package com.fennorix.psdapp.service.xmpp;

import android.util.Log;

import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

/**
 * xmpp监听
 *
 */
public class XmppConnectionListener implements ConnectionListener {

    private static final String TAG = "XmppConnectionListener";
    /** 再次连接xmpp等待时间 **/
    private int logintime = 5000;
    /** 定时器 **/
    private Timer tExit;

    /**
     * A normal close still disconnects the shared connection first, so the delayed task can call
     * connect() on it again.
     */
    @Override
    public void connectionClosed() {
        Log.e(TAG, "XMPP连接已经断开");
        XmppConnectionManager.getInstance().disconnect();

        // 当前连接关闭之后，尝试5秒后再次登录xmpp.
        tExit = new Timer();
        tExit.schedule(new Timetask(), logintime);
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // The match is on the exact message text; only "stream:error (conflict)" skips the
        // reconnect, and any other message, including a differently worded conflict, schedules
        // one.
        boolean error = "stream:error (conflict)".equals(e.getMessage());
        if (!error) {
            Log.e(TAG, "连接异常，原因：" + e.getMessage());

            // Disconnects before the retry so the connection is in a closed state when the timer
            // task reconnects it.
            XmppConnectionManager.getInstance().disconnect();

            // 当前连接关闭之后，尝试5秒后再次登录xmpp.
            tExit = new Timer();
            // Each failure creates a new Timer and replaces the reference in tExit.
            tExit.schedule(new Timetask(), logintime);
        } else {
            Log.e(TAG, "连接异常，原因：已经被登录");
        }
    }

    @Override
    public void reconnectingIn(int arg0) {
        //不用实现

    }

    @Override
    public void reconnectionFailed(Exception arg0) {
        //不用实现
    }

    @Override
    public void reconnectionSuccessful() {
        //不用实现

    }

    /**
     * 定时器任务完成后。再次登录
     * 
     */
    private class Timetask extends TimerTask {

        /**
         * Runs on the Timer's thread after logintime (5000 ms) and only starts the HTTP request;
         * the reconnect happens in the response callback.
         */
        @Override
        public void run() {
            try {
                BusinessClient.post(ResBox.getBusinessUrl() + "/msg/recRequest.se",
                        ResBox.commonRequestParams(), new FastHttpResponseHandler() {

                            @Override
                            public void onResponse(Response response) {
                                // onResponse does not inspect the response, so the reconnect is
                                // attempted whatever the server returns.
                                try {
                                    XMPPConnection connection = XmppConnectionManager
                                            .getInstance().getConnection();
                                    connection.connect();
                                    if (!Util.isEmpty(Token.getUserId())
                                            && !Util.isEmpty(Token
                                            .getXmppPwd())) {
                                        // Account creation errors are swallowed, so login still
                                        // runs when the account already exists or creation fails.
                                        try {
                                            connection.getAccountManager()
                                                    .createAccount(
                                                            Token.getUserId(),
                                                            Token.getXmppPwd());
                                        } catch (Exception e) {
                                            //创建账号异常不处理
                                        }
                                    }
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

}
