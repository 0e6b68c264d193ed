package com.fennorix.psdapp.cbusiness.audio;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

public class AudioPresenter extends BasePresenter {

    /**
     * Protected, so only this package or subclasses create it. The view field must be assigned
     * before any request, because every callback here dereferences it.
     */
    protected AudioPresenter() {
        super(null);
    }

    IUpMp3FileView view;

    /**
     * Deletes one answer audio by id. The item leaves the list only after the server reports
     * success, and the loading dialog closes on both outcomes.
     */
    public void deleteAudio(final String id) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("id", id);
        OkHttp3Utils.post(context, ResBox.getInstance().deleteCheckAnswerAudio(), params,
                new OkHttpDefaultHttpResponseHander() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading("正在删除语音");
                    }

                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        view.removeSpeech(id);
                        view.showToast("删除语音成功");
                        view.dismissLoading();
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        super.onRequestFail(response);
                        view.dismissLoading();
                    }
                });
    }

}
