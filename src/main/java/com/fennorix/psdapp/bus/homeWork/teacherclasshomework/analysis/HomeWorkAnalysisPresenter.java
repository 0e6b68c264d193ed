/*
 * Sends the two requests behind the homework analysis screen for one assignment relId and converts
 * each reply into beans for AnalysisView. getNoOnTimeUpload returns the student list with each
 * student's upload flag. getHwkLevelDistribute returns answer counts per correctness level
 * together with the class's student count, stuCnum. The two calls share no state; each builds its
 * results in fields of its own handler and has its own failure callback.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeWorkAnalysisPresenter extends BasePresenter {
    private AnalysisView view;

    public HomeWorkAnalysisPresenter(Context context, AnalysisView view) {
        super(context, view);
        this.view = view;
    }

    //未在截止时间前上传学生列表
    public void getNoOnTimeUpload(String relid) {
        RequestParams params = new RequestParams();
        params.put("relId", relid);
        params.put("token", Token.getTokenJson());
        // Logs the request URL with a literal token=1 in place of the real token.
        Log.d("lljj", ResBox.getNoOnTimeUpload() + "?relId=" + relid + "&token=1");
        BusinessClient.post(ResBox.getNoOnTimeUpload(), params, new FastHttpResponseHandler() {
            List<Analysis> analysisList = new ArrayList<>();
            List<Map<String, String>> maps = new ArrayList<>();

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.loadfail();
                } else {
                    // Every returned row is passed on, and loaddata is called even when the list
                    // is empty, so an empty reply still reaches the view.
                    maps = response.getListData("list");
                    for (Map<String, String> map : maps) {
                        Analysis analysis = new Analysis();
                        analysis.setHeadImgUrl(map.get("headImgUrl"));
                        analysis.setIsUploadAnswer(map.get("isUploadAnswer"));
                        analysis.setUserID(map.get("userID"));
                        analysis.setUserName(map.get("userName"));
                        analysisList.add(analysis);
                    }
                    view.loaddata(analysisList);
                }
            }
        });
    }

    //作业答套优良中差量比例
    public void getHwkLevelDistribute(String relId) {
        RequestParams params = new RequestParams();
        params.put("relId", relId);
        params.put("token", Token.getTokenJson());
        Log.d("aaaa", ResBox.getHwkLevelDistribute() + "?relId=" + relId + "&token=1");
        BusinessClient.post(ResBox.getHwkLevelDistribute(), params, new FastHttpResponseHandler() {
            List<Map<String, String>> maps = new ArrayList<>();
            List<Proportion> proportions = new ArrayList<>();
            String stuCnum = "";

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.loadfailrate();
                } else {
                    maps = response.getListData("list");
                    // stuCnum is read from the top level of the reply, not from the list rows, and
                    // is passed on as a string for the fragment to parse.
                    stuCnum=response.getString("stuCnum");
                    for (Map<String, String> map : maps) {
                        Proportion proportion = new Proportion();
                        proportion.setCnum(map.get("cnum"));
                        // cnum and correctLevel stay strings; the fragment parses cnum and matches
                        // correctLevel against 1 to 4.
                        proportion.setCorrectLevel(map.get("correctLevel"));
                        proportions.add(proportion);
                    }
                    view.loaddatarate(proportions, stuCnum);
                }
            }
        });
    }
}
