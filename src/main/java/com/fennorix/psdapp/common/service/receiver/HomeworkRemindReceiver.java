/*
 * Shows a daily homework notification and keeps re-arming itself. Each broadcast posts the
 * notification through showHomeworkNotification, then schedules the next alarm to this same
 * receiver for a random minute between 18:35 and 18:55 on the next day. showHomeworkNotification
 * is public and static, so it can be called without a broadcast.
 */
package com.fennorix.psdapp.common.service.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.MainActivity;

import java.util.Calendar;
import java.util.Random;

public class HomeworkRemindReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 发送通知
        showHomeworkNotification(context);
        // 闹钟循环
        this.scheduleHomeworkAlarm(context);
    }

    /**
     * 作业提醒唤醒器安排
     */
    private void scheduleHomeworkAlarm(Context context) {
        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, HomeworkRemindReceiver.class);
        i.putExtra("notify", true);
        i.setAction("com.edu.action.broadcast.homework.remind");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        //之后的时间随机在18:35——18:55范围内
        int minute = new Random().nextInt(21)+35;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,18);
        calendar.set(Calendar.MINUTE,minute);
        calendar.set(Calendar.SECOND,0);
        // The time is first set on today's date and then pushed 24 hours ahead, so the alarm is
        // for tomorrow even if today's slot is still to come. The check below skips arming only
        // when that result is already past, and below API 19 nothing is armed.
        calendar.add(Calendar.HOUR,24);
        if(System.currentTimeMillis() <= calendar.getTimeInMillis()){
            if (Build.VERSION.SDK_INT >= 19) {
                mgr.setWindow(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),0,pi);
            }
        }
    }

    public static void showHomeworkNotification(Context context){

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("notify", true);

        // FLAG_CANCEL_CURRENT discards an existing pending intent with request code 1 for this
        // target and builds a new one, so a tap opens MainActivity with notify set to true.
        PendingIntent publishIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("通知来了")
                .setContentTitle("班海")
                .setContentText("有任务~~每日必修课，去听老师讲你做错的题。听课赚积分啦！")
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentIntent(publishIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With a fixed id, a newer notification replaces one still on screen instead of stacking.
        notificationManager.notify(1000114, notification);
    }

}
