/*
 * Callbacks that ImproveScorePresenter calls from its asynchronous results: two for the VIP state,
 * three for the weekly data lists, and one each for a request error and an all-empty result.
 */
package com.fennorix.psdapp.student.vipimprovescore;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.common.constant.KeHaiVip;
import com.fennorix.psdapp.student.weeklyexam.weaknessknowledge.WeaknessKnowLedgeEntity;

import java.util.List;

public interface ImproveScoreView extends IBaseView {

    void showVipInfo(boolean isVip,int vipState);
    void showVip(boolean isVip, KeHaiVip keHaiVip);

    void showWeaknessKnowledge(List<WeaknessKnowLedgeEntity> weaknessKnowledges);

    void showHomeworks(List<WeekExamScoreDistriButionsEntity> homeWorksDatas);

    void showWeekExams(List<WeekExamScoreDistriButionsEntity> weekExamDatas);

    void showError(String msg);

    /**
     * Called instead of the three list methods, and only when all three lists are empty.
     */
    void showEmpty();
}
