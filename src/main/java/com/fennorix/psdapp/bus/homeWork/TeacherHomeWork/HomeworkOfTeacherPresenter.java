/*
 * Fetches one page of the current teacher's homework list by POST and turns each returned map into
 * a HomeworkOfTeacher, including its per-class send records. A fresh anonymous handler is built
 * for every call, so its fields start empty for each response. onResponse picks the view callback:
 * loadfail when the server reports failure, loadfirstnodata for an empty first page, otherwise
 * loadhomeworkadd for type 1002 or loadhomeworksucceed for type 1001. Any other type value builds
 * the list but calls no view method. Transport errors go to loadtimeout.
 */
package com.fennorix.psdapp.bus.homeWork.TeacherHomeWork;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class HomeworkOfTeacherPresenter extends BasePresenter {
    /**
     * Typed copy of the view, so the callbacks can call HomeworkOfTeacherView methods directly.
     */
    private HomeworkOfTeacherView view = null;

    public HomeworkOfTeacherPresenter(Context context, HomeworkOfTeacherView view) {
        super(context, view);
        this.view = view;
    }

    //得到老师作业列表  hometype：作业类型 currPage：页数 type：1002 追加，1001 刷新
    public void loadHomeworkTeacher(String hometype, final int currPage,final int type) {
        // Page size is fixed at 10, and the token goes with every request.
        RequestParams params = new RequestParams();
        params.put("userId",Token.getUserId());
        params.put("getType",hometype);
        params.put("currPage",currPage);
        params.put("pageSize","10");
        params.put("token", Token.getTokenJson());
        // Debug trace that prints the request as a GET-style URL without the token; the real call
        // below is a POST.
        Log.d("aaaa",ResBox.loadHomeworkTeacher()+"?userId="+Token.getUserId()+"&getType="+hometype+"&currPage="+currPage+"&pageSize="+"10");
        BusinessClient.post(ResBox.loadHomeworkTeacher(), params, new FastHttpResponseHandler() {
            // Holds the converted items of this one response; it is handed to the view whole after
            // the loop.
            private List<HomeworkOfTeacher> homeworks = new ArrayList<HomeworkOfTeacher>();
            private List<Map<String,Object>> data = new ArrayList<Map<String, Object>>();
            private List<Map<String,Object>> senddata = new ArrayList<Map<String, Object>>();
            private String createTime ="";
            private int month;
            @Override
            public void onResponse(Response response) {
                if(!response.isSucceed()) {
                    view.loadfail();
                }else {
                    data = (List<Map<String, Object>>)response.getObject("list");
                    if(data==null) data = new ArrayList<Map<String, Object>>();
                    // Only page 1 counts as "no data"; an empty later page skips the loop and
                    // still reaches the type switch, so for example page 3 with type 1002 calls
                    // loadhomeworkadd with an empty list.
                    if(currPage==1&&(data==null || data.size() < 1)){
                        view.loadfirstnodata();
                    }else{
                        for(Map<String,Object> map : data){
                            List<HomeworkOfTeacher.SendListEntity> sendListEntities=new ArrayList<HomeworkOfTeacher.SendListEntity>();
                            HomeworkOfTeacher homework=new HomeworkOfTeacher();
                            // The day string and the month are both derived from the same raw
                            // createTime value.
                            createTime=TimeUitl.getDayStr(Util.toString(map.get("createTime")));
                            homework.setCreateTime(createTime);
                            month= TimeUitl.getMonth(Util.toString(map.get("createTime")));
                            homework.setMonth(month);
                            homework.setName(Util.toString(map.get("name")));
                            homework.setHomeworkId(Util.toString(map.get("homeworkId")));
                            homework.setGetType(Util.toString(map.get("getType")));
                            homework.setIsSend(Util.toString(map.get("isSend")));
                            homework.setHomeworkDescribe(Util.toString(map.get("homeworkDescribe")));
                            senddata = (List<Map<String, Object>>)map.get("sendList");
                            // issendrel is true only for a non-empty sendList; otherwise the
                            // homework gets no send list set at all.
                            if(senddata!=null && senddata.size() !=0 ){
                                homework.setIssendrel(true);
                                for(Map<String,Object> sendmap : senddata){
                                    HomeworkOfTeacher.SendListEntity sendList=new HomeworkOfTeacher.SendListEntity();
                                    // Send-record fields are copied as strings, and their
                                    // createTime is kept raw, unlike the homework's formatted day
                                    // string.
                                    sendList.setClassID(Util.toString(sendmap.get("classID")));
                                    sendList.setClassName(Util.toString(sendmap.get("className")));
                                    sendList.setCreateTime(Util.toString(sendmap.get("createTime")));
                                    sendList.setNoUploadAnswerNum(Util.toString(sendmap.get("noUploadAnswerNum")));
                                    sendList.setDeadlineTime(Util.toString(sendmap.get("deadlineTime")));
                                    sendList.setRelId(Util.toString(sendmap.get("relId")));
                                    sendListEntities.add(sendList);
                                }
                                homework.setSendList(sendListEntities);
                            }else{
                                homework.setIssendrel(false);
                            }
                            homeworks.add(homework);

                        }
                        // 1002 appends a further page and 1001 replaces the list after a refresh,
                        // as passed in by the caller.
                        if(type==1002){
                            view.loadhomeworkadd(homeworks);
                        }else if(type==1001){
                            view.loadhomeworksucceed(homeworks);
                        }

                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The superclass handler runs first, then the view is told the request timed out
                // for any transport failure.
                super.onFailure(statusCode, headers, responseBody, error);
                view.loadtimeout();
            }
        });
    }


}
