/*
 * Callbacks the presenter uses to hand each page's outcome back to MyQuestionActivity: rows, empty
 * or error.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.Question;

import java.util.List;

public interface MyQuestionView extends IBaseView{
    void showEmpty();

    void showQuestions(List<Question> data);

    void showError();
}
