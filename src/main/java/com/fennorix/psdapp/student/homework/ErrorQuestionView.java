/*
 * Callbacks for loading a single question, each carrying the index the request was made for, which
 * ErrorHomeWorkInfoActivity compares with its current position.
 */
package com.fennorix.psdapp.student.homework;

import com.fennorix.psdapp.student.homework.bean.QuestionData;

/**
 * 类名称：ErrorQuestionView<br>
 * 类描述：错题作业挑战作业中心
 */
public interface ErrorQuestionView {
    void onQuestionLoading(int index);

    void onQuestionLoaded(QuestionData question, int index);

    void onQuestionError(int index);

    void onQuestionErrorMessage(int index, String msg);
}
