package com.fennorix.psdapp.student.homework.viewinterface;

import com.fennorix.psdapp.student.homework.bean.HomeWorkCardInfo;

/**
 * 作业答题卡回调接口
 */
public interface HomeworkOneAnswerCardCallBack {

    // 显示信息
    void showCardInfo(HomeWorkCardInfo homeWorkCardInfo);

    // 显示结果
    void showCardResult(String correctIds, String wrongIds);
}
