/*
 * The callbacks PersonalCardRecordPresenter drives for paged records, empty or end states, refresh
 * start, errors and matched audio durations.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * @Description：展示个人打卡记录视图
 */

public interface PersonalCardRecordView extends IBaseView {

    public void showRecords(int loadPage, List<PersonalCardRecordEntity> records);

    public void showAudioDurations(List<PersonalCardRecordEntity> records);

    public void showRefreshing();

    public void showNoMoreData();

    public void showError();

    public void showEmpty();


}
