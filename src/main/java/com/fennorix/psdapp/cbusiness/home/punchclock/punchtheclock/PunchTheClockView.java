/*
 * Callbacks PunchTheClockPresenter calls: showLoading on request start, showLoadError on failure,
 * and onSentenceLoaded or onRecordLoaded with parsed results.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.punchtheclock;

import com.fennorix.android.mvp.IBaseView;

public interface PunchTheClockView extends IBaseView {
    /**
     * 加载到句子
     * @param entity 句子entity
     */
    void onSentenceLoaded(CompleteSentenceEntity entity);

    /**
     * 完成打卡
     */
    void onRecordLoaded(CompleteRecordEntity entity);
    /**
     * 显示加载动画
     */
    void showLoading();

    /**
     * 显示加载失败动画
     */
    void showLoadError();

}
