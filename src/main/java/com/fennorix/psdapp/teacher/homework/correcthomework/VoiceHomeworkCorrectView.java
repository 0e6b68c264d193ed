/*
 * Lists the callbacks the voice homework presenter uses to show loading, the answer status, the
 * voice list pages, and their empty or failed states.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;

import java.util.List;

public interface VoiceHomeworkCorrectView extends IBaseView {

    public void showLoading();

    /**
     * Receives the not-submitted count first, then the checked count, then the not-submitted
     * answers.
     */
    public void showAnswerStatus(int i, int i1, List<StudentAnswerList> list);

    public void showAnswerFailed();

    public void showVoiceList(List<VoiceListInfo> list);

    public void appendVoiceList(List<VoiceListInfo> list);

    public void showLoadFailed();

    public void refreshVoiceList(List<VoiceListInfo> list);

    public void showLoadMoreFailed();

    public void showNoMoreData();

    public void showEmpty();

}
