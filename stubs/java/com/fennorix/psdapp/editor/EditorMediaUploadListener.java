// Stand-in for the WordPress rich-text editor module (not served on Maven Central), kept in the
// package the app names: what an editor is told while a picked image uploads.
package com.fennorix.psdapp.editor;

import org.wordpress.android.util.helpers.MediaFile;

public interface EditorMediaUploadListener {
    void onMediaUploadSucceeded(String localId, MediaFile mediaFile);

    void onMediaUploadProgress(String localId, float progress);

    void onMediaUploadFailed(String localId, String errorMessage);
}
