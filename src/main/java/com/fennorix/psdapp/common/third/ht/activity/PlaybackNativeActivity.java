/*
 * Shows a centred text view built from the intent extras describing the replay it was opened for,
 * and reports the visit to PlaybackManager when it closes. enterTime comes from the launcher's
 * extra when one is given, so the reported span can include time from before this screen was
 * created.
 */
package com.fennorix.psdapp.common.third.ht.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.third.ht.OnActivityFinishedListener;
import com.fennorix.psdapp.common.third.ht.PlaybackManager;

/**
 * 课嗨视频回放界面。
 * <p>
 * Stand-in: the HT playback SDK that plays the video behind "token" is not available, so this
 * screen only shows what it was asked to play. Leaving it reports the time spent here to
 * PlaybackManager, as the SDK player does when it exits.
 */
public class PlaybackNativeActivity extends BaseActivity {

    /**
     * Resolved when the activity is constructed, so every instance reports to the same
     * PlaybackManager singleton.
     */
    private OnActivityFinishedListener finishedListener = PlaybackManager.getInstance();

    private long enterTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the creation time when the launcher passed no enterTime.
        enterTime = getIntent().getLongExtra("enterTime", System.currentTimeMillis());
        // A missing token or startTimePoint extra shows up as the text "null", because string
        // concatenation turns null into that word.
        String text = "视频回放\n" + getIntent().getStringExtra("token")
                + "\n起点: " + getIntent().getStringExtra("startTimePoint") + "秒";
        String tryDuration = getIntent().getStringExtra("tryDuration");
        // The trial line appears only for a non-empty tryDuration.
        if (tryDuration != null && tryDuration.length() > 0) {
            text += "\n试看: " + tryDuration + "秒";
        }
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        setContentView(textView);
    }

    @Override
    public void finish() {
        // Reported in finish, so only exits that go through finish count, which includes the
        // default back press. The span is whole seconds, truncated: 2500 ms gives 2.
        long exitTime = System.currentTimeMillis();
        finishedListener.onPlaybackExit(enterTime, exitTime, (exitTime - enterTime) / 1000);
        super.finish();
    }
}
