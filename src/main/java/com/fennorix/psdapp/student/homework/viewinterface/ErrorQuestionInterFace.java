/*
 * View contract for showing an error question once loading for a task and index starts and then
 * finishes.
 */
package com.fennorix.psdapp.student.homework.viewinterface;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.QuestionData;

public interface ErrorQuestionInterFace extends IBaseView {

    void showQuestionLoading(String taskId, int index);

    void showQuestion(QuestionData questionData);
}
