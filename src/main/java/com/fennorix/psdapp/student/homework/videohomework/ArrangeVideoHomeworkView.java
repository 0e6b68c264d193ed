/*
 * View contract for showing one video homework entry, with a separate callback for when there is
 * nothing to show.
 */
package com.fennorix.psdapp.student.homework.videohomework;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.teacher.homework.videohomework.VideoHomeworkFine;

public interface ArrangeVideoHomeworkView extends IBaseView {
    void showVideoHomework(VideoHomeworkFine videoHomework);
    void showEmptyState();
}
