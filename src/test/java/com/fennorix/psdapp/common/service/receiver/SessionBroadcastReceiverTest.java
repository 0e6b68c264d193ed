/*
 * Sends a chat message broadcast through the system to the registered receiver and checks the
 * notification it posts. It then calls a fresh receiver directly with the same message to check
 * that the repeat is suppressed. The first half goes through the broadcast path, so the main
 * looper must be idled before the notification exists; the second half calls onReceive directly
 * and needs no idle.
 */
package com.fennorix.psdapp.common.service.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.student.talkhomework.AmoyclassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A chat message broadcast becomes a notification; a second one within five seconds is dropped. */
@RunWith(RobolectricTestRunner.class)
public class SessionBroadcastReceiverTest {

    @Test
    public void aTalkHomeworkMessageNotifiesWithItsSenderAndOpensTheTalkHomework() {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessage message = new ChatMessage();
        message.setType(600002);
        message.setSenderName("王老师");
        message.setContent("今天的讲题作业");
        app.sendBroadcast(new Intent("com.edu.action.broadcast.session").setPackage(app.getPackageName())
                .putExtra("EXTRA_SESSIONMSG_OBJ", message));
        // Robolectric delivers the broadcast on the main looper. Without idling, the receiver has
        // not yet run and no notification is posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 10000001 is the id the receiver posts under, and both halves look the notification up by
        // that id.
        Notification shown = shadowOf(manager).getNotification(10000001);
        assertEquals("王老师", shadowOf(shown).getContentTitle().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AmoyclassActivity.class.getName(), opens.getComponent().getClassName());

        // cancelAll empties the manager, so a null lookup afterwards can only mean the second
        // message was not posted.
        manager.cancelAll();
        message.setSenderName("李老师");
        // A new receiver instance still drops the message, so the repeat window is kept outside
        // any single receiver object. The changed sender name would make a wrongly posted
        // notification tell itself apart.
        new SessionBroadcastReceiver().onReceive(app, new Intent().putExtra("EXTRA_SESSIONMSG_OBJ", message));
        assertNull(shadowOf(manager).getNotification(10000001));
    }
}
