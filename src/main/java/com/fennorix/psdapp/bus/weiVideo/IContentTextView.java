/*
 * View contract for a screen that shows a text body and a list of items.
 */
package com.fennorix.psdapp.bus.weiVideo;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface IContentTextView<T> extends IBaseView {

    void setContent(String content);
    void fillData(List<T> list);
}
