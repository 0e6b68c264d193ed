/*
 * Fetches a teacher's view of one homework and turns the reply into a TeaOfhomeworkDetail for
 * TeaOfHomeworkDetailView. getHomeworkTeaInfo posts the homework id with the token and copies the
 * top-level fields, formatting createTime with toDateTime. It builds one SendListEntity for each
 * sendList entry and then calls loadhomeworksucceed. A server-side failure goes to loadfail and a
 * transport failure goes to loadtimeout.
 */
package com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class TeaOfHomeworkDetailPresenter extends BasePresenter{
    private TeaOfHomeworkDetailView view;
    public TeaOfHomeworkDetailPresenter(Context mContext, TeaOfHomeworkDetailView mView) {
        super(mContext, mView);
        this.view= mView;
    }
    /**
     * Parses a millisecond timestamp and formats it as month, day, 24-hour hour and minute; a null
     * or non-numeric input makes Long.valueOf throw, the exception is swallowed, and the result is
     * an empty string.
     */
    public String toDateTime(String time){
        String result="";
        try{
            long millionTime=Long.valueOf(time);
            // The single m pattern does not pad minutes, so five past nine prints as 09:5.
            result= DateFormat.format("M月d日 HH:m", millionTime).toString();
        }catch(Exception e){

        }
        return result;
    }

    public void getHomeworkTeaInfo(String homeworkid) {
        RequestParams params=new RequestParams();
        params.put("homeworkId",homeworkid);
        params.put("token",Token.getTokenJson());
        Log.d("aaaa", ResBox.getHomeworkTeaInfo() + "?homeworkId=" + homeworkid);
        BusinessClient.post(ResBox.getHomeworkTeaInfo(),params,new FastHttpResponseHandler(){
            // These lists are held by the handler, and each call creates a new handler, so rows
            // never pile up across requests.
            List<TeaOfhomeworkDetail.SendListEntity> sendListEntities = new ArrayList<TeaOfhomeworkDetail.SendListEntity>();
            List<Map<String,String>> data = new ArrayList<Map<String, String>>();
            List<String> homelist = new ArrayList<String>();
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()){
                    view.loadfail();
                }else {
                    TeaOfhomeworkDetail detail = new TeaOfhomeworkDetail();
                    detail.setName(response.getString("name"));
                    detail.setHomeworkDescribe(response.getString("homeworkDescribe"));
                    // Only the detail's createTime is formatted; each sendList row keeps its
                    // createTime as raw text.
                    String createTime = toDateTime(response.getString("createTime"));
                    detail.setCreateTime(createTime);
                    detail.setGetType(response.getString("getType"));
                    detail.setChapterId(response.getString("chapterId"));
                    detail.setChapterName(response.getString("chapterName"));
                    detail.setCreatorName(response.getString("creatorName"));
                    detail.setHomeworkId(response.getString("homeworkId"));
                    // homeworkList entries are stored as the server sends them; the activity
                    // builds full addresses from them later.
                    homelist = response.getlist("homeworkList");
                    detail.setHomeworkList(homelist);
                    data = response.getListData("sendList");
                    for (Map<String,String> sendmap:data
                            ) {
                        TeaOfhomeworkDetail.SendListEntity sendList = new TeaOfhomeworkDetail.SendListEntity();
                        sendList.setClassID(Util.toString(sendmap.get("classID")));
                        sendList.setClassName(Util.toString(sendmap.get("className")));
                        sendList.setCreateTime(Util.toString(sendmap.get("createTime")));
                        sendList.setNoUploadAnswerNum(Util.toString(sendmap.get("noUploadAnswerNum")));
                        sendList.setDeadlineTime(Util.toString(sendmap.get("deadlineTime")));
                        sendList.setRelId(Util.toString(sendmap.get("relId")));
                        sendListEntities.add(sendList);
                    }
                    detail.setSendListEntities(sendListEntities);
                    view.loadhomeworksucceed(detail);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString,
                        error);
                // Every transport failure is reported as a timeout after the base handler's own
                // handling.
                view.loadtimeout();
            }
        });
    }
}
