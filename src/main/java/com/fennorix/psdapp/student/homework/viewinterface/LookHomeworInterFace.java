/*
 * Declares the screen contract for viewing a submitted homework or week exam: a presenter pushes
 * the page index, score, answers, questions, speech files, title and info into the view, and
 * toggles its loading, empty, error and retry states.
 */
package com.fennorix.psdapp.student.homework.viewinterface;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.weektest.databasebean.UserWeekExamScore;

import java.util.List;

public interface LookHomeworInterFace extends IBaseView{

    void showPageIndex(int number);
    void showWeekExamScore(UserWeekExamScore score);
    void showAnswers(String[] datas);
    void showQuestions2(List<Question> questions);
    void showSpeeches(List<Speech> speeches);
    void hideLoading();
    void showError2(String s);
    void showInfo(String info);
    void showTitle(String title);
    void showEmpty();
    void hideEmpty();
    void showRetry();

}
