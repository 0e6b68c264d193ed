/*
 * Does the server work for assigning homework: loading class lists, uploading a recorded comment
 * and posting the distribution, then reporting back through `IClassListView`. Each "WithVoice"
 * method sends the request at once with an empty `audioUrl` when there are no recordings.
 * Otherwise it uploads all the local paths in one call, uses the returned "path" as the audio URL
 * and then makes the request. A failed upload or failed request calls `enableSubmit` so the view
 * can be tried again. The `collect`… pair and the `distribute`… pair send the same data to
 * different endpoints under different parameter names.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.FileResourceClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

import cz.msebera.android.httpclient.Header;

public class SettinghomeworkPresenter extends BasePresenter {
    /**
     * This is the same object given to the base class, kept with its own type so the view
     * callbacks can be made.
     */
    IClassListView view; //为prensenter分配个人的view

    public SettinghomeworkPresenter(IClassListView view) {
        super(view);
        this.view = view;

    }

    /**
     * Cuts each row's deadline from "yyyy-MM-dd HH:mm:ss" down to "yyyy-MM-dd", which keeps only
     * the date. An empty or null list never reaches `showClasses`.
     */
    public void loadHomeworkDetail(String homeworkid) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("homeworkPlatformId", homeworkid);
        //当前登录用户
        params.put("userID", Token.getUserId());
        ApiHttpClient.post(context, ResBox.getInstance().getHomeworkPlatformDelailInfo(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<FenpeiClassList> classList = response.getAsList("list", FenpeiClassList.class);
                if (!Util.isEmpty(classList)) {

                    for (int i = 0; i < classList.size(); i++) {
                        String deadlineTime = classList.get(i).getDeadlineTime();
                        if (!StringUtil.isEmpty(new String[]{deadlineTime})) {
                            String deadlineDate = TimeUitl.formatTime(Util.parseTime(deadlineTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
                            classList.get(i).setDeadlineTime(deadlineDate);
                        }

                    }

                    view.showClasses(classList);
                }
            }
        });
    }

    /**
     * 布置作业
     */
    public void collectHomeworkWithVoice(final String homeworkId, final String classTimeList, List<Speech> dates, final boolean signature) {
        // With no recordings there is no upload, and `enableSubmit` is called straight after the
        // request is started, without waiting for its reply.
        if (dates.size() == 0) {
            collectHomework(homeworkId, classTimeList, "", signature);
            view.enableSubmit();
            return;
        }
        // All local paths go up in one upload call, and only the single "path" field of the reply
        // is used as the audio URL.
        String urls[] = new String[dates.size()];
        for (int i = 0; i < dates.size(); i++) {
            urls[i] = dates.get(i).getUrl();
        }
        FileResourceClient.uploadToMp3FileService(context, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToast("语音上传失败" + response.getResMsg());
                    view.enableSubmit();
                } else {
                    String remark = response.getString("path");
                    collectHomework(homeworkId, classTimeList, remark, signature);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                view.enableSubmit();
            }
        }, urls);
    }

    public void collectHomework(String homeworkId, String classTimeList, String audioUrl, final boolean signature) {
        // The server gets the signature as 1 or 0, not as a boolean.
        int signatureValue = signature ? 1 : 0;
        RequestParams params = ResBox.commonRequestParams();
        params.put("homeworkPlatformId", homeworkId);
        params.put("classTimeList", classTimeList);
        params.put("userID", Token.getUserId());
        params.put("token", Token.getTokenJson());
        params.put("audioUrl", audioUrl);
        params.put("signature", signatureValue);
        ApiHttpClient.post(context, ResBox.getInstance().collectHomewokPlatform(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // `canLottery` is read as a string and converted here, while `distributeHomework`
                // reads it as an int.
                int canLottery = StringUtil.toInt(response.getString("canLottery"));
                view.showToast("布置作业成功");
                // The signature flag is reported as `needShare`, so the share screen opens only
                // when a signature was requested.
                view.onPublished(true, signature, response.getString("homeworkId"), canLottery);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // The base handler runs first, then the button is re-enabled so the teacher can
                // try again.
                super.onRequestFail(response);
                view.enableSubmit();
            }
        });
    }

    /**
     * Uses the keys `homeworkId` and `userId`, where `collectHomework` uses `homeworkPlatformId`
     * and `userID`. Its success callback reports an empty homework id.
     */
    public void distributeHomework(String homeworkId, String classTimeList, List<Speech> speeches, String audioUrl, final boolean signature) {
        int signatureValue = signature ? 1 : 0;
        RequestParams params = ResBox.commonRequestParams();
        params.put("homeworkId", homeworkId);
        params.put("userId", Token.getUserId());
        params.put("classTimeList", classTimeList);
        params.put("token", Token.getTokenJson());
        params.put("audioUrl", audioUrl);
        params.put("signature", signatureValue);
        ApiHttpClient.post(this.context, ResBox.getInstance().distributeHomework2(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.showToast("布置作业成功");
                view.onPublished(true, signature, "", response.getInt("canLottery"));
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.enableSubmit();
            }
        });
    }


    public void distributeHomeworkWithVoice(final String homeworkId, final String classTimeList, final List<Speech> speeches, final boolean signature) {
        // Unlike `collectHomeworkWithVoice`, submit is not re-enabled here, so it stays disabled
        // until `distributeHomework` answers.
        if (speeches.size() == 0) {
            distributeHomework(homeworkId, classTimeList, speeches, "", signature);
            return;
        }
        String urls[] = new String[speeches.size()];
        for (int i = 0; i < speeches.size(); i++) {
            urls[i] = speeches.get(i).getUrl();
        }
        FileResourceClient.uploadToMp3FileService(context, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                // A reply that arrives but reports failure shows the server message and re-enables
                // submit, the same as a transport failure in `onFailure`.
                if (!response.isSucceed()) {
                    view.showToast("语音上传失败" + response.getResMsg());
                    view.enableSubmit();
                } else {
                    String audioUrl = response.getString("path");
                    distributeHomework(homeworkId, classTimeList, speeches, audioUrl, signature);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                view.enableSubmit();
            }
        }, urls);
    }

    /**
     * 获取班级列表
     */
    public void loadUnsentClasses(String homeworkPlatformId) {
        // Sends the id under `homeworkId`. When the returned list is empty or null, `showClasses`
        // is not called, so the rows and the submit and voice visibility stay as they were.
        RequestParams params = ResBox.commonRequestParams();
        params.put("homeworkId", homeworkPlatformId);
        ApiHttpClient.post(context, ResBox.getInstance().loadUserClassNoSendHomework2(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) { //成功
                List<FenpeiClassList> classLists = response.getAsList("list", FenpeiClassList.class);
                if (!Util.isEmpty(classLists)) {
                    view.showClasses(classLists);
                }

            }
        });
    }
}
