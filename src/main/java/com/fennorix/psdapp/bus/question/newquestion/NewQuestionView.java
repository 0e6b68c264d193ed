/*
 * Callbacks through which NewQuestionPresenter reports a question post: submitfila on any failure,
 * submitsucceed on success.
 */
package com.fennorix.psdapp.bus.question.newquestion;

import com.fennorix.android.mvp.IBaseView;

/**
 * 发布提问接口
 */
public interface NewQuestionView extends IBaseView {
    /***
     * 提交失败
     */
    public void submitfila();
    /***
     * 提交成功
     */
    public void submitsucceed();

    /**
     * NewQuestionActivity implements both update callbacks with empty bodies.
     */
    public void updatefail();
    /***
     * 更新成功
     */
    public void updatesucced();

}
