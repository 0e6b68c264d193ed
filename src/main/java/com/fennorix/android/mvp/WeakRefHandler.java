/*
 * Main-thread Handler that passes each message to a Handler.Callback held only weakly.
 */
package com.fennorix.android.mvp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler of the main thread that passes its messages to a callback held weakly, so that
 * delayed messages don't keep a finished screen alive. Once the callback is gone, messages are
 * dropped.
 */
public class WeakRefHandler extends Handler {

    private final WeakReference<Handler.Callback> callbackRef;

    public WeakRefHandler(Handler.Callback callback) {
        // The main looper is chosen here, so messages run on the UI thread whichever thread builds
        // the handler.
        super(Looper.getMainLooper());
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once per message, so a callback collected between messages drops only the messages
        // that come later.
        Handler.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
