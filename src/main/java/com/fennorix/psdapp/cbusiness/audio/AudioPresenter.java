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

    public AudioPresenter(IUpMp3FileView view) {
        super(view);
        this.view = view;
    }

    /**
     * Loads the voice comments of one homework answer. position comes back with them, so the
     * screen can drop a reply for an answer it has left.
     */
    public void loadSpeeches(String homeworkAnswerId, int position) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("homeworkAnswerID", homeworkAnswerId);
        SpeechListResponseHandler handler = new SpeechListResponseHandler();
        handler.presenter = this;
        handler.position = position;
        OkHttp3Utils.post(context, ResBox.getInstance().getAudioListByHomeworkAnswer(), params, handler);
    }

    /**
     * Adds an uploaded recording (its server path) as a voice comment of one homework answer; the
     * view gets the new comment's id with the server and local paths.
     */
    public void saveSpeech(String homeworkAnswerId, String serverPath, String localPath) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("homeworkAnswerID", homeworkAnswerId);
        params.put("audioUrl", serverPath);
        UploadResponseHandler handler = new UploadResponseHandler();
        handler.presenter = this;
        handler.fileName = serverPath;
        handler.filePath = localPath;
        OkHttp3Utils.post(context, ResBox.getInstance().addCheckAnswerAudio(), params, handler);
    }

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
