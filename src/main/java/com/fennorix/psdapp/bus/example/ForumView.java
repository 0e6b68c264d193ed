/*
 * The callbacks a presenter uses to give a forum list screen its pages of items, its header data
 * and its load outcomes.
 */
package com.fennorix.psdapp.bus.example;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface ForumView<T> extends IBaseView {
     /**
      * setData replaces the shown items and addData appends the next page.
      */
     void setData(List<T> data);
     void addData(List<T> datas);
     void noMoreData();
     void loadfila();
     void loadfinal();

    void fillhead(ForumHeadView headView) ;
}
