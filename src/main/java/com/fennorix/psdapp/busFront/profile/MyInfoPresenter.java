/*
 * Backs the profile screen with three server calls, each posting through BusinessClient with a
 * request from ResBox.createRequest plus a user id and token from Token, and reporting back only
 * through the MyInfoView passed to the constructor. loadDataFormService fills phone, email,
 * school, a role label and joined class names, and loadUserClass builds a separate class-list
 * text. uploadFile writes the bitmap to a temporary JPEG, uploads it, stores the returned path in
 * Token and on the server, then tells the view. All results arrive in response callbacks, so the
 * view setters run after each call has returned.
 */
package com.fennorix.psdapp.busFront.profile;

import android.content.Context;
import android.graphics.Bitmap;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.service.FileResourceClient;
import com.fennorix.psdapp.common.http.ResBox;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyInfoPresenter extends BasePresenter {
    /**
     * Typed as MyInfoView so the callbacks can reach the profile setters; set once in the
     * constructor.
     */
    private MyInfoView view = null;

    public MyInfoPresenter(Context ctx, MyInfoView view) {
        super(ctx, view);
        this.view = view;
    }

    /**
     * Posts the current user id and token to the user-info endpoint; on failure only a toast is
     * shown and no field changes.
     */
    public void loadDataFormService() {
        RequestParams params = ResBox.createRequest();
        params.put("userId", Token.getUserId());
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.loadUserInfo(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("加载用户信息失败.");
                } else {
                    view.setPhone(response.getString("bindphone"));
                    view.setEmail(response.getString("email"));
                    view.setSchoolName(response.getString("schoolName"));
                    // The type code picks the role label: 0 student, 1 teacher, 3 parent, 8
                    // principal; any other value, null included, clears the label.
                    String type = response.getString("type");
                    if ("0".equals(type)) {
                        view.setIdentity("学生");
                    } else if ("1".equals(type)) {
                        view.setIdentity("老师");
                    } else if ("3".equals(type)) {
                        view.setIdentity("家长");
                    } else if ("8".equals(type)) {
                        view.setIdentity("校长");
                    } else {
                        view.setIdentity("");
                    }

                    // Class names are joined with no separator, so classes A and B show as AB, and
                    // an empty list leaves the text empty.
                    String className = "";
                    List<Map<String,String>> list = response.getListData("userClass");
                    for (Map<String,String> map : list) {
                        className = className + Util.toString(map.get("className"));
                    }
                    view.setClassName(className);

                }
            }
        });

    }

    /**
     * Sends Token.getMainUserId rather than getUserId, and a failed response is ignored, leaving
     * the view unchanged.
     */
    public void loadUserClass() {
        RequestParams params=ResBox.createRequest();
        params.put("userId", Token.getMainUserId());
        params.put("token",Token.getTokenJson());
        BusinessClient.post(ResBox.userClass(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {

                if(response.isSucceed()){

                    List<Map<String,String>> list=response.getListData("userClass");
                    if(Util.isEmpty(list)){
                        view.setUserClass("您还没有加入到班级");
                    }
                    else{
                        new ArrayList<Map<String,String>>();

                        // A single class shows as its bare name; with two or more, each name is
                        // followed by four spaces, so A and B give "A    B    " with trailing
                        // spaces.
                        if (list.size()==1) {
                            Map<String, String> map = list.get(0);
                            view.setUserClass(map.get("className"));
                        }else{
                            String tmp="";
                            for (int i = 0; i < list.size(); i++) {
                                Map<String, String> map=list.get(i);
                                tmp += map.get("className") + "    ";

                            }
                            view.setUserClass(tmp);
                        }
                    }
                }

            }
        });
    }

    /**
     * photo is final because the nested save callback hands the same bitmap to setHeadImageOver.
     */
    public void uploadFile( final Bitmap photo) {
        // Every upload uses the same file name in the app temp directory, so each call overwrites
        // the previous image.
        String f_path = ABFileUtil.getAppTmpPath()+"/TMP.jpg";
        try {
            FileOutputStream stream = new FileOutputStream(f_path);
            // JPEG at quality 50 of 100; the stream is flushed and closed before the upload
            // starts, so the file is complete when it is read.
            photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            view.showToastMessage("设置头像失败:"+e.getMessage());
            return;
        }
        FileResourceClient.uploadToAppService(context,new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (response.isSucceed()) {
                    view.showToastMessage("头像已经保存");

                // The returned path goes into Token at once, before the server has stored it as
                // the head image.
                Token.setFaceUrl(response.getString("path"));
                    RequestParams params = ResBox.createRequest();
                    params.put("userId", Token.getUserId());
                    params.put("userHeadResKey", response.getString("path"));
                    params.put("token", Token.getTokenJson());
                    // The view gets the local bitmap whatever this save call returns.
                    BusinessClient.post(ResBox.saveUserHeadImg(), params, new FastHttpResponseHandler() {
                        @Override
                        public void onResponse(Response response) {
                            view.setHeadImageOver(photo);
                        }
                    });
                }else{
                    view.showToastMessage("保存头像失败");
                }
            };
        }, f_path);


    }
}
