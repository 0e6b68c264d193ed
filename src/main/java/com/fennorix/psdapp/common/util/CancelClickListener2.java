package com.fennorix.psdapp.common.util;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
    CancelClickListener2()
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // cancel() also runs any OnCancelListener attached to the dialog.
        dialog.cancel();
    }
}
