// Stand-in for the WordPress rich-text editor module (not served on Maven Central), kept in the
// package the app names: the dialog that edits an inserted image's settings.
package com.fennorix.psdapp.editor;

import android.app.DialogFragment;

public class ImageSettingsDialogFragment extends DialogFragment {
    public void dismissFragment() {
        dismissAllowingStateLoss();
    }
}
