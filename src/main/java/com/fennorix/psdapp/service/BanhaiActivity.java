/*
 * Each method passes its arguments unchanged to the matching BaseActivity helper and adds no state
 * or checks. Renaming or changing these signatures breaks every subclass screen that calls them.
 */
package com.fennorix.psdapp.service;

import android.view.View;

import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

/**
 * Base of the screens of the bus/ and busFront/ packages: the app's BaseActivity, with the view
 * helpers under the names those screens call them by.
 */
public class BanhaiActivity extends BaseActivity {

    /**
     * Forwards to setTextById without looking up or checking the view itself.
     */
    public void setText(int viewId, String text) {
        setTextById(viewId, text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        setClickListenerById(viewId, listener);
    }

    public void setVisibility(int viewId, int visibility) {
        setVisibilityById(viewId, visibility);
    }

    /** Counts a use of the function with this action code, as recordFunctionStat. */
    public void sendActioncode(String actionCode) {
        recordFunctionStat(actionCode);
    }
}
