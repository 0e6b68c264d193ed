/*
 * Lists what the weekly exam report presenter calls: one method per loaded result, plus a message
 * error and a page-level load error.
 */
package com.fennorix.psdapp.student.weeklyexam.weeklyexamreport;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.AllHomeworkInfo;
import com.fennorix.psdapp.student.homework.bean.HomeWorkCardInfo;

public interface WeeklyExamReportView extends IBaseView {

    void showHomeworkInfo(AllHomeworkInfo homeworkInfo);

    void showAnswerCard(HomeWorkCardInfo homeWorkCardInfo);

    void showError(String msg);

    void showLoadError();
}
