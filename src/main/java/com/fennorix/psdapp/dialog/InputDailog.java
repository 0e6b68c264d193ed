/*
 * A static factory wraps a single-line EditText in an AlertDialog and returns it without showing
 * it, so the caller calls show() when ready. Only OK reads the field; Cancel has no listener and
 * simply closes the dialog.
 */
package com.fennorix.psdapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * A dialog with one text field: OK hands the text (trimmed) to the listener.
 */
public class InputDailog {

    public interface OnInputListener {
        void onInput(String inputStr);
    }

    public static AlertDialog getInputDailog(Context context, String title, String hint,
                                             final OnInputListener listener) {
        // Final so the anonymous OK listener can read the field at click time.
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setSingleLine(true);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Trimming turns "  abc " into "abc"; blank input still reaches the
                            // listener, as an empty string.
                            listener.onInput(editText.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
