/*
 * Checks how PlayerManager chains two BasePlayerManager instances that point at local audio files.
 * switchPlayer starts the sentence and setNextPlayer queues the recording. When the sentence ends,
 * the shared Player moves to the recording's URL. Stopping the manager instead drops the queued
 * player and leaves no current one. Both tests rely on the singleton being stopped in setUp.
 */
package com.fennorix.psdapp.student.homework;

import android.os.Looper;

import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.common.util.BasePlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The spoken homework plays a sentence and then the player it queued (the student's recording). */
@RunWith(RobolectricTestRunner.class)
public class SpokenPlaybackTest {

    private final BasePlayerManager sentence = new BasePlayerManager();
    private final BasePlayerManager recording = new BasePlayerManager();

    @Before
    public void setUp() {
        HomeworkTestSupport.signIn();
        HomeworkTestSupport.playableMedia();
        sentence.setPath("/sdcard/emp/audio/yp/sentence.m4a");
        recording.setPath("/sdcard/emp/audio/yp/a1tspoken1.m4a");
        // PlayerManager is a singleton that outlives each test instance, so anything left playing
        // by an earlier test is stopped here.
        PlayerManager.getInstance().stop();
    }

    @Test
    public void theQueuedRecordingFollowsTheSentence() {
        PlayerManager.getInstance().switchPlayer(sentence);
        PlayerManager.getInstance().setNextPlayer(recording);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sentence.isPlay);

        // The recording only starts when the sentence completes, so the looper must run far enough
        // for that completion; isPlay then moves from one manager to the other.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the sentence ends
        assertFalse(sentence.isPlay);
        assertTrue(recording.isPlay);
        assertEquals(recording.getPlayUrl(), Player.getInstance().getUrl());
    }

    @Test
    public void stoppingDropsTheQueuedPlayer() {
        PlayerManager.getInstance().switchPlayer(sentence);
        PlayerManager.getInstance().setNextPlayer(recording);
        // stop comes right after queuing and before any looper time passes, so the queued
        // recording never gets a completion to start from.
        PlayerManager.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(recording.isPlay);
        assertNull(PlayerManager.getInstance().getCurrentPlayer());
    }
}
