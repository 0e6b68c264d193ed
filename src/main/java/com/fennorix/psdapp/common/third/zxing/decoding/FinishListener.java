/*
 * Closes the held Activity when a dialog is cancelled, when a dialog button is clicked, or when
 * the object is run as a Runnable. Both dialog callbacks pass straight to run(), which calls
 * finish() on that Activity.
 */
package com.fennorix.psdapp.common.third.zxing.decoding;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * @Description:关闭actitivity
 */
public final class FinishListener
        implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Runnable {

    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    @Override
    public void run() {
        activityToFinish.finish();
    }

}
