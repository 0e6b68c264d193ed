/*
 * Callbacks through which CardRecordPresenter reports a ranking load: loading, records, empty
 * list, or failure.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.cardrecord;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.TodayRecordEntity;

import java.util.List;

public interface CardRecordView extends IBaseView{
    void showRecords(List<TodayRecordEntity> records);

    void showEmpty();
    void showLoadFail();
    void showLoading();
}
