/*
 * View contract for the question detail screen: shows the question header and answers, appends one
 * answer, and reports operation success or failure.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import com.fennorix.android.mvp.ISimpleListView;

public interface QuestionDetailView extends ISimpleListView {

    /**
     * Receives an answer built locally after a successful submit.
     */
    void addAnswer(AnswerInfo answerInfo);

    void showQuestionDetail(String aqName, String aqDetail, String createTime, String creatorID, String creatorName, String imgUri, String usedNum, String resutltNum, String sameNum);

    /**
     * Called after a successful answer submit or adoption.
     */
    void onOperationSucceeded();


    void onRequestFailed();

}
