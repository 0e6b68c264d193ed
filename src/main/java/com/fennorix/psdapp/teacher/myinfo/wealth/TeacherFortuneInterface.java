/*
 * Callbacks from the presenter to the screen: list results or errors with their page, the current
 * month, messages, the shift result and the shift account balance.
 */
package com.fennorix.psdapp.teacher.myinfo.wealth;

import java.util.List;

/**
 * 标题：学米界面交互
 * 功能：学米界面交互
 */
public interface TeacherFortuneInterface {

    void showFortunes(List<MonthFortune> fortunes, int page, int totalReward);

    void showLoadError(String errorMsg, int page);

    void showCurrentFortune(MonthFortune currentFortune);

    void showMessage(String msg);

    void onShiftSuccess();

    void onShiftFail();

    void onAccountLoaded(int balance);

    void onAccountLoadFail();
}
