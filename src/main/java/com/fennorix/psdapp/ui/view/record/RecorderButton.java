/*
 * Implements a hold-to-talk recording button that drives an AudioRecorder and a RecordIndicator
 * dialog from touch events. A long click prepares the recorder, and its onRecordStart callback
 * posts message 256 to uiHandler, which sets recording, starts the recordTimer thread and shows
 * the dialog. The timer adds 0.1 s per 100 ms sleep and asks the handler to refresh the voice
 * level; at 60 s it releases the recorder and delivers the file itself. When the touch ends, the
 * elapsed time and the button state (1 idle, 2 recording, 3 about to cancel) decide whether the
 * file goes to the AudioFinishListener or is discarded. resetState then clears the flags that the
 * timer thread and the main thread share.
 */
package com.fennorix.psdapp.ui.view.record;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.fennorix.psdapp.common.config.AppConfig;

import java.io.File;

public class RecorderButton extends Button implements AudioRecorder.RecordListener {
    private RecordIndicator indicator;
    /**
     * Set only by the long click; an ACTION_UP or ACTION_CANCEL without it takes the plain button
     * path.
     */
    private boolean longPressed;
    /**
     * Vertical margin in pixels above and below the button before a move counts as leaving it;
     * horizontally there is no margin.
     */
    private int touchSlop = 50;
    /**
     * Starts at 1, so an early setState(1) changes nothing and sets no text.
     */
    private int state = 1;
    private AudioFinishListener finishListener;

    /**
     * recording and recordSeconds are written both by the timer thread and by the main thread;
     * clearing recording is what ends the timer loop.
     */
    private boolean recording;
    private float recordSeconds;

    private AudioRecorder recorder;

    public RecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A failure to create the directory is only printed, and the recorder is still built on
        // this path.
        String dir = AppConfig.ROOT_PATH + "/recorder";
        try {
            File pathfile = new File(dir);
            if (!pathfile.exists()) {
                pathfile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder = AudioRecorder.getInstance(dir, context);
        // Registering here is what lets onRecordStart reach this button once the recorder starts.
        recorder.setRecordListener(this);
        indicator = new RecordIndicator(context);
        setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                longPressed = true;
                recorder.prepareAudio();
                // Returning false leaves the long click unconsumed, so the framework's normal
                // click handling is not suppressed.
                return false;
            }
        });
    }

    public void setAudioFinshListener(AudioFinishListener listener) {
        finishListener = listener;
    }

    @Override
    public void onRecordStart() {
        // Goes through uiHandler so the recording flag, the timer thread and the dialog are all
        // started from the handler's thread.
        uiHandler.sendEmptyMessage(256);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        try {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Press-down already shows the recording indicator, before any long press has
                    // prepared the recorder.
                    setState(2);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves matter only after recording has started; outside the bounds the button
                    // switches to the cancel state, and coming back switches it back.
                    if (!recording) break;
                    if (isOutOfBounds(x, y))
                        setState(3);
                    else
                        setState(2);
                    break;
                case MotionEvent.ACTION_UP:
                    // Without a long press no recording was prepared, so the state is reset and
                    // the event is treated as an ordinary button touch.
                    if (!longPressed) {
                        resetState();
                        return super.onTouchEvent(event);
                    }

                    // Example: a release at 0.4 s shows the short-recording tip, cancels the file
                    // and dismisses the dialog 1300 ms later through message 258.
                    if (!recording || recordSeconds < 0.6f
                            || recordSeconds > 60) {// not recording, too short or too long
                        if (recordSeconds < 0.6f) {
                            indicator.showTip("录音时间过短");
                        } else if (recordSeconds > 6) {
                            indicator.showTip("录音时间不能超过60秒");
                            if (null != finishListener) {
                                finishListener.onAudioFinished(recordSeconds, recorder.getCurrentFilePath());
                            }
                        }
                        recorder.cancel();
                        uiHandler.sendEmptyMessageDelayed(258, 1300);
                    } else {
                        // State 2 means the finger ended inside the button, so the file is
                        // finished and delivered; state 3 means it ended outside, so the file is
                        // discarded.
                        if (state == 2) {
                            recorder.release();
                            indicator.dismissDialog();
                            if (null != finishListener) {
                                finishListener.onAudioFinished(recordSeconds, recorder.getCurrentFilePath());
                            }
                        } else if (state == 3) {
                            indicator.dismissDialog();
                            recorder.cancel();
                        }

                    }
                    // Resetting on both paths means the next press starts from zero seconds, with
                    // no recording and no long press recorded.
                    resetState();
                    break;
                // Handled like ACTION_UP, except that on the over-limit branch it only shows the
                // tip and does not notify the listener.
                case MotionEvent.ACTION_CANCEL:
                    if (!longPressed) {
                        resetState();
                        return super.onTouchEvent(event);
                    }
                    if (!recording || recordSeconds < 0.6f
                            || recordSeconds > 60) {// not recording, too short or too long
                        if (recordSeconds < 0.6f) {
                            indicator.showTip("录音时间过短");
                        } else if (recordSeconds > 6) {
                            indicator.showTip("录音时间不能超过60秒");
                        }
                        recorder.cancel();
                        uiHandler.sendEmptyMessageDelayed(258, 1300);
                    } else {

                        if (state == 2) {
                            recorder.release();
                            indicator.dismissDialog();
                            if (null != finishListener) {
                                finishListener.onAudioFinished(recordSeconds, recorder.getCurrentFilePath());
                            }
                        } else if (state == 3) {
                            indicator.dismissDialog();
                            recorder.cancel();
                        }

                    }
                    resetState();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super always receives the event, which keeps the framework's press and long-click
        // detection working.
        return super.onTouchEvent(event);
    }

    /**
     * Setting recording to false also stops a running timer thread at its next loop check.
     */
    private void resetState() {
        recording = false;
        longPressed = false;
        recordSeconds = 0;
        setState(1);
    }

    /**
     * Example with height 100 and touchSlop 50: y = -60 is out, y = 140 is in and y = 151 is out;
     * any x below 0 or beyond the width is out.
     */
    private boolean isOutOfBounds(int x, int y) {
        return x < 0 || x > getWidth() || y < -touchSlop || y > getHeight()
                + touchSlop;
    }

    /**
     * Acting only on a change keeps repeated ACTION_MOVE events in the same zone from calling the
     * indicator again.
     */
    private void setState(int state2) {
        if (state != state2) {
            state = state2;
            switch (state2) {
                case 1:
                    setText("按住说话");
                    break;
                case 2:
                    setText("松开结束");
                    indicator.showRecording();
                    break;
                case 3:
                    setText("取消发送");
                    indicator.showWantToCancel();
                    break;
            }
        }
    }

    private Runnable recordTimer = new Runnable() {

        @Override
        public void run() {
            while (recording) {
                try {
                    Thread.sleep(100);
                    // Time is counted in ticks, not by reading a clock, so it grows by 0.1 after
                    // each 100 ms sleep.
                    recordSeconds += 0.1f;
                    if (recordSeconds >= 60) {
                        // time limit reached: stop and deliver the recording
                        recorder.release();
                        recording = false;
                        // Clearing longPressed here sends the later ACTION_UP down the early reset
                        // path, so the file is not delivered a second time.
                        longPressed = false;
                        // Copied into locals before posting, because recordSeconds is zeroed just
                        // below, before the posted code runs.
                        final float seconds = recordSeconds;
                        final String path = recorder.getCurrentFilePath();
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                indicator.dismissDialog();
                                if (null != finishListener) {
                                    finishListener.onAudioFinished(seconds, path);
                                }
                            }
                        });
                        recordSeconds = 0;
                    } else {
                        uiHandler.sendEmptyMessage(257);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the view.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 256:
                    recording = true;
                    // Each 256 message starts a new timer thread, which runs until recording
                    // becomes false.
                    new Thread(recordTimer).start();
                    indicator.showDialog();
                    break;
                case 257:
                    indicator.updateVoiceLevel(recorder.getVoiceLevel(7));
                    break;
                case 258:
                    indicator.dismissDialog();
                    break;
            }
        }
    };

    /**
     * Receives the length in seconds and the file path of a recording that was kept.
     */
    public interface AudioFinishListener {
        void onAudioFinished(float recordSeconds, String filePath);
    }

}
