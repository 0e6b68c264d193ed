/*
 * Keeps a self-repeating wake-up alarm that fires this receiver at 10:30 on Mondays, Wednesdays
 * and Fridays, and offers two static helpers that compute such times. Every broadcast, whatever
 * its content, calls scheduleReminder. That method asks getNextRemindTime for the next slot and
 * arms an alarm whose PendingIntent targets this same receiver, so each firing schedules the
 * following one. getNextRemindTimeAfterNow differs in that it can return today's 10:30 if that
 * moment has not passed yet.
 */
package com.fennorix.psdapp.common.service.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fennorix.android.util.TimeUitl;

import java.util.Calendar;

public class FineHomeworkRemindReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        scheduleReminder(context);
    }

    /**
     * The PendingIntent has the same component, action and request code 0 each time, so the system
     * treats it as the same intent and arming replaces any earlier alarm instead of adding a
     * second; extras play no part in that match.
     */
    private void scheduleReminder(Context context){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent newIntent = new Intent(context,FineHomeworkRemindReceiver.class);
        newIntent.putExtra("notify", true);
        newIntent.setAction("com.edu.action.broadcast.homework.finework");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, newIntent, 0);
        Calendar calendar = getNextRemindTime();
        // A zero-length window asks for delivery at the exact time; below API 19 nothing is armed,
        // so the repeating chain ends there.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, pendingIntent);
        }
    }

    /**
     * 获取下一次提醒的时间
     * @return 提醒时间
     */
    public static Calendar getNextRemindTime(){
        // Pins today's clock to 10:30:00 and then adds whole days by the weekday name
        // TimeUitl.getWeekDay returns, without checking whether today's 10:30 is still ahead:
        // Monday +48h gives Wednesday, Wednesday +48h gives Friday, Friday +72h gives Monday,
        // Tuesday and Thursday +24h give Wednesday and Friday, Saturday +48h gives Monday.
        // Milliseconds are left as they were.
        Calendar calendar = Calendar.getInstance();
        if(TimeUitl.getWeekDay(System.currentTimeMillis()).equals("星期一")){
            calendar.set(Calendar.HOUR_OF_DAY,10);
            calendar.set(Calendar.MINUTE,30);
            calendar.set(Calendar.SECOND,0);
            calendar.add(Calendar.HOUR,48);
        }else if(TimeUitl.getWeekDay(System.currentTimeMillis()).equals("星期三")){
            calendar.set(Calendar.HOUR_OF_DAY,10);
            calendar.set(Calendar.MINUTE,30);
            calendar.set(Calendar.SECOND,0);
            calendar.add(Calendar.HOUR,48);
        }else if(TimeUitl.getWeekDay(System.currentTimeMillis()).equals("星期五")){
            calendar.set(Calendar.HOUR_OF_DAY,10);
            calendar.set(Calendar.MINUTE,30);
            calendar.set(Calendar.SECOND,0);
            calendar.add(Calendar.HOUR,72);
        }else if(TimeUitl.getWeekDay(System.currentTimeMillis()).equals("星期二")){
            calendar.set(Calendar.HOUR_OF_DAY,10);
            calendar.set(Calendar.MINUTE,30);
            calendar.set(Calendar.SECOND,0);
            calendar.add(Calendar.HOUR,24);
        }else if(TimeUitl.getWeekDay(System.currentTimeMillis()).equals("星期四")){
            calendar.set(Calendar.HOUR_OF_DAY,10);
            calendar.set(Calendar.MINUTE,30);
            calendar.set(Calendar.SECOND,0);
            calendar.add(Calendar.HOUR,24);
        }else if(TimeUitl.getWeekDay(System.currentTimeMillis()).equals("星期六")){
            calendar.set(Calendar.HOUR_OF_DAY,10);
            calendar.set(Calendar.MINUTE,30);
            calendar.set(Calendar.SECOND,0);
            calendar.add(Calendar.HOUR,48);
        }else{
            // Any other weekday string, Sunday included, lands here; from Sunday, +24h gives
            // Monday 10:30.
            calendar.set(Calendar.HOUR_OF_DAY,10);
            calendar.set(Calendar.MINUTE,30);
            calendar.set(Calendar.SECOND,0);
            calendar.add(Calendar.HOUR,24);
        }
        return calendar;
    }

    public static Calendar getNextRemindTimeAfterNow(){
        // Unlike getNextRemindTime, this returns today at 10:30 whenever that moment is still
        // ahead, on any weekday, and adds the same per-day offsets only once it has passed.
        // Example: Tuesday 09:00 yields Tuesday 10:30, while Tuesday 11:00 yields Wednesday 10:30.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,10);
        calendar.set(Calendar.MINUTE,30);
        calendar.set(Calendar.SECOND,0);

        if(TimeUitl.getWeekDay(System.currentTimeMillis()).equals("星期一")){
            // Only a time strictly later than today's 10:30 moves forward; at or before it, today
            // is kept.
            if(System.currentTimeMillis() > calendar.getTimeInMillis()){
                calendar.add(Calendar.HOUR,48);
            }
        }else if(TimeUitl.getWeekDay(System.currentTimeMillis()).equals("星期三")){
            if(System.currentTimeMillis() > calendar.getTimeInMillis()){
                calendar.add(Calendar.HOUR,48);
            }
        }else if(TimeUitl.getWeekDay(System.currentTimeMillis()).equals("星期五")){
            if(System.currentTimeMillis() > calendar.getTimeInMillis()){
                calendar.add(Calendar.HOUR,72);
            }
        }else if(TimeUitl.getWeekDay(System.currentTimeMillis()).equals("星期二")){
            if(System.currentTimeMillis() > calendar.getTimeInMillis()){
                calendar.add(Calendar.HOUR,24);
            }
        }else if(TimeUitl.getWeekDay(System.currentTimeMillis()).equals("星期四")){
            if(System.currentTimeMillis() > calendar.getTimeInMillis()){
                calendar.add(Calendar.HOUR,24);
            }
        }else if(TimeUitl.getWeekDay(System.currentTimeMillis()).equals("星期六")){
            if(System.currentTimeMillis() > calendar.getTimeInMillis()){
                calendar.add(Calendar.HOUR,48);
            }
        }else{
            if(System.currentTimeMillis() > calendar.getTimeInMillis()){
                calendar.add(Calendar.HOUR,24);
            }
        }
        return calendar;
    }
}
