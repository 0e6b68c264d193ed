/*
 * Fetches one page of the user's course list and hands it to an AmoyclassView. getCourseList posts
 * the user id, page number, a fixed page size of ten and the token. It then turns each map in the
 * response's "list" into an Amoyclass. On a failed response it calls loadfail; otherwise it calls
 * loadsucced with the page's items, leaving paging decisions to the view.
 */
package com.fennorix.psdapp.bus.nep;

import android.content.Context;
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

/**
 * 课程列表p层
 */

public class AmoyclassPresenter extends BasePresenter {
    private AmoyclassView view;
    public AmoyclassPresenter(Context context, AmoyclassView mIBaseView) {
        super(context, mIBaseView);
        this.view=mIBaseView;
    }
    /*
    获取课程列表
     */
    public void getCourseList(int currpage){
        // Called once per page request; the page number is whatever the view currently holds.
        RequestParams params=new RequestParams();
        params.add("userID",Token.getUserId());//用户id
        params.add("currPage",Util.toString(Integer.valueOf(currpage)));//当前页
        // Must stay in step with the view, which reads a page of fewer than ten items as the last
        // one.
        params.add("pageSize","10");//每页个数
        params.add("token",Token.getTokenJson());
        Log.d("aaaa",ResBox.getCourseList()+"?userID="+Token.getUserId()+"&currPage="+Util.toString(Integer.valueOf(currpage))+"&pageSize=10&token=1");
        // Each call creates a new handler, so its lists start empty and one response's items never
        // mix with another's.
        BusinessClient.post(ResBox.getCourseList(),params,new FastHttpResponseHandler(){
            private List<Map<String, String>> maps = new ArrayList<>();
            private List<Amoyclass> amoyclassList=new ArrayList<>();
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.loadfail();
                } else {
                    //成功
                    maps = response.getListData("list");
                    for (Map<String, String> map : maps) {
                        Amoyclass amoyclass=new Amoyclass();
                        // Every field goes through Util.toString, so the model always holds
                        // strings, including the number and time fields.
                        amoyclass.setArrivedTime(Util.toString(map.get("arrivedTime")));
                        amoyclass.setBeginTime(Util.toString(map.get("beginTime")));
                        amoyclass.setIsRead(Util.toString(map.get("isRead")));
                        amoyclass.setKnowledgePointNum(Util.toString(map.get("knowledgePointNum")));
                        amoyclass.setPtCourseId(Util.toString(map.get("ptCourseId")));
                        amoyclass.setPtCourseTitle(Util.toString(map.get("ptCourseTitle")));
                        amoyclass.setPushType(Util.toString(map.get("pushType")));
                        amoyclass.setQuestionNum(Util.toString(map.get("questionNum")));
                        amoyclass.setSourceId(Util.toString(map.get("sourceId")));
                        amoyclass.setTeacherName(Util.toString(map.get("teacherName")));
                        amoyclassList.add(amoyclass);
                    }
                    view.loadsucced(amoyclassList);
                }
            }
        });
    }
}
