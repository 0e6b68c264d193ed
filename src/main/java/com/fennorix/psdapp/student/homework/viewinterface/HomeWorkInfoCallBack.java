package com.fennorix.psdapp.student.homework.viewinterface;

import com.fennorix.psdapp.student.homework.bean.AllHomeworkInfo;

/**
 * 作业详情回调接口
 */
public interface HomeWorkInfoCallBack {

    // 显示内容
    void showAllHomeworkInfo(AllHomeworkInfo allHomeworkInfo);

    // 加载失败
    void showLoadError(String msg);

}
