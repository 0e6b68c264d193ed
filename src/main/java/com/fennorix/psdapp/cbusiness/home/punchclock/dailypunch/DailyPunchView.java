/*
 * Callbacks through which the presenter passes the user target, the preconditions, today's records
 * and the error, empty and loading states to the screen.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface DailyPunchView extends IBaseView {
    void showUserRecord(UserRecordEntity userRecordEntity);
    void showPreconditions(List<PreconditionEntity> list);
    void showTodayRecords(List<TodayRecordEntity> todayRecords);
    void showError();
    void showEmpty();
    void showLoading();
}
