/*
 * Callbacks DoVideoHomeworkPresenter uses to show homework details, watch progress or its absence,
 * and the outcome of loading or uploading.
 */
package com.fennorix.psdapp.student.homework.videohomework;

import com.fennorix.android.mvp.IBaseView;

public interface DoVideoHomeworkView extends IBaseView {
    void showNoWatchRecord();

    void showWatchProgress(long watchDuration);

    void showHomework(VideoHomework homework);

    void showLoadFail();

    void showUploadError(String resMsg);

    void showUploadSuccess();
}
