/*
 * Handles the server calls for the exam upload screen: it uploads one image file and turns the
 * returned path into a grid tile, and it saves the exam answer with the joined image keys. Results
 * go back through QuestionAddView as addImage and onProgress during uploads, showToastMessage on
 * failures, and onSubmitOver after a successful save.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.bus.question.QuestionAddView;
import com.fennorix.psdapp.common.http.FileResourceClient;
import com.fennorix.psdapp.common.http.ResBox;

import cz.msebera.android.httpclient.Header;

public class ExamUploadPresenter extends BasePresenter {
    private QuestionAddView view = null;

    public ExamUploadPresenter(Context context, QuestionAddView view){
        super(context, view);
        this.view = view;
    }

    /**
     * Despite its name, uri is a local file path; the activity passes capturePath.
     */
    public void updateImageFromUri(String uri) {
        FileResourceClient.uploadToAppService(context, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    ExamUploadPresenter.this.view.showToastMessage("消息发送失败." + response.getResMsg());
                } else {
                    // The server's path field becomes the tile key, which getImageKeys joins and
                    // ResBox.appServiceResource resolves for display.
                    String imageKey = response.getString("path");
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setId(System.currentTimeMillis());
                    // Type 3 is the type the adapter loads from the server and getImageKeys
                    // includes.
                    imageInfo.setType(3);
                    imageInfo.setKey(imageKey);
                    ExamUploadPresenter.this.view.addImage(imageInfo);
                }

            }

            @Override
            public void onProgress(int curr, int fileSize) {
                ExamUploadPresenter.this.view.onProgress(curr, fileSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                error.printStackTrace();
                // Progress is reported as 100 of 100 so the view sees the transfer as ended even
                // on failure.
                ExamUploadPresenter.this.view.onProgress(100, 100);
                ExamUploadPresenter.this.view.showToastMessage("图片发送失败");
            }
        }, uri);
    }

    public void uploadpaper(String ExamSubID){
        RequestParams params = ResBox.createRequest();
        params.put("examSubID",ExamSubID);
        params.put("userId", Token.getUserId());
        // With no uploaded tiles, urls is an empty string and the request is still sent.
        params.put("urls", view.getImageKeys());

        BusinessClient.post(ResBox.saveExamAnswer(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    ExamUploadPresenter.this.view.showToastMessage("图片上传失败." + response.getResCode());
                } else {
                    // Only a successful save finishes the activity; on failure a toast shows the
                    // result code and the screen stays open.
                    ExamUploadPresenter.this.view.onSubmitOver();
                }
            }
        });
    }

}
