/*
 * Started service that, while running, checks about every two minutes whether the network is
 * available and the token is valid, and if so starts an XmppConnect on a new thread.
 * connectHandler does the check on the main looper, then in finally hands off to scheduleHandler
 * on a background HandlerThread, which posts the next check after checkInterval. A logout
 * broadcast closes the XMPP connection but does not stop the cycle. onDestroy clears both handlers
 * and unregisters the receiver.
 */
package com.fennorix.psdapp.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Log;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.service.xmpp.XmppConnect;
import com.fennorix.psdapp.common.service.xmpp.XmppConnectionManager;

/**
 * 消息接受 后台服务
 */
public class MessageService extends Service {

    private int delayMillis = 120000;
    /**
     * Milliseconds between the end of one check and the next; 120000 ms is two minutes.
     */
    private int checkInterval = 120000;
    private Handler connectHandler;
    private Handler scheduleHandler;

    private BroadcastReceiver logoutReceiver;

    @Override
    public IBinder onBind(Intent i) {
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        super.onStartCommand(i, flags, startId);
        // A repeated start finds the loop already running and returns without creating a second
        // thread, handler pair or receiver.
        if (scheduleHandler != null) {
            return START_STICKY;
        }
        HandlerThread thread = new HandlerThread("messageHandler");
        thread.start();
        scheduleHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                connectHandler.sendEmptyMessageDelayed(1, checkInterval);
            }
        };
        connectHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (ABAppUtil.isNetworkAvailable(PsdApplication.getAppContext())) {
                        if (Token.tokenValid()) {
                            new Thread(new XmppConnect(), "MessageService").start();
                        }
                    }
                } catch (Exception e) {
                    // 连接失败时仍继续下一次定时检查
                } finally {
                    // Runs even when the check throws, so the cycle continues after an error;
                    // scheduleHandler is assigned before the first message is sent, so it is set
                    // by the time this line runs.
                    scheduleHandler.sendEmptyMessage(1);
                }
            }
        };
        // The first check runs right away, and later ones follow the delay.
        connectHandler.sendEmptyMessage(1);
        registerLogoutReceiver();
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // instance starts the cycle again because its scheduleHandler is null.
        return START_STICKY;
    }

    /**
     * 登出通知注册
     */
    private void registerLogoutReceiver() {
        try {
            IntentFilter filter = new IntentFilter("com.edu.action.broadcast.logout");
            logoutReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //logout xmpp
                    XmppConnectionManager.getInstance().closeConnection();
                }
            };
            registerReceiver(logoutReceiver, filter);
        } catch (Exception e) {
            Log.error("MessageService", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (scheduleHandler != null) {
            scheduleHandler.removeCallbacksAndMessages(null);
            // Quitting the looper ends the HandlerThread created in onStartCommand.
            scheduleHandler.getLooper().quit();
        }
        if (connectHandler != null) {
            connectHandler.removeCallbacksAndMessages(null);
        }
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
        }
        super.onDestroy();
    }
}
