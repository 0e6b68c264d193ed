/*
 * View contract for a spoken homework report screen. The implementer supplies the report id and is
 * told to show the report list, homework name and finish time, plus whatever LoadingView declares.
 */
package com.fennorix.psdapp.student.homework.viewinterface;

import com.fennorix.psdapp.cbusiness.common.base.LoadingView;
import com.fennorix.psdapp.student.homework.bean.SpokenHomeworkReport;

import java.util.List;

public interface SpokenHomeworkReportView extends LoadingView {
    String getReportId();

    /**
     * 功能：展示口语作业报告列表
     *
     * @param reportList
     */
    void showReports(List<SpokenHomeworkReport> reportList);

    /**
     * 功能：展示作业名称
     *
     * @param name
     */
    void showHomeworkName(String name);

    void showFinishTime(String time);
}
