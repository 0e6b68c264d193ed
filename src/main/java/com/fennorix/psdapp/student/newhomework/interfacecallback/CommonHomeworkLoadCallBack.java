/*
 * Callbacks through which a homework loader reports to its screen: load progress, failure or empty
 * results, loaded topics and selection, status and ids, and messages for saving and submitting.
 */
package com.fennorix.psdapp.student.newhomework.interfacecallback;

import com.fennorix.psdapp.student.newhomework.BaseTopic;

import java.util.List;

public interface CommonHomeworkLoadCallBack {
    void onTopicLoaded(BaseTopic topic, int position);
    void onStatusChanged(String hwStatus, int hwAnswerState);
    void onTopicsLoaded(List<BaseTopic> homeworkTopics);
    void onIndexSelected(int position);
    void onLoadStart();
    void onLoadFinished();
    void onLoadFailed(int type);
    void onEmpty();
    void onMessageShown(String msg);
    void onTipShown(String msg);
    void onSubmitResult(String msg);
    void onSaveResult(String msg);
    void onIdsLoaded(Long homeworkId, Integer homeworkAnswerId);
}
