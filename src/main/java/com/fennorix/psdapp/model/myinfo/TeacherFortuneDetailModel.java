/*
 * Keeps the state behind a teacher's weekly detail view: a list of detail entries that
 * updateDetails replaces, and a list of weeks built once in the constructor from
 * DateUtil.getWeekTimeLimits. operateWeek moves a cursor over those weeks, clamps it to the ends,
 * records in btnStatus which navigation button to disable, and returns the selected week.
 */
package com.fennorix.psdapp.model.myinfo;

import com.fennorix.android.util.DateUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.bean.myinfo.WeekXueMiDetail;
import com.fennorix.psdapp.bean.myinfo.XueMiDetail;
import com.fennorix.psdapp.teacher.myinfo.xuemidetail.TeacherWeekFortuneView;

import java.util.ArrayList;
import java.util.List;

public class TeacherFortuneDetailModel {
    private int weekIndex;
    private List<XueMiDetail> details = new ArrayList<>();
    private List<WeekXueMiDetail> weekDetails;
    public TeacherWeekFortuneView.BtnStatus btnStatus;

    public TeacherFortuneDetailModel() {
        initWeeks();
    }

    /**
     * Keeps the same list object, so a list taken earlier from getDetails sees the new contents;
     * each entry's buildTime runs after the copy. A null argument makes addAll throw.
     */
    public void updateDetails(List<XueMiDetail> details){
        if (this.details == null){
            return;
        }
        this.details.clear();
        this.details.addAll(details);
        for (XueMiDetail detail : details){
            detail.buildTime();
        }
    }

    public List<XueMiDetail> getDetails(){
        return this.details;
    }

    private void initWeeks(){
        weekDetails = new ArrayList<>();
        List<long[]> timeLimits = DateUtil.getWeekTimeLimits();
        if (Util.isEmpty(timeLimits)) {
            return;
        }
        int weeks = timeLimits.size();
        for (int i = 0; i < weeks; i += 1){
            WeekXueMiDetail detail = new WeekXueMiDetail();
            detail.setTimeLimit(timeLimits.get(i));
            // Weeks start unloaded, one per time-limit entry.
            detail.setLoad(false);//不请求
            weekDetails.add(detail);
        }
        // The cursor starts on the last week, so four weeks give index 3; with no weeks it stays 0
        // and getCurrentWeek returns null.
        weekIndex = weeks - 1;
    }

    public WeekXueMiDetail getCurrentWeek(){
        if (Util.isEmpty(weekDetails)) return null;
        return weekDetails.get(weekIndex);
    }

    public WeekXueMiDetail operateWeek(Operate operate){
        // Reset on every call, and changed only on INIT_WEEK or when a step overshoots and is
        // clamped: index 0 moved back becomes -1, is set to 0, and gives BACK_DISABLE.
        btnStatus = TeacherWeekFortuneView.BtnStatus.IDIE;
        switch (operate){
            case INIT_WEEK:
                btnStatus = TeacherWeekFortuneView.BtnStatus.NEXT_DISABLE;
                break;
            case BACK_WEEK:
                weekIndex -= 1;
                if (weekIndex < 0) {
                    weekIndex = 0;
                    btnStatus = TeacherWeekFortuneView.BtnStatus.BACK_DISABLE;
                }
                break;
            case NEXT_WEEK:
                weekIndex += 1;
                if (weekIndex >= weekDetails.size()) {
                    weekIndex = weekDetails.size() - 1;
                    btnStatus = TeacherWeekFortuneView.BtnStatus.NEXT_DISABLE;
                }
                break;
        }
        return getCurrentWeek();
    }

    public int getWeekIndex(){
        return weekIndex;
    }

    public enum Operate{
        INIT_WEEK,
        BACK_WEEK,
        NEXT_WEEK
    }
}
