/*
 * Declares the screen contract for doing homework: the presenter shows questions and images, keeps
 * the current page, total count, score and status in step, shows hints, clears input, and asks the
 * view to save an answer.
 */
package com.fennorix.psdapp.student.homework.viewinterface;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.Question;

import java.util.List;

/**
 * 做作业
 */
public interface WriteHomeworInterFace extends IBaseView{
    void showImage(String path, int number);
    void showQuestion2(Question question);
    void showQuestions(List<Question> questions);
    void saveAnswer(int number, String answer, Long answerId, Integer recordDuration);
    void showHint(String hint);
    void clearInput();
    void setCurrentPage(int number);
    void setTotalCount(int number);
    void setScore(int number);
    void setStatus(int number);

}
