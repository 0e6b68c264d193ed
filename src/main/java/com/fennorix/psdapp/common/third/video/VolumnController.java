/*
 * Shows a short toast with the given value and a percent sign, reusing one toast so repeated calls
 * during a swipe update its text instead of queueing new toasts.
 */
package com.fennorix.psdapp.common.third.video;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the volume, as a percent of the maximum, while the user swipes on the video.
 */
public class VolumnController {

    private final Context context;
    private Toast toast;

    public VolumnController(Context context) {
        this.context = context;
    }

    /**
     * progress is shown as given; no range is checked.
     */
    public void showVolume(int progress) {
        String text = "音量 " + progress + "%";
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
