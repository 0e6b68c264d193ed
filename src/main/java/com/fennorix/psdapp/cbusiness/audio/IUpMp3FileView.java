/*
 * Screen callbacks that AudioPresenter and its response handlers use to report voice comments.
 */
package com.fennorix.psdapp.cbusiness.audio;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.Speech;

import java.util.List;

public interface IUpMp3FileView extends IBaseView {

    void showSpeeches(List<Speech> data, int pageno);

    void removeSpeech(String id);

    /**
     * UploadResponseHandler passes the new comment id, the server path and the local path, in that
     * order.
     */
    void onUploadSuccess(String milisecond, String audioURL, String mudiaID);
}
