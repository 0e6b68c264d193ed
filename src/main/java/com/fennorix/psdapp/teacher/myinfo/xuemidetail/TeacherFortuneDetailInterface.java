package com.fennorix.psdapp.teacher.myinfo.xuemidetail;

import com.fennorix.psdapp.bean.myinfo.XueMiDetail;

import java.util.List;

/**
 * 老师学米明细用Interface
 */
public interface TeacherFortuneDetailInterface {
    /**
     * 显示学米明细列表
     * @param details 学米明细列表
     */
    void showDetails(List<XueMiDetail> details);

    /**
     * Called when the current-day list request fails; msg is the server's result message.
     */
    void showError(String msg);
    /**
     * 周期对应学米获得详细加载成功后调用
     * @param week 载入的周期
     * @param btnStatus 周期按钮状态
     */
    void onWeekLoadSuccess(WeekXueMiDetail week, TeacherWeekFortuneView.BtnStatus btnStatus);

    /**
     * 周期对应学米获得详细加载失败后调用
     * @param week 载入的周期
     * @param btnStatus 周期按钮状态
     */
    void onWeekLoadFailure(WeekXueMiDetail week, TeacherWeekFortuneView.BtnStatus btnStatus);

    /**
     * 周期对应学米获得详细加载中后调用
     * @param week 载入的周期
     * @param btnStatus 周期按钮状态
     */
    void onWeekLoading(WeekXueMiDetail week, TeacherWeekFortuneView.BtnStatus btnStatus);
}
