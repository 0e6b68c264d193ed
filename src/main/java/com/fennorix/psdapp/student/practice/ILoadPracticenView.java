/*
 * View contract for a practice session: loading state, the practice and each topic, the answer
 * type title, completion and the submit result.
 */
package com.fennorix.psdapp.student.practice;

import com.fennorix.psdapp.student.homework.bean.Practice;
import com.fennorix.psdapp.student.homework.bean.PracticeTopic;

public interface ILoadPracticenView {

    void showPracticeFinished();

    void showPractice(Practice practice);

    void showTopic(PracticeTopic topic, int type);

    void showAnswerType(String tilte);

    void showLoadingState(String msg, int type);

    void onSubmitResult(boolean isSuccess, String msg);
}
