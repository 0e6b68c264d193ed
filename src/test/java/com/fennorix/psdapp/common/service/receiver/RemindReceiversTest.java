/*
 * Calls each homework reminder receiver directly with its action and checks what it leaves behind:
 * a posted notification and the next alarm on the shadowed AlarmManager. nextAlarm turns that
 * alarm's trigger time into a Calendar in the default time zone, so the tests can assert on day,
 * hour and minute rather than raw milliseconds. Robolectric resets the shadows between tests, so
 * each test sees only the alarm its own receiver booked.
 */
package com.fennorix.psdapp.common.service.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The homework reminders: a notification now and the next alarm booked. */
@RunWith(RobolectricTestRunner.class)
public class RemindReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theEveningReminderNotifiesAndBooksTomorrowBetween1835And1855() {
        new HomeworkRemindReceiver().onReceive(app, new Intent("com.edu.action.broadcast.homework.remind"));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Calendar at = nextAlarm();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        // The minute is checked as a range, so the receiver may pick any minute in the window; for
        // example, 18:42 passes and 18:56 fails.
        assertTrue(at.get(Calendar.MINUTE) >= 35 && at.get(Calendar.MINUTE) <= 55);
    }

    @Test
    public void theFineHomeworkReminderBooksTheNextMondayWednesdayOrFridayAt1030() {
        new FineHomeworkRemindReceiver().onReceive(app, new Intent("com.edu.action.broadcast.homework.finework"));

        Calendar at = nextAlarm();
        // The alarm must lie in the future. On a Monday after 10:30 the only slot meeting every
        // assert is Wednesday, not that same morning.
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        assertTrue(Arrays.asList(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY)
                .contains(at.get(Calendar.DAY_OF_WEEK)));
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    /**
     * Returns the trigger time of getNextScheduledAlarm. If the receiver booked nothing, that call
     * returns null and the test fails with a NullPointerException rather than an assertion.
     */
    private Calendar nextAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        return at;
    }
}
