/*
 * Holds the screen's state: the latest entry list and the week ranges from
 * DateUtil.getWeekTimeLimits, with a cursor that starts on the last range. moveToWeek shifts the
 * cursor and leaves the button state in the public btnStatus field, which the presenter reads
 * right after each call.
 */
package com.fennorix.psdapp.teacher.myinfo.xuemidetail;

import com.fennorix.android.util.DateUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.bean.myinfo.XueMiDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师学米明细用Model
 */
public class TeacherFortuneDetailModel {
    /**
     * Set only by moveToWeek; read it after calling that method.
     */
    public TeacherWeekFortuneView.BtnStatus btnStatus;

    private List<XueMiDetail> detailList;

    private List<WeekXueMiDetail> weekList;

    /**
     * 当前显示的周期
     */
    private int currentIndex;

    public TeacherFortuneDetailModel(){
        detailList = new ArrayList<>();
        initWeeks();
    }

    /**
     * The list is replaced in place and buildTime is then run on each entry, so getDetails returns
     * the same list object every time.
     */
    public void setDetails(List<XueMiDetail> details){
        if(detailList != null){
            detailList.clear();
            detailList.addAll(details);
            for (XueMiDetail detail : details){
                detail.buildTime();
            }
        }
    }

    public List<XueMiDetail> getDetails(){
        return detailList;
    }

    /**
     * 初始化周期
     */
    private void initWeeks(){
        weekList = new ArrayList<>();
        List<long[]> limits = DateUtil.getWeekTimeLimits();
        if (!Util.isEmpty(limits)) {
            int len = limits.size();
            for(int i = 0 ; i < len; i++){
                WeekXueMiDetail week = new WeekXueMiDetail();
                week.setTimeLimit(limits.get(i));
                week.setLoad(false);
                weekList.add(week);
            }
            // The cursor starts on the last range; with no ranges it stays at 0 and getCurrentWeek
            // returns null.
            currentIndex = len - 1;
        }
    }

    public WeekXueMiDetail getCurrentWeek(){
        return Util.isEmpty(weekList) ? null : (weekList.get(currentIndex));
    }

    /**
     * The cursor is clamped to the list, and a button is reported disabled only when a step would
     * leave it. With 4 weeks and the cursor at 3, NEXT_WEEK makes 4, clamps back to 3 and gives
     * NEXT_DISABLE, while BACK_WEEK from 1 to 0 gives IDIE.
     */
    public WeekXueMiDetail moveToWeek(Operate operate){
        btnStatus = TeacherWeekFortuneView.BtnStatus.IDIE;
        switch (operate){
            case NEXT_WEEK:
                currentIndex++;
                if (currentIndex >= weekList.size()){
                    currentIndex = weekList.size() - 1;
                    btnStatus = TeacherWeekFortuneView.BtnStatus.NEXT_DISABLE;
                }
                break;
            case BACK_WEEK:
                currentIndex--;
                if (currentIndex < 0){
                    currentIndex = 0;
                    btnStatus = TeacherWeekFortuneView.BtnStatus.BACK_DISABLE;
                }
                break;
            case INIT_WEEK:
                btnStatus = TeacherWeekFortuneView.BtnStatus.NEXT_DISABLE;
                break;
            default:
                break;
        }
        return getCurrentWeek();
    }

    /**
     * 获得当前周期
     */
    public int getCurrentIndex(){
        return currentIndex;
    }

    public enum Operate{
        INIT_WEEK,
        BACK_WEEK,
        NEXT_WEEK
    }
}
