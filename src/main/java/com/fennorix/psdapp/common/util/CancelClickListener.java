/*
 * Dialog button listener that only cancels the dialog it belongs to, whichever button is pressed.
 */
package com.fennorix.psdapp.common.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener()
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
