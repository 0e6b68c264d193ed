/*
 * View callbacks that a homework preview presenter drives: progress, question or HTML content by
 * index, page changes, and the empty, loaded and timed-out states.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.Question;

public interface PreviewHomeWorkInterFace extends IBaseView{
    void showProgress(int progress);
    void showQuestion(Question question);
    void showHtml(String contentHtml, int index);
    void setCurrentItem(int index);
    void showEmpty();
    void hideLoading();
    void onTimeout();
}
