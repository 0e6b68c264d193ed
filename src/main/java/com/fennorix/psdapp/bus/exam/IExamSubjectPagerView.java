/*
 * Callbacks a subject exam pager view receives: load start and failure per page, loaded detail
 * with total count, and answer submission outcome.
 */
package com.fennorix.psdapp.bus.exam;

import com.fennorix.android.mvp.IBaseView;

public interface IExamSubjectPagerView extends IBaseView {
    void onLoadExamPaperFailed(int mCurrPage);
    void onBeforeLoad(int mCurrPage);
    void onLoadSuc(ExamSubjectDetailInfo examDetailInfo, int examTotal, ExamSubject exam);
    void answerSuc();
    void answerFailed();
}
