/*
 * Background service that brings up the lock-screen player and pauses audio during phone calls.
 * onCreate registers a screen-off receiver and a call-state listener, and onDestroy unregisters
 * both. A screen-off broadcast starts LockScreenPlayerActivity. Call-state changes pause and later
 * resume playback through PlayerManager, and the pausedByCall flag ties each resume to a pause the
 * service itself made.
 */
package com.fennorix.psdapp.student.homework.lockscreenplayer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fennorix.android.util.Log;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.common.PlayerManager;

public class PlayerService extends Service {

    private BroadcastReceiver screenReceiver;
    private MyPhoneCallListener phoneListener;
    /**
     * Set only when a call actually paused playing audio and cleared on resume, so a call that
     * arrives while nothing is playing leaves playback stopped afterwards.
     */
    private boolean pausedByCall;


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        registerReceivers();
    }

    private void registerReceivers() {
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_OFF:
                        Log.d("lock", "收到锁屏广播");
                        Intent it = new Intent(PlayerService.this,LockScreenPlayerActivity.class);
                        // A service has no activity task of its own, so starting an activity from
                        // it needs FLAG_ACTIVITY_NEW_TASK.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        Log.d("lock", "收到解锁广播");
                        break;
                }

            }
        };
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);
        TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneListener = new MyPhoneCallListener();
        // LISTEN_CALL_STATE routes call changes to onCallStateChanged; the same listener object is
        // needed later to stop listening.
        tmgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public class MyPhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook pause playback if it is playing; idle resumes it only if a call
            // paused it.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    pauseForCall();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    resumeAfterCall();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    pauseForCall();
                    break;
                default:
                    break;
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * Example: audio is playing, so ringing pauses it and sets the flag; off-hook then finds
     * nothing playing and does nothing; idle resumes it once and clears the flag.
     */
    private void pauseForCall() {
        if (Player.getInstance().isPlaying()) {
            PlayerManager.getInstance().pause();
            pausedByCall = true;
        }
    }

    private void resumeAfterCall() {
        if (pausedByCall) {
            pausedByCall = false;
            PlayerManager.getInstance().advance();
        }
    }

    /**
     * Pauses when Player reports playing and otherwise calls advance(), the same pairing the
     * lock-screen button uses.
     */
    private void togglePlayback() {
        if (Player.getInstance().isPlaying()) {
            PlayerManager.getInstance().pause();
        } else {
            PlayerManager.getInstance().advance();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE with the stored listener stops call-state callbacks and matches the listen
        // call in registerReceivers.
        tmgr.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }
}
