/*
 * Callbacks the presenter drives. Card loads end in loadFinish, and loadAnswerCardData calls
 * loadHomeName just before it. Question loads report by index through onBeforeLoad and then either
 * onLoadSuc or onLoadHomeworkFailed. Uploads end in upLoadingStatus.
 */
package com.fennorix.psdapp.bus.homeWork.newstudenthomework;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.TopicStatus;
import com.fennorix.psdapp.student.homework.bean.HomeWorkInfo;

import java.util.List;

public interface IAnswerCardView extends IBaseView {

    //加载答题卡成功
    void loadFinish(List<TopicStatus> topicStatuses);

    //加载作业名称
    void loadHomeName(String s);

    // 获取题目成功
    void onLoadSuc(HomeWorkInfo homeWorkInfo, int index);

    // 获取题目失败
    void onLoadHomeworkFailed(int index);

    // 开始获取题目
    void onBeforeLoad(int index);

    //上传作业结果
    void upLoadingStatus(boolean isFinish);
}
