/*
 * Callbacks the presenter uses to hand a loaded page, a load failure or an empty result back to
 * the screen.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface UnCorrectedHomeworkView extends IBaseView {
    /**
     * 展示作业列表
     *
     * @param result
     */
    void showHomeworks(List<UnCorrectedHomework> result);
    void showLoadError();
    void showEmpty();
}
