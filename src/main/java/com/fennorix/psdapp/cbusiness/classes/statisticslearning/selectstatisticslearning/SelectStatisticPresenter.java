package com.fennorix.psdapp.cbusiness.classes.statisticslearning.selectstatisticslearning;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.cbusiness.classes.statisticslearning.statisticsdetail.VersionSyncData;
import com.fennorix.psdapp.common.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectStatisticPresenter extends BasePresenterL {

    /**
     * Builds ten rows, where row i asks DateTimeUtils for offset i + 1. getRecentWeeks() must
     * hold at least ten elements, and each must be a DateEntity or the cast fails.
     */
    public List<DateTimeEntity> getStatisticItems() {
        List<DateTimeEntity> items = new ArrayList<>();
        //根据时间初始化本页面
        for (int i = 0; i < 10; i++) {
            DateTimeEntity hkDateTime = new DateTimeEntity();
            hkDateTime.setMonthOfYear(DateTimeUtils.formatWeekTitle(i + 1));
            //设置第几周
            hkDateTime.setWeek(StringUtil.valueOf(DateTimeUtils.getRecentWeeks().get(i).weekNum));
            //设置时间段
            hkDateTime.setBeginTimeAndEndTime(DateTimeUtils.getWeekLabel(i + 1));
            items.add(hkDateTime);
        }
        return items;
    }

    /**
     * A plain copy of the four arguments into a new VersionSyncData. Nothing is checked for null
     * or empty.
     */
    public VersionSyncData buildSyncData(String departmentName, String departmentId, String subject, String subjectName) {


        VersionSyncData data = new VersionSyncData();
        data.setDepartmenName(departmentName);
        data.setDepartmentId(departmentId);
        data.setSubjectId(subject);
        data.setSubjectName(subjectName);
        return data;
    }
}
