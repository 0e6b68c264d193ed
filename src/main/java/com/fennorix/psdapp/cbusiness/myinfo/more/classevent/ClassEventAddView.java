/*
 * Callbacks ClassEventAddPresenter uses to read the event title, content and date text, report
 * upload progress, signal a successful save and re-enable submission.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import com.fennorix.android.mvp.IBaseView;

public interface ClassEventAddView extends IBaseView{
    @Override
    void onStateChanged(int byteWritten,int totalSize);
    String getEventTitle();
    String getContent();
    String getTime();

    void onSaveSuccess();

    void resetSubmitButton();
}
