/*
 * Both callbacks run on the main thread, and each start leads to exactly one of them.
 */
package com.fennorix.android.listener;

import java.util.List;

/**
 * Told when AsyncPictureDownload has saved its pictures (local paths in the order of the URLs) or
 * could not.
 */
public interface FilePictureListener {
    void onDownloaded(List<String> files);

    void onFailed();
}
