/*
 * A view contract for unfinished exam info. fillData delivers rows together with their page
 * number, and showNoMore delivers rows without one.
 */
package com.fennorix.psdapp.bus.exam;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.entity.ExamUnfinishInfo;

import java.util.List;

public interface ExamUnfinishInfoView extends IBaseView{
	void fillData(List<ExamUnfinishInfo> listDatas , int currPage);
	void showNoMore(List<ExamUnfinishInfo> listDatas);
}
