/*
 * Checks the lock-screen player around the shared Player. Once PlayerService is created, a
 * screen-off broadcast starts LockScreenPlayerActivity as a new task. Phone call states pause the
 * reading and then resume it. The play button on the lock screen toggles the same Player. Every
 * test signs in and makes media playable first.
 */
package com.fennorix.psdapp.student.homework.lockscreenplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.student.homework.HomeworkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenPlayerActivityTest {

    @Before
    public void setUp() {
        HomeworkTestSupport.signIn();
        HomeworkTestSupport.playableMedia();
    }

    @After
    public void closeScreens() {
        HomeworkTestSupport.closeAll();
    }

    @Test
    public void turningTheScreenOffShowsTheLockScreenPlayer() {
        // The reading screens start the service while they play.
        Robolectric.buildService(PlayerService.class).create();
        // The broadcast goes to the application, and it only reaches the service's receiver
        // because the service was created on the line before.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The activity is started from the application rather than from an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is expected.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aCallHoldsTheReadingUntilItEnds() {
        // The service is created so that it watches the telephony call state while the Player is
        // playing.
        Robolectric.buildService(PlayerService.class).create();
        Player.getInstance().setUrl("/sdcard/emp/audio/yp/a1t.m4a");
        Player.getInstance().play();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));

        // Ringing pauses playback, off-hook keeps it paused, and only the return to idle resumes
        // it.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertFalse(Player.getInstance().isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(Player.getInstance().isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(Player.getInstance().isPlaying());
    }

    @Test
    public void pausesAndResumesTheReadingFromTheLockScreen() {
        // No service is needed here: the lock screen drives the same Player singleton directly.
        Player.getInstance().setUrl("/sdcard/emp/audio/yp/a1t.m4a");
        Player.getInstance().play();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Player.getInstance().isPlaying());

        LockScreenPlayerActivity activity = HomeworkTestSupport.open(LockScreenPlayerActivity.class, new Intent());
        // The clock is expected as two digits, a colon and two digits.
        assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        // The same button pauses on the first click and resumes on the second.
        activity.findViewById(R.id.iv_lock_play).performClick();
        assertFalse(Player.getInstance().isPlaying());
        activity.findViewById(R.id.iv_lock_play).performClick();
        assertTrue(Player.getInstance().isPlaying());
    }
}
