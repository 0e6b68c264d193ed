/*
 * Turns a chat-message broadcast into a system notification and an EventBus refresh event. It
 * drops any message that arrives within 5 seconds of the last notification. The message type picks
 * which screen the notification opens. The session type and the activity on top of the task decide
 * whether the refresh event is posted. Any exception is caught and printed, so a failure leaves no
 * notification.
 */
package com.fennorix.psdapp.common.service.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.ABPrefsUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.common.MainActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.student.talkhomework.AmoyclassActivity;

public class SessionBroadcastReceiver extends BroadcastReceiver {

    private ABPrefsUtil prefs ;
    /**
     * Static, so the 5-second throttle is shared by every instance in the process; it is updated
     * only after a notification has been posted.
     */
    private static long lastNotifyTime = 0;
    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        try {
            ChatMessage sessionMsg = (ChatMessage)paramIntent.getSerializableExtra("EXTRA_SESSIONMSG_OBJ");
            // A throttled message is dropped completely, with no notification and no refresh
            // event.
            if (System.currentTimeMillis() - lastNotifyTime < 5000) {
                return;
            }

            // Stays empty if the running-task lookup throws, and the chat-screen check below then
            // treats the user as not in chat.
            String activityName = "";
            try {
                ActivityManager am = (ActivityManager) paramContext.getSystemService(Context.ACTIVITY_SERVICE);
                ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                activityName = cn.getClassName();
            }catch (Exception e){
                e.printStackTrace();
            }

            NotificationManager notificationManager = (NotificationManager) paramContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Class nextCls = null;
            // Type 600002 opens AmoyclassActivity and any other type opens MainActivity. If the
            // extra was missing, sessionMsg is null, this call throws, and the outer catch ends
            // handling.
            if (sessionMsg.getType()==600002 ) {
                nextCls = AmoyclassActivity.class;
            }else{
                nextCls = MainActivity.class;
            }

            Intent intent = new Intent(paramContext, nextCls);
            // With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent for the same
            // target is reused with its extras updated.
            PendingIntent pendingIntent = PendingIntent.getActivity(paramContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder localBuilder = new Notification.Builder(paramContext);
            localBuilder.setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(Util.isEmpty(sessionMsg.getTitle())?sessionMsg.getSenderName():sessionMsg.getTitle())
                    .setContentText(sessionMsg.getContent())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis());

            ABPrefsUtil.init(paramContext, "newpresf", 0);
            prefs = ABPrefsUtil.getInstance();
            Notification localNotification = localBuilder.getNotification();
            // With a fixed id, each new message replaces the previous notification instead of
            // adding another.
            notificationManager.notify(10000001, localNotification);
            lastNotifyTime = System.currentTimeMillis() ;
            EduEvent eduEvent = new EduEvent(12013);
            // Session types 0 and 2 skip the refresh event while ChatActivity is on top; every
            // other session type posts it.
            switch (sessionMsg.getSessionType()) {
                case 0 :
                case 2 :
                    // 如果是普通聊天消息，且当前在消息界面，则不刷新列表界面
                    if(!"com.fennorix.psdapp.cbusiness.chat.ChatActivity".equals(activityName)) {
                        EventBus.getDefault().post(eduEvent);
                    }
                    break;
                default:
                    EventBus.getDefault().post(eduEvent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
