/*
 * Callbacks the list presenter uses to show loaded choices, report save results, and signal load
 * failure or no data.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.user;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface UserCommonListView extends IBaseView{
    /**
     * 加载成功，显示选项
     *
     * @param options
     */
    void showOptions(List<String> options,List<String> ids);

    /**
     * 保存成功
     */
    void onSaveSuccess();

    /**
     * 保存失败
     */
    void onSaveFail();

    /**
     * 加载失败
     */
    void onLoadFail();

    /**
     * 无数据
     */
    void showEmpty();
}
