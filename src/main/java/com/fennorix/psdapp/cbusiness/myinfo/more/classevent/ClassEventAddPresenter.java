/*
 * Submits a new class event in two steps: it uploads the selected images, then posts the event
 * record with the returned paths. submitEvent validates the view's title, content and image list,
 * builds the upload paths with buildUrls, and calls FileResourceClient.uploadToAppService. Each
 * successful upload response appends its path to uploadedUrls and calls saveEvent, which reads the
 * title, content and date from the view at that moment. Every failure path shows a toast and calls
 * resetSubmitButton.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.FileResourceClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class ClassEventAddPresenter extends BasePresenter {
    private ClassEventAddView view = null;
    /**
     * Comma-separated server paths gathered from upload responses, and cleared at the start of
     * each submit.
     */
    private String uploadedUrls = null;

    public ClassEventAddPresenter(Context applicationContext, ClassEventAddView view) {
        super(applicationContext, view);
        this.view = view;
    }

    public void submitEvent(List<ImageInfo> datas, String classId){
        // A failed text check re-enables the submit button and returns before any upload starts.
        if (StringUtil.isEmpty(view.getEventTitle(), view.getContent())){
            view.resetSubmitButton();
            view.showToast2("请输入通知的标题、内容");
            return;
        }

        // A list of size 1 holds only the first entry, which buildUrls skips, so there is no image
        // to upload.
        if (datas.size() == 1){
            view.resetSubmitButton();
            view.showToast2("请添加照片");
            return;
        }

        String[] urls = buildUrls(datas);
        uploadedUrls = null;

        FileResourceClient.uploadToAppService(context, new FastHttpResponseHandler(view) {
                    @Override
                    public void onResponse(Response response) {
                        if (!response.isSucceed()){
                            view.showToast2("消息发送失败."+response.getResMsg());
                            view.resetSubmitButton();
                        } else {
                            // uploadedUrls is cleared before each upload, so a retry does not
                            // send the paths of an earlier attempt again.
                            if (Util.isEmpty(uploadedUrls)){
                                // The first path starts the list and later ones are joined with
                                // commas. saveEvent runs on every successful response with all
                                // paths gathered so far.
                                uploadedUrls = response.getString("path");
                            } else {
                                uploadedUrls += "," + response.getString("path");
                            }
                            saveEvent(classId, uploadedUrls);
                        }
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        view.onStateChanged(bytesWritten,totalSize);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        // Passing 100,100 makes the view hide its progress bar, because the
                        // written count reaches the total.
                        view.onStateChanged(100,100);
                        view.showToast2("图片发送失败");
                        view.resetSubmitButton();
                    }
                },urls);
    }

    /**
     * Reads the title, content and date from the view when the save is sent, not when submit was
     * pressed, and sends them along with the joined paths and the current main user id.
     */
    private void saveEvent(String classId, String uploadedUrls) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("classID", classId);
        params.put("eventName",view.getEventTitle());
        params.put("briefOfEvent", view.getContent());
        params.put("url", uploadedUrls);
        params.put("time", view.getTime());
        params.put("creatorID",Token.getMainUserId());
        OkHttp3Utils.post(context, ResBox.getInstance().addClassEvent(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.showToast2("保存成功");
                view.onSaveSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.showToast2("添加失败");
                view.resetSubmitButton();
            }
        });
    }

    /**
     * Skips index 0 of the grid list. A list of 4 entries yields 3 URLs, taken from indices 1 to
     * 3, and a list of size 1 yields an empty array, as does a list that Util.isEmpty reports
     * empty.
     */
    public String[] buildUrls(List<ImageInfo> datas){
        String[] urls;
        if (Util.isEmpty(datas)){
            urls = new String[0];
        } else {
            urls = new String[datas.size() - 1];
            for (int i = 1; i <= urls.length; i++) {
                urls[i-1] = datas.get(i).getUrl();
            }
        }
        return urls;
    }
}
