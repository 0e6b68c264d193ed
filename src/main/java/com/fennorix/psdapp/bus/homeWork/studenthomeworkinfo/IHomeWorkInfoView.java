/*
 * Callbacks for loading one page of homework questions: before the request, on failure, and on
 * success with the page data, page number and total.
 */
package com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.bus.exam.ExamSubjectDetailInfo;

public interface IHomeWorkInfoView extends IBaseView {


    void onBeforeLoad(int currentPage);//获取数据前UI显示


    void onLoadHomeworkPaperFailed(int currentPage);//获取数据失败

    void onLoadSuc(ExamSubjectDetailInfo data, int currentpage,int total);//获取数据成功



}
