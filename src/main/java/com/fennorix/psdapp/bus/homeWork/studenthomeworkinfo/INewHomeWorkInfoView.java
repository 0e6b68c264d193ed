/*
 * Callbacks for loading a homework's answers as a list of Answer with an assigned time, plus
 * piGaiFailed, which reports a success flag and message text.
 */
package com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface INewHomeWorkInfoView extends IBaseView {


    void onBeforeLoad();//获取数据前UI显示


    void onLoadHomeworkPaperFailed(int type);//获取数据失败

    void onLoadSuc(List<Answer> list, String assignedTime);//获取数据成功

    void piGaiFailed(boolean isSuccess, String content);



}
