/*
 * Builds a dialog from dialog_roundtangle whose window is pinned to the bottom of the screen at
 * full width and wrapped height, and which a tap outside dismisses.
 */
package com.fennorix.psdapp.cbusiness.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fennorix.psdapp.R;

/**
 * Rounded bottom dialog that offers to save a picture (btn_save_pic) or to cancel (btn_cancel_pic).
 * The caller sets the click listeners on both buttons.
 */
public class RoundtangleDialog extends Dialog {

    public RoundtangleDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_roundtangle);
        Window window = getWindow();
        // getWindow is nullable, so the placement is applied only when a window is present.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }
}
