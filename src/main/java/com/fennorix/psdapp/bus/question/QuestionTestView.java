/*
 * Callbacks from the presenter for page loads, each tagged with its index, and for submit results.
 */
package com.fennorix.psdapp.bus.question;

import com.fennorix.android.mvp.IBaseView;

public interface QuestionTestView extends IBaseView {

    void onBeforeLoad(final int currIndex);

    void onLoadQuestionFailed(int index);

    void onLoadSuc(QuestionTest questions, int index);

    void answerSuc();

    void answerFailed();
}
