/*
 * Loads one page of a student's homework list and passes it to a StudentHomeWorkView.
 * loadDataFromServer sends the user id, page number, a fixed page size of 10, the subject id and
 * the token as a GET request. Its handler converts each "list" row into a Homework and delivers
 * the page through loadhomeworksucceed. A rejected reply triggers loadfail plus a toast, and any
 * transport failure triggers loadtimeout. loadfirstnodata is not called from this class.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.entity.Homework;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 学生作业列表
 */

public class StudentHomeWorkPresent extends BasePresenter {

    /**
     * The context passed to BasePresenter is where the failure toast gets its context, since this
     * class declares no context field of its own.
     */
    public StudentHomeWorkPresent(Context context, StudentHomeWorkView view) {
        super(context, view);
        this.view = view;
    }

    private StudentHomeWorkView view;
    public void loadDataFromServer(int pageNo,String subjectId) {
        final RequestParams params = ResBox.createRequest();
        // When Token.getUserIdentity() returns 3, the main user's id is sent in place of the
        // current user's id.
        if (Token.getUserIdentity() == 3) {
            params.put("userId", Token.getMainUserId());
        } else {
            params.put("userId", Token.getUserId());
        }
        // pageNo goes out as currPage, and the page size is fixed at the string "10". getType is
        // sent as an empty string.
        params.put("currPage", pageNo);
        params.put("getType", "");
        params.put("pageSize", "10");
        params.put("subjectId", subjectId);
        params.put("token", Token.getTokenJson());
        Log.d("aaaa",ResBox.loadstudentworklisy()+"?userId="+Token.getMainUserId()+"&currPage="+pageNo+"&subjectId="+subjectId+"&getType="+""+"&pageSize="+"10");
        BusinessClient.get(ResBox.loadstudentworklisy(), params, new FastHttpResponseHandler(view) {
            // Each call creates a new handler, and with it a new list, so only this page's rows
            // are delivered.
            private List<Homework> data = new ArrayList();
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.loadfail();
                    Toast.makeText(context,"加载失败",Toast.LENGTH_SHORT).show();
                } else {
                    List<Map<String, String>> mlist = response.getListData("list");
                    for (Map<String, String> currMap : mlist) {
                        Homework homework = new Homework();
                        String relId = currMap.get("relId");
                        // String concatenation turns a missing relId into the text "null", whereas
                        // setRelid below receives the raw value, which may be null.
                        homework.setId("" + relId);
                        homework.setName(Util.toString(currMap.get("name")));
                        homework.setJtime(Util.toString(currMap.get("deadlineTime")));
                        homework.setSubjectId(Util.toString(currMap.get("subjectId")));
                        homework.setSubjectname(Util.toString(currMap.get("subjectName")));
                        homework.setHomeworkDescribe(Util.toString(currMap.get("homeworkDescribe")));
                        homework.setCreator(Util.toString(currMap.get("creator")));
                        homework.setCreatorName(Util.toString(currMap.get("creatorName")));
                        homework.setGetType(Util.toInteger(currMap.get("getType")));
                        homework.setCreateTime(Util.toString(currMap.get("createTime")));
                        homework.setRelid(currMap.get("relId"));

                        String isSubmit = currMap.get("isSubmit");
                        // An isSubmit of "0" sets isDone to "1". Any other value, including a
                        // missing key, sets "2"; for example, "1" gives "2".
                        if ("0".equals(isSubmit)) {
                            homework.setIsDone("1");
                        } else {
                            homework.setIsDone("2");
                        }
                        data.add(homework);
                    }
                    view.loadhomeworksucceed(data);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // super is not called, so the base failure handling is skipped. Every failure, not
                // only a timeout, ends in loadtimeout.
                view.loadtimeout();
            }
        });


    }
}
