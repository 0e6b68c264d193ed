/*
 * Callbacks the question presenter uses to tell the ask screen how publishing ended.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import com.fennorix.android.mvp.IBaseView;

public interface NewQuestionView extends IBaseView {

    void onPublishFailed();

    void onPublishSucceeded();
}
