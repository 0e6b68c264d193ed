package com.fennorix.psdapp.view;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * mvp模式view层接口
 * @param <T>
 */
public interface CommonView<T> extends IBaseView {
    /**
     * 显示获取的数据
     * @param datas
     */
    void setData(List<T> datas);

    /**
     * 是否有更多数据
     */
    void noMoreData();

    /**
     * 追加数据
     * @param datas
     */
    void addData(List<T> datas);
}
