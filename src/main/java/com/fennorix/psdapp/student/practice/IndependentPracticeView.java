/*
 * Screen contract the manager drives: loading and error states per topic index, the question
 * number and type title, topic HTML and choices, the practice itself, and the submit outcome.
 */
package com.fennorix.psdapp.student.practice;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.Practice;
import com.fennorix.psdapp.student.homework.bean.PracticeTopic;

public interface IndependentPracticeView extends IBaseView {
    void showNoPractice();

    void setQuestionNumber(int i);

    void showPractice(Practice practice);

    void showTopic(PracticeTopic topic);

    void showLoading(String content, int index);

    void showSubmitResult(boolean succeed, String message);

    void showTopicError(String text, int index);

    void setTypeTitle(String titleType);

    void showTopicHtml(String topicToHtml, int index);
}
