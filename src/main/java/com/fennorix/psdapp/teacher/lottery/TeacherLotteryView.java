/*
 * Callbacks LotteryPresenter uses to show the prize pool, start a spin and re-enable drawing.
 */
package com.fennorix.psdapp.teacher.lottery;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface TeacherLotteryView extends IBaseView {

    void showLotteryList(List<Lottery> data);

    void startLottery(int poolNum);

    void enableLotteryButton();
}
