/*
 * Reports the result of saving a recording as a voice comment. It shows a loading message at
 * start, then gives the view the returned id with the server and local paths, or a failure toast.
 * Both outcomes close the loading message.
 */
package com.fennorix.psdapp.cbusiness.audio;

import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;

class UploadResponseHandler extends OkHttpDefaultHttpResponseHander {

    AudioPresenter presenter;
    String fileName, filePath;

    @Override
    public void onStart() {
        super.onStart();
        presenter.view.showLoading("上传语音....");
    }

    @Override
    public void onRequestSuccess(HttpResponse response) {
        String id = response.getString("id");
        presenter.view.onUploadSuccess(id, fileName, filePath);
        presenter.view.dismissLoading();
    }

    @Override
    public void onRequestFail(HttpResponse response) {
        presenter.view.showToast("上传语音失败");
        presenter.view.dismissLoading();
    }
}
