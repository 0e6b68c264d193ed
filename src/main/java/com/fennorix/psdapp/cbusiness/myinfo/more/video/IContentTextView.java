/*
 * Generic view contract for showing a list of items of type T or a text message.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface IContentTextView<T> extends IBaseView{
    void showItems(List<T> items);

    void showMessage(String msg);
}
