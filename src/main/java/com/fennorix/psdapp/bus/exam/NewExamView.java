/*
 * Callbacks the exam list screen offers its presenter, in addition to those of IBaseView.
 */
package com.fennorix.psdapp.bus.exam;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface NewExamView<NewExamBean> extends IBaseView {
    void onLoadMore();

    void fillData(List<NewExamBean> datas);

}
