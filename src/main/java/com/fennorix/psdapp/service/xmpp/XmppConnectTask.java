/*
 * Logs the shared XMPP connection in on a background thread and reports the outcome as an ordered
 * broadcast. doInBackground takes the connection from XmppConnectionManager, connects, logs in
 * with the credentials held by Token, sends available presence and registers
 * EduChatManagerListener. Each failure path disconnects and returns a status code. onPostExecute
 * then turns that code into a message and a normal/fault flag, which sendChannelBroadcast sends.
 * The String params are not read.
 */
package com.fennorix.psdapp.service.xmpp;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.PsdApplication;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * Xmpp连接的线程
 */
public class XmppConnectTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Status codes returned by doInBackground and switched on in onPostExecute; -1 is also used,
     * for missing credentials.
     */
    private static final String TAG = "XmppConnectTask";
    // 连接成功
    public static final int SECCESS = 0;
    // 账户或者密码有问题
    public static final int LOGIN_ERROR_ACCOUNT_PASS = 3;
    // XMPP服务器未连接上
    public static final int SERVER_UNAVAILABLE = 4;
    // XMPP的其它错误都不区分。统一一个处理方式
    public static final int LOGIN_ERROR = 5;
    // XMPP已经连接
    public static final int LOGINED = 6;

    public static final int HAS_NEW_VERSION = 1;
    public static final int IS_NEW_VERSION = 2;

    /**
     * May be null; sendChannelBroadcast then falls back to the application context.
     */
    private Context context = null;

    public XmppConnectTask(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(String... params) {
        try {
            XMPPConnection connection = XmppConnectionManager.getInstance()
                    .getConnection();
            // An already connected connection is not logged in again; it only re-announces
            // availability, and onPostExecute treats LOGINED like SECCESS.
            if (connection.isConnected()) {
                Presence presence = new Presence(Presence.Type.available);
                connection.sendPacket(presence);
                return LOGINED;
            }
            Log.e(TAG, "开始XMPP连接.......");
            connection.connect();
            // Credentials are checked only after connect(), so when they are missing the
            // connection is dropped again and -1 is returned.
            if (Util.isEmpty(Token.getUserId()) || Util.isEmpty(Token.getXmppPwd())) {
                Log.e(TAG, "没有XMPP的账号和密码...");
                XmppConnectionManager.getInstance().disconnect();
                return -1;
            }
            connection.login(Token.getUserId(), Token.getXmppPwd());
            Presence presence = new Presence(Presence.Type.available);
            connection.sendPacket(presence);
            // The chat listener is added only after a successful login, so each run that reaches
            // here adds one more listener to the connection's ChatManager.
            ChatManager chatManager = connection.getChatManager();
            chatManager.addChatListener(new EduChatManagerListener(context));
        } catch (Exception xee) {
            // Every exception leaves the connection disconnected, so the next run starts again
            // from connect().
            XmppConnectionManager.getInstance().disconnect();
            xee.printStackTrace();
            if (xee instanceof XMPPException) {
                XMPPException e = (XMPPException) xee;
                XMPPError error = e.getXMPPError();
                // A missing XMPPError leaves the code at 0, so it falls into the
                // SERVER_UNAVAILABLE branch.
                int errorCode = 0;
                if (error != null) {
                    errorCode = error.getCode();
                }
                // Both 401 and 403 are reported as bad credentials; any other XMPP error code,
                // e.g. 502, counts as the server being unreachable.
                if (errorCode == 401) {
                    return LOGIN_ERROR_ACCOUNT_PASS;
                } else if (errorCode == 403) {
                    return LOGIN_ERROR_ACCOUNT_PASS;
                } else {
                    return SERVER_UNAVAILABLE;
                }
            } else {
                // Exceptions that are not XMPPException, such as a runtime error inside login, are
                // all reported as LOGIN_ERROR.
                return LOGIN_ERROR;
            }
        }

        return SECCESS;
    }

    @Override
    protected void onPostExecute(Integer result) {

        // Runs on the UI thread after doInBackground; only SECCESS and LOGINED send the normal
        // flag true, every error code sends false, and unknown codes send nothing.
        switch (result) {
            case LOGIN_ERROR:
                Log.e(TAG, "XMPP未知异常" + Token.getUserId());
                sendChannelBroadcast("糟糕,您的账号在另外一台设备登录了!", false);
                break;
            case LOGIN_ERROR_ACCOUNT_PASS:
                Log.e(TAG, "XMPP账户或者密码错误" + Token.getUserId());
                sendChannelBroadcast("通讯故障，请尝试注销后重新登录!", false);
                break;
            case SERVER_UNAVAILABLE:
                Log.e(TAG, "XMPP服务器连接失败");
                sendChannelBroadcast("您的手机网络不稳定，接收消息可能会延时!", false);
                break;
            case -1:
                Log.e(TAG, "账号信息不完整，不能接受消息");
                sendChannelBroadcast("账号信息不完整，请尝试重新登录!", false);
                break;
            case SECCESS:
                Log.d(TAG, "XMPP登录成功");
                sendChannelBroadcast("连接正常", true);
                break;
            case LOGINED:
                sendChannelBroadcast("连接正常", true);
                break;
            default:
                break;
        }
        super.onPostExecute(result);
    }

    /**
     * Sends the status as an ordered broadcast with action "com.edu.action.broadcast.networkFault"
     * and the extras EXTRA_ALERT_MESSAGE and EXTRA_NETWORK_STATUS, with no receiver permission.
     */
    private void sendChannelBroadcast(String message, boolean normal) {
        if (context == null) {
            context = PsdApplication.getContext();
        }
        Intent intent = new Intent();
        intent.setAction("com.edu.action.broadcast.networkFault");
        intent.putExtra("EXTRA_ALERT_MESSAGE",
                message);
        intent.putExtra("EXTRA_NETWORK_STATUS",
                normal);
        context.sendOrderedBroadcast(intent, null);
    }

}
