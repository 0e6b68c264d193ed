/*
 * Works for a homework screen through HomeWorkView. It reads the form values from the view, posts
 * them with the session token, and reports back through toasts and view callbacks.
 * locaUserClassList fills the class picker, and submit sends the homework for the class the user
 * picked from it. Both calls are asynchronous and answer on their handler.
 */
package com.fennorix.psdapp.busFront.chat;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.bus.homeWork.HomeWorkView;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Homework written for a class from its chat: loads the user's classes for the class picker and
 * sends the title, content and uploaded image keys of the homework for the chosen class.
 */
public class ChatAddHomeworkPresenter extends BasePresenter {
    private HomeWorkView view;

    public ChatAddHomeworkPresenter(Context context, HomeWorkView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * The user's classes as picker items: title and data name the class name, data id the class id.
     */
    public void locaUserClassList() {
        // Built by ResBox.createRequest, whereas submit starts from a bare RequestParams, so
        // anything createRequest adds is missing there.
        RequestParams params = ResBox.createRequest();
        // Uses the main user id here, while submit sends Token.getUserId.
        params.put("userId", Token.getMainUserId());
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.userClass(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("加载班级信息失败");
                    return;
                }
                List<Map<String, String>> list = response.getListData("userClass");
                // An empty or missing list counts as no class joined.
                if (Util.isEmpty(list)) {
                    view.showToastMessage("您还没有加入到班级");
                    return;
                }
                List<FunctionItem> data = new ArrayList<FunctionItem>();
                for (Map<String, String> map : list) {
                    // Example: {className: A, classID: 7} gives title A, data name A and data id
                    // 7.
                    FunctionItem item = new FunctionItem();
                    item.setTitle(map.get("className"));
                    item.setDataId(map.get("classID"));
                    item.setDataName(map.get("className"));
                    data.add(item);
                }
                view.showClassSelectList(data);
            }
        });
    }

    /**
     * Sends the homework for the class; success closes the screen through submitOver, and every
     * outcome clears the submit guard.
     */
    public void submit(String classId, String className) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getUserId());
        // Keys of images uploaded earlier, as the view returns them.
        params.put("imgUrls", view.getImageKeys());
        params.put("title", view.getInfoTitle());
        params.put("content", view.getContent());
        params.put("department", Token.getDepartment());
        params.put("classId", classId);
        params.put("className", className);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.addNewHomeWork(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                // Cleared before the result is checked, so the user can submit again after a
                // failed answer.
                view.setIsOk(false);
                if (!response.isSucceed()) {
                    view.showToastMessage("布置作业失败");
                } else {
                    view.showToastMessage("成功布置作业");
                    view.submitOver();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failures skip onResponse, so the guard is cleared here as well, after
                // the handler's default failure handling runs.
                super.onFailure(statusCode, headers, responseBody, error);
                view.setIsOk(false);
            }
        });
    }
}
