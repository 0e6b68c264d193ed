/*
 * View callbacks for a class list load: the parsed items, or a failure with a network-error flag.
 */
package com.fennorix.psdapp.bus.clazz;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface IMyClassView extends IBaseView{
    void loadSucceed(List<MyClass> data);
    void loadFailure(boolean isNetWorkErr);
}
