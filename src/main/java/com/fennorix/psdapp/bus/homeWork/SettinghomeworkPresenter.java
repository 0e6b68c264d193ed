/*
 * Sends a teacher's homework-assignment requests to the server and reports each outcome to an
 * IClassListView. Each public method builds request parameters that include the token from Token.
 * It posts them through BusinessClient to an endpoint URL taken from ResBox, and handles the reply
 * in an anonymous FastHttpResponseHandler that is given the view. Two methods turn the reply's
 * "list" rows into FenpeiClassList items for showClassSelectList. The other two only signal the
 * outcome through succeed, loadfail and toasts. No state is kept between calls apart from the
 * view.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.IClassListView;
import com.fennorix.psdapp.teacher.homework.arrangehomework.FenpeiClassList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class SettinghomeworkPresenter extends BasePresenter {
    /**
     * Kept with its IClassListView type so the response handlers can call succeed, loadfail and
     * showClassSelectList; the same object is also handed to BasePresenter.
     */
    IClassListView view;
    public SettinghomeworkPresenter(IClassListView view) {
        super(view);
        this.view = view;
    }

    /**
     * classTimeList is passed through unchanged, so its format is whatever the server expects. On
     * a rejected reply the server's own message is toasted, followed by succeed(false). On success
     * a fixed toast is shown, followed by succeed(true).
     */
    public void distributeHomework(String homeworkId, String classTimeList) {
        final RequestParams params = new RequestParams();
        params.put("homeworkId", homeworkId);
        params.put("userId", Token.getUserId());
        params.put("classTimeList",classTimeList);
        params.put("token", Token.getTokenJson());
        // This query-string form exists only for the log. The request actually sent is the POST
        // below, built from params, and the token is left out of the logged string.
        Log.i("LLL",ResBox.distributeHomework2()+"?homeworkId="+homeworkId+"&userId="+Token.getUserId()+"&classTimeList="+classTimeList);
        BusinessClient.post(ResBox.distributeHomework2(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage(response.getResMsg());
                    view.succeed(false);
                } else {
                    view.showToastMessage("成功布置作业");
                    view.succeed(true);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Calling super first keeps the base handler's own failure handling. The added
                // succeed(false) means the view hears about a transport failure the same way it
                // hears about a rejected reply.
                super.onFailure(statusCode, headers, responseBody, error);
                view.succeed(false);
            }
        });



    }

//    参数：homeworkPlatformId , userID , token
    public void getHomeworkPlatformDelailInfo(String homeworkPlatformId) {
        final RequestParams params = new RequestParams();
        // This endpoint takes "userID" with a capital D, unlike the "userId" key used by
        // distributeHomework. The keys must match each endpoint exactly.
        params.put("homeworkPlatformId",homeworkPlatformId);
        params.put("userID", Token.getUserId());
        params.put("token",Token.getTokenJson());
        Log.d("aaaa",ResBox.getHomeworkPlatformDelailInfo()+"?homeworkPlatformId="+homeworkPlatformId+"&userID="+Token.getUserId()+"&token="+1);
        // There is no onFailure override here, so a transport failure runs only
        // FastHttpResponseHandler's own onFailure.
        BusinessClient.post(ResBox.getHomeworkPlatformDelailInfo(),params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                List<FenpeiClassList> data;
                if (!response.isSucceed()) {

                    view.loadfail();
                } else {
                    // Each row map is copied field by field into a new FenpeiClassList, keeping
                    // row order; for example, three rows give a three-item list in the same order.
                    // A key missing from a row becomes null, because Map.get returns null. An
                    // empty "list" produces an empty list for showClassSelectList.
                    List<Map<String, String>> mlist = response.getListData("list");
                    data=new ArrayList();
                    String  classID,className,deadlineTime,isSend;
                    FenpeiClassList fItem;
                    Map<String, String> map;
                    for (int i=0;i<mlist.size();i++){
                        map = mlist.get(i);
                        fItem = new FenpeiClassList();
                        classID = map.get("classID");
                        className = map.get("className");
                        deadlineTime = map.get("deadlineTime");
                        isSend = map.get("isSend");
                        fItem.setClassID(classID);
                        fItem.setClassName(className);
                        fItem.setDeadlineTime(deadlineTime);
                        fItem.setIsSend(isSend);
                        data.add(fItem);
                    }
                    view.showClassSelectList(data);
                }
            }
        });
    }

//    参数：homeworkPlatformId,classTimeList,userID,token
    public void collectHomewokPlatform(String homeworkPlatformId,String classTimeList) {
        // A failure calls loadfail() rather than succeed(false) as distributeHomework does. Views
        // must handle both callbacks.
        final RequestParams params = new RequestParams();
        params.put("homeworkPlatformId",homeworkPlatformId);
        params.put("classTimeList",classTimeList);
        params.put("userID", Token.getUserId());
        params.put("token",Token.getTokenJson());
        Log.d("aaaa",ResBox.collectHomewokPlatform()+"?homeworkPlatformId="+homeworkPlatformId+"&userID="+Token.getUserId()+"&token="+1);
        BusinessClient.post(ResBox.collectHomewokPlatform(),params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.loadfail();
                } else {
                    view.succeed(true);
                }
            }
        });
    }

    /**
     * 加载尚未布置该作业的班级列表
     */
    public void locaUserClassList(String homeworkId) {
        // This starts from ResBox.createRequest() instead of an empty RequestParams, and only
        // homeworkId and token are added here.
        RequestParams params = ResBox.createRequest();
        params.put("homeworkId", homeworkId);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.loadUserClassNoSendHomework2(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                List<FenpeiClassList> data;
                if (!response.isSucceed()) {
                    // Only a fixed toast is shown here; loadfail is not called, unlike in
                    // getHomeworkPlatformDelailInfo.
                    view.showToastMessage("加载班级信息失败");
                } else {
                    // The raw reply JSON is logged before parsing, which helps when the row keys
                    // below do not match.
                    Log.i("TTT",response.getJson());
                    List<Map<String, String>> mlist = response.getListData("list");
                    data=new ArrayList();
                    String  classID,className,deadlineTime,isSend;
                    FenpeiClassList fItem;
                    Map<String, String> map;
                    // Same row-to-FenpeiClassList mapping as in getHomeworkPlatformDelailInfo.
                    // Both loops must be changed together if the fields change.
                    for (int i=0;i<mlist.size();i++){
                        map = mlist.get(i);
                        fItem = new FenpeiClassList();
                        classID = map.get("classID");
                        className = map.get("className");
                        deadlineTime = map.get("deadlineTime");
                        isSend = map.get("isSend");
                        fItem.setClassID(classID);
                        fItem.setClassName(className);
                        fItem.setDeadlineTime(deadlineTime);
                        fItem.setIsSend(isSend);
                        data.add(fItem);
                    }
                    view.showClassSelectList(data);
                }
            }
        });
    }
}
