/*
 * View contract for a list of video homework entries, with loading shown and hidden around it and
 * an empty state.
 */
package com.fennorix.psdapp.student.homework.videohomework;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.teacher.homework.videohomework.VideoHomeworkFine;

import java.util.List;

public interface HomeworkFineView extends IBaseView {
    void showFineLoading();
    void showFineList(List<VideoHomeworkFine> videoHomeworkFines);
    void showFineEmpty();
    void hideFineLoading();
}
