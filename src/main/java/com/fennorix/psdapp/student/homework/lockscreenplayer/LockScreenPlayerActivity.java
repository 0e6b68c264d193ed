/*
 * Full-screen player control shown over the device lock screen. onCreate lets the window appear
 * above the keyguard, binds the views, starts the shimmer on the exit text and prints the current
 * time and date. The play button reads Player's live state to choose between pausing and resuming
 * through PlayerManager, swaps its icon and posts the choice on the default EventBus. onResume and
 * a code-12077 event bring the icon back in line with playback.
 */
package com.fennorix.psdapp.student.homework.lockscreenplayer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.util.StatusBarUtil;

public class LockScreenPlayerActivity extends BaseActivity {

    private TextView tvTime;
    private TextView tvDate;
    private TextView tvMediaName;
    private ImageView playButton;
    private Shimmer shimmer;
    private ShimmerTextView shimmerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        // SHOW_WHEN_LOCKED draws this window above the keyguard, and DISMISS_KEYGUARD removes a
        // non-secure keyguard, so the controls can be used without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lock_screen_player);
        initViews();
        initTime();
    }

    private void initViews() {
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvMediaName = (TextView) findViewById(R.id.tv_media_name);
        playButton = (ImageView) findViewById(R.id.iv_lock_play);
        shimmerText = (ShimmerTextView) findViewById(R.id.shimmer_tv);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Player.getInstance().isPlaying()) {
                    playButton.setImageResource(R.drawable.icon_lock_pause);
                    pausePlayback();
                    sendPlayerEvent("stop");
                } else {
                    playButton.setImageResource(R.drawable.icon_lock_start);
                    PlayerManager.getInstance().advance();
                    sendPlayerEvent("play");
                }
            }
        });
        // Tapping the shimmering text is the way out, since back presses do nothing here.
        shimmerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void sendPlayerEvent(String playOrStop) {
        // Posts code 12076 with "play" or "stop" as its text to whatever subscribers listen on the
        // default bus.
        EduEvent event = new EduEvent(12076);
        event.setText(playOrStop);
        EventBus.getDefault().post(event);
    }

    @SuppressLint("SetTextI18n")
    private void initTime() {
        shimmer = new Shimmer();
        shimmer.start(shimmerText);
        long currentTime = System.currentTimeMillis();
        String week = TimeUitl.getWeekDay(currentTime);
        // Assumes the formatted string is a date part and a time part separated by one space:
        // element 0 goes to tvDate with the weekday appended, and element 1 goes to tvTime. Both
        // are set once and never refreshed by this class.
        String[] dateAndTime = TimeUitl.formatDateTime(currentTime).split(" ");
        tvTime.setText(dateAndTime[1]);
        tvDate.setText(dateAndTime[0] + " " + week);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback may have changed while the activity was hidden, so the icon is read again from
        // Player on every resume.
        if (Player.getInstance().isPlaying()) {
            playButton.setImageResource(R.drawable.icon_lock_start);
        }else {
            playButton.setImageResource(R.drawable.icon_lock_pause);
        }
    }

    /**
     * A code-12077 event, handled on the main thread, switches to the paused icon.
     */
    public void onEventMainThread(EduEvent event) {
        if(event.getCode() == 12077){
            playButton.setImageResource(R.drawable.icon_lock_pause);
        }
    }

    private void pausePlayback() {
        PlayerManager.getInstance().pause();
        playButton.setImageResource(R.drawable.icon_lock_pause);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation started in initTime.
        shimmer.cancel();
    }


    @Override
    public void onBackPressed() {
        // Back is disabled on the lock screen
    }
}
