package com.fennorix.psdapp.student.practice;

import com.fennorix.psdapp.student.homework.bean.Practice;
import com.fennorix.psdapp.student.homework.bean.PracticeTopic;

/**
 * View callbacks for a practice session: the whole practice, each topic, the type title, errors
 * and the submit result.
 */
public interface ILoadPracticenView {

    void showNoPractice();

    void showPractice(Practice practice);

    void showTopic(PracticeTopic topic, int type);

    void showTypeTitle(String tilte);

    void showTopicError(String msg, int type);

    void showSubmitResult(boolean isSuccess, String msg);
}
