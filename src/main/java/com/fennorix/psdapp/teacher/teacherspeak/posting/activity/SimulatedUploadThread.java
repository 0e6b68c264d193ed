/*
 * Simulates an image upload on its own thread. It reports progress in steps of 0.1 every 500 ms
 * and then always reports failure, storing the media id and path in the activity's pendingUploads
 * so that retryUpload can later send the file for real. It reads the activity's package-visible
 * editor and pendingUploads fields directly.
 */
package com.fennorix.psdapp.teacher.teacherspeak.posting.activity;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.editor.EditorMediaUploadListener;

class SimulatedUploadThread extends Thread {
    String mediaId, path;
    PostingActivity activity;
    SimulatedUploadThread(String mediaId, String path, PostingActivity activity) {
        this.mediaId = mediaId;
        this.path = path;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            float nextProgress = 0.1F;
            // The accumulated float gives roughly five steps, from 0.1 to about 0.5, over about
            // 2.5 seconds.
            while (nextProgress < 0.6) {
                sleep(500);
                ((EditorMediaUploadListener) activity.editor).onMediaUploadProgress(mediaId, nextProgress);
                nextProgress = (float) (nextProgress + 0.1);
            }
            // the simulated upload ends as failed so it can be retried
            ((EditorMediaUploadListener) activity.editor)
                    .onMediaUploadFailed(mediaId, activity.getString(R.string.tap_to_try_again));
            // While this entry is present, onClick refuses to open the channel panel until a retry
            // succeeds.
            activity.pendingUploads.put(mediaId, path);
        } catch (InterruptedException anError) {
            anError.printStackTrace();
        }
    }
}
