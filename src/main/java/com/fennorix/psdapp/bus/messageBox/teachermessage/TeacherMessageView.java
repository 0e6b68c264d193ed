/*
 * Callbacks that TeacherMessagePresenter uses to deliver loaded message pages, empty results and
 * failures to a screen.
 */
package com.fennorix.psdapp.bus.messageBox.teachermessage;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;

import java.util.List;

public interface TeacherMessageView extends IBaseView {
    void ErrorData();

    void addData(List<ChatMessage> data);

    void setData(List<ChatMessage> data);

    void noMoreData();

    void loadtime();

    void loadnodata();
}
