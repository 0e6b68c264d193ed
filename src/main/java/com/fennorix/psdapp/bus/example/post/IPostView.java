/*
 * Contract for a view that receives a paged list: replace it, append to it, signal the end, and
 * set a top count.
 */
package com.fennorix.psdapp.bus.example.post;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface IPostView<T> extends IBaseView {

    public void setData(List<T> datas);

    public void addData(List<T> datas);

    public void noMoreData();

    public void setTopNum(String num);
}
