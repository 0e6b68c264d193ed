/*
 * Callbacks an exam pager view receives for page loading by page number and for answer submission
 * success or failure.
 */
package com.fennorix.psdapp.bus.exam;

import com.fennorix.android.mvp.IBaseView;

public interface IExamPagerView extends IBaseView {
    void onLoadExamFailed(int mCurrPage);
    void onBeforeLoad(int mCurrPage);
    void onLoadSuc(ExamDetailInfo examDetailInfo, int examTotal,Exam exam);
    void answerSuc();
    void answerFailed();
}
