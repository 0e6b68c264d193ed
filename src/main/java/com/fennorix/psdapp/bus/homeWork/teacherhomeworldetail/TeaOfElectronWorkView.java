/*
 * Callbacks through which TeaOfElectronWorkPresenter reports a loaded question, its failure
 * outcomes and the homework's resource lists to the screen showing them.
 */
package com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface TeaOfElectronWorkView extends IBaseView {
    void loadhomeworksucceed(TeaOfElectronWork workdetail);

    void loadfail();

    void loadtimeout();


    void onBeforeLoad();



    /**
     * 获取作业数据失败
     */
    void onLoadHomeworkFailed();

    /**
     * path receives the response's comment text.
     */
    void queryHomeworkResoucedata(List<CorrelationData> list,String path);

    void queryHomeworkResoucevideo(List<CorrelationVideo> list,String path);
    void loadfaildata();
    void nodata();
    void novideo();
}
