/*
 * Sends the network requests behind the post screen: a single-file upload that turns the returned
 * path into an image entry, a new-post request and a reply request. Each one reports back through
 * the given QuestionAddView, showing a toast on failure. The two submit methods call onSubmitOver
 * when they succeed.
 */
package com.fennorix.psdapp.bus.example.post;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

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

public class NewPostPresenter extends BasePresenter {

    /**
     * Kept with the QuestionAddView type, so that the callbacks can call its addImage, onProgress,
     * getImageKeys and onSubmitOver.
     */
    private QuestionAddView view = null;
    public NewPostPresenter(Context context, QuestionAddView view) {
        super(context, view);
        this.view = view;

    }

	public void updateImageFromUri(String path) {
		FileResourceClient.uploadToAppService(context,
                new FastHttpResponseHandler(view) {

					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							view.showToastMessage("消息发送失败."
									+ response.getResMsg());
						} else {
							// A successful upload becomes a type 3 entry keyed by the returned
							// "path". The current time is used as its id, so it never matches the
							// tile's id of 1L.
							String imageKey = response.getString("path");
							ImageInfo imageInfo = new ImageInfo();
							imageInfo.setId(System.currentTimeMillis());
							imageInfo.setType(3);
							imageInfo.setKey(imageKey);
							view.addImage(imageInfo);
						}
					}

					@Override
					public void onProgress(int progress, int file) {
						view.onProgress(progress, file);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						error.printStackTrace();
                        // Progress is pushed to 100 of 100 so that any progress display ends
                        // before the failure toast.
                        view.onProgress(100, 100);
						view.showToastMessage("图片发送失败");
					}
				}, path);
	}

    public void doUploadPost(String schoolid,String content,String schoolname,int type,String imgRes) {
        RequestParams params = ResBox.createRequest();
        params.put("sourceChannel", "0");
        params.put("content",content);
        params.put("topicName", content);
        // Type 1 sends a school post using the school id from Token, not the schoolid argument.
        // Any other type sends school id "0" and uses schoolname and schoolid as the area name and
        // area code.
        if(type == 1){
            params.put("schoolId", Token.getSchoolID());
            params.put("schoolName", schoolname);
            params.put("areaName", "");
            params.put("areaCode", "");
        }else{
            params.put("schoolId", "0");
            params.put("schoolName", "");
            params.put("areaName", schoolname);
            params.put("areaCode", schoolid);
        }
        // Whether imgRes is sent is decided by the view's getImageKeys, but the value sent is the
        // imgRes argument. The activity passes the same ids for both.
        if(view.getImageKeys() == null){
            params.put("imgRes", "");
        } else{
            params.put("imgRes", imgRes);
        }
        params.put("createUserId", Token.getUserId());
        params.put("createUserName", Token.getMainUserName());
        Log.d("aaaa", ResBox.addPost()+"?sourceChannel=0&schoolId="+Token.getSchoolID()+"&areaName="+Token.getCity()+"&content="+content+"&topicName="+content+"&areaCode=&imgRes="+view.getImageKeys()+"&createUserId="+Token.getUserId()+"&createUserName="+Token.getMainUserName());
        // The response code is added to the failure toast; success hands control back to the view.
        BusinessClient.post(ResBox.addPost(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("帖子发送失败."
                            + response.getResCode());
                } else {
                    view.onSubmitOver();

                }

            }
        });
    }

    public void responsePost(Bundle bundle,String content){
        // The reply target comes from the bundle the screen was opened with; each missing key
        // gives null here.
        String targetId = bundle.getString("targetId");
        String createUserName = bundle.getString("createUserName");
        String topicId = bundle.getString("topicId");
        String createUserId = bundle.getString("createUserId");

        RequestParams params = ResBox.createRequest();
        params.put("targetId", targetId);
        params.put("sourceChannel", "0");
        params.put("createUserName", createUserName);
        params.put("topicId", topicId);
        params.put("createUserId", createUserId);
        params.put("content", content);
        if(view.getImageKeys() == null){
            params.put("imgRes", "");
        } else{
            params.put("imgRes", view.getImageKeys());
        }
        // The current user from Token is sent as toCreateUserName and toCreateUserId, and the
        // bundle's user is sent as createUserName and createUserId.
        params.put("toCreateUserName", Token.getMainUserName());
        params.put("toCreateUserId", Token.getUserId());

        Log.d("aaaa", ResBox.getResponsePost()+"?targetId="+targetId+"&createUserName="+createUserName+"&topicId="+topicId+"&createUserId="+createUserId+"&content="+content+"&imgRes="+view.getImageKeys()+"&toCreateUserName="+Token.getMainUserName()+"&toCreateUserId="+Token.getUserId());
        BusinessClient.post(ResBox.getResponsePost(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("回复失败."
                            + response.getResCode());
                } else {
                    view.onSubmitOver();
                }

            }
        });
    }

}
