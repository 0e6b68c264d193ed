/*
 * Handles the network side of the student homework screen and reports every result back through
 * ExamDetailOfStudentView. lodate posts the homework id, user id and token, then turns the reply
 * into the title, subject, deadline, description, question images and submission state.
 * sendImageFromUri uploads one answer photo and hands the returned key to the view. submit turns
 * the view's comma-joined keys into a JSON list and posts it. A load or upload reply that reports
 * failure closes the screen through view.finish().
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.FileResourceClient;
import com.fennorix.psdapp.common.http.ResBox;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExamDetailOfStudentPresenter extends BasePresenter {
    private ExamDetailOfStudentView view = null;

    public ExamDetailOfStudentPresenter(Context context, ExamDetailOfStudentView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * 发送图片.
     *
     * @param uri
     */
    public void sendImageFromUri(Uri uri) {
        // Gallery results arrive as Uris; ImageUtil resolves one to a local path, so the gallery
        // and camera flows share the upload below.
        String path = ImageUtil.getImgPath(context, uri);
        sendImageFromUri(path);
    }

    /**
     * 发送图片.
     *
     * @param path
     */
    public void sendImageFromUri(String path) {
        FileResourceClient.uploadToAppService(context, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                // A reply that reports failure closes the whole screen, while a transport failure
                // in onFailure only shows a toast.
                if (!response.isSucceed()) {
                    view.showToastMessage("消息发送失败." + response.getResMsg());
                    view.finish();
                } else {
                    // The server's path value becomes an answer key in the grid and later an entry
                    // in the submitted imageList.
                    String imageKey = response.getString("path");
                    view.addAnswerImage(imageKey);
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                view.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // Reports progress as complete so the view is not left part-way, even though the
                // upload failed.
                view.onProgress(100, 100);
                view.showToastMessage("图片发送失败");
            }
        }, path);
    }

    /**
     * @param homewordID
     * @Description 请求作业或考试详情回调
     */
    public void lodate(String homewordID) {
        RequestParams params = ResBox.createRequest();
        params.put("id", homewordID);
        params.put("userId", Token.getMainUserId());
        params.put("token", Token.getTokenJson());
        Log.d("aaaa", ResBox.searchHomeworkByID()+"?id="+homewordID+"&userId="+Token.getMainUserId());

        BusinessClient.post(ResBox.searchHomeworkByID(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("找不到这个作业." + response.getResMsg());
                    view.finish();
                } else {
                    view.setHwTitle(response.getString("name"));
                    view.setSubject("科目:" + response.getString("subjectname"));
                    view.setDeadlineTime("截止时间:" + toDateTime(response.getString("deadlineTime")));
                    view.setDescribe(Html.fromHtml(response.getString("homeworkDescribe")).toString());
                    // 作业或考试图片
                    String getType = response.getString("getType");//班级作业
                    // Only type 0 has its images shown. Type 1 closes the screen and returns
                    // before the submission state is read, and any other value skips the images
                    // but still reads the state.
                    if ("0".equals(getType)) {
                        Object[] imgArg = response.getArgs("homeworkList");
                        for (Object imgPath : imgArg) {
                            view.addExamImage(String.valueOf(imgPath));
                        }
                        //班级课程作业 手机暂不支持
                    } else if ("1".equals(getType)) {
                        view.showToastMessage("手机暂时不支持组织的作业");
                        view.finish();
                        return;
                    }
                    // 作业状态
                    String isSubmit = response.getString("isSubmit");
                    // Any isSubmit other than "0", including a missing value, counts as submitted
                    // and hides the upload panel.
                    if (!"0".equals(isSubmit)) {
                        Object[] answerList = response.getArgs("answerList");
                        view.hwOverStatus(true, answerList);
                    } else {
                        view.hwOverStatus(false, null);
                    }
                }
            }
        });
    }

    /**
     * @param homeworkId
     * @Description 提交作业
     */
    public void submit(String homeworkId) {
        String upResPaths = view.getImageKeys();
        // With no keys the request is skipped, and submitOver(false) restores the submit button
        // that the activity disabled.
        if (Util.isEmpty(upResPaths)) {
            view.showToastMessage("请添加要上传的照片");
            view.submitOver(false);
        } else {
            RequestParams params = ResBox.createRequest();
            params.put("studentID", Token.getMainUserId());
            params.put("homeworkId", homeworkId);
            params.put("token", Token.getTokenJson());
            params.put("imageList", generateAnswerJson(upResPaths));
            BusinessClient.post(ResBox.uploadHomeworkAnswerImageUrl(), params, new FastHttpResponseHandler(view) {

                @Override
                public void onResponse(Response response) {
                    if (response.isSucceed()) {
                        view.showToastMessage("作业已经提交");
                        view.submitOver(true);
                    } else {
                        view.submitOver(false);
                    }
                }
            });
        }

    }

    public String toDateTime(String timeStr) {
        // A missing or non-numeric value makes Long.valueOf throw and yields an empty string, so
        // the label shows only its prefix.
        String s = "";
        try {
            long millionTime = Long.valueOf(timeStr);
            // The millisecond timestamp is formatted with a 12-hour hour and unpadded minutes, so
            // a time of 9:05 shows as 9:5.
            s = DateFormat.format("M月d日 h:m", millionTime).toString();
        } catch (Exception e) {
        }
        return s;
    }


    /**
     * 生成上传作业Json
     *
     * @param upResPaths 用,号分割
     * @return
     */
    private String generateAnswerJson(String upResPaths) {
        JSONObject urlsObj = new JSONObject();
        JSONArray urlArray = new JSONArray();
        int i = 0;
        try {
            // String.split drops the trailing empty piece left by getImageKeys, so "k1,k2," gives
            // {"imageUrls":[{"imageUrl":"k1"},{"imageUrl":"k2"}]}.
            for (String path : upResPaths.split(",")) {
                JSONObject currUrl = new JSONObject();
                currUrl.put("imageUrl", path);
                urlArray.put(i, currUrl);
                i++;
            }
            urlsObj.put("imageUrls", urlArray);
            Log.e("!!!!!!!!!!!!====", "" + urlArray);
        } catch (Exception e) {
        }
        // If a JSON put throws, the exception is swallowed and whatever was built up to that point
        // is returned.
        return urlsObj.toString();
    }

}
