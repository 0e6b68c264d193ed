/*
 * Presenter callbacks: the class list of type T, a result flag for the operation, and a load
 * failure.
 */
package com.fennorix.psdapp.view;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * 布置作业时选择班级的界面：显示可选班级，报告布置或收藏的结果
 */
public interface IClassListView<T> extends IBaseView {
    void showClassSelectList(List<T> datas);

    void succeed(boolean isOk);

    void loadfail();
}
