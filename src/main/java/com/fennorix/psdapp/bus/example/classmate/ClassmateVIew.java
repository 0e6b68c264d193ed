/*
 * Callbacks the presenter drives: replace or append a page of items, or report that none came.
 */
package com.fennorix.psdapp.bus.example.classmate;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface ClassmateVIew<T> extends IBaseView {
        void setData(List<T> questions);
        void loadfinal();
        void loadfila();
        void noMoreData();
        void addData(List<T> date);
        }
