/*
 * Fetches one page of a student's questions or topics from the server and hands the parsed items
 * to the view. Each load posts a request through BusinessClient, and the response handler turns
 * each returned row map into a model object. It then picks a view callback: an empty page calls
 * noMoreData, type 1 replaces the shown list, type 0 appends to it, and a failed response shows
 * the server message as a toast. The two methods share this dispatch and differ in request shape,
 * list key and parsed fields.
 */
package com.fennorix.psdapp.bus.example.classmate;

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
import com.fennorix.psdapp.bus.example.ExampleDetail;
import com.fennorix.psdapp.bus.example.ForumHeadView;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassmatePresenter extends BasePresenter{

    /**
     * Kept apart from the base class so the callbacks below can call the typed view methods.
     */
    private ClassmateVIew view = null;
    public ClassmatePresenter(Context context, ClassmateVIew view) {
            super(context, view);
            this.view=view;
            }


    /**
     * currPage is sent as given. type must be 0 or 1; with any other value a non-empty page is
     * parsed and then goes unused.
     */
    public void Loadclassmatequestion(String studentid,String currPage,final int type){

        RequestParams params = new RequestParams();
        params.put("studentId", studentid);
        params.put("currPage", currPage);
        // The token travels in the form body alongside the paging fields.
        params.put("token", Token.getTokenJson());
        Log.d("LIU",ResBox.getclassmatequestion() + "?studentId=" + studentid +
                "&currPage=" + currPage + "&pageSize=10");
        BusinessClient.post(ResBox.getclassmatequestion(), params,new FastHttpResponseHandler() {
            private List<ClassMatequestion> questions = new ArrayList<ClassMatequestion>();
            private List<Map<String ,String>> mlist = new ArrayList<>();
            @Override
            public void onResponse(Response response) {

                if(response.isSucceed()){
                    // Rows are read from the "list" key, each one a map of string fields.
                    mlist = response.getListData("list");
                    questions = new ArrayList<ClassMatequestion>();
                    for (Map<String, String> map : mlist) {
                        ClassMatequestion question = new ClassMatequestion();
                        question.setAqID(map.get("aqID"));
                        question.setAqDetail(map.get("aqDetail"));
                        question.setAqName(map.get("aqName"));
                        // Long.valueOf throws NumberFormatException on a missing or non-numeric
                        // createTime, which ends this callback before any view method is called.
                        long createtime = Long.valueOf(map.get("createTime"));
                        question.setCreateTime(createtime);
                        question.setIndex(1);
                        // The one timestamp feeds two derived display fields as well as the raw
                        // createTime set above.
                        question.setYear(TimeUitl.longConversionYear(createtime));
                        question.setMothDay(TimeUitl.longConversionMonthDay(createtime));
                        question.setImgUri(map.get("imgUri"));
                        question.setResutltNumber(Util.toInteger(map.get("resutltNumber")));
                        questions.add(question);
                    }
                    // This check comes before the type check, so an empty page always ends in
                    // noMoreData, even on a replace load.
                    if (questions.size() < 1){
                        view.noMoreData();
                    } else if (type == 1){
                        view.setData(questions);
                    } else if (type == 0){
                        view.addData(questions);
                    }

                }else{
                    view.showToastMessage(response.getResMsg());
                }
            }
        });
    }

    /**
     * Unlike the question load, paging goes into the URL built by ResBox, the form body is empty
     * and no token is added here.
     */
    public void Loadclassmatetopic(String userid,String currpage,final int type) {

        RequestParams params = new RequestParams();

        BusinessClient.post(ResBox.getclassmatetopic(userid, currpage), params,new FastHttpResponseHandler() {
            private List<ExampleDetail> exampleDetails = new ArrayList<ExampleDetail>();
            private List<Map<String, String>> mlist = new ArrayList<>();
            @Override
            public void onResponse(Response response) {

                if(response.isSucceed()){
                    // Topic rows come under the "data" key rather than "list".
                    mlist = response.getListData("data");
                    new ForumHeadView();
                    exampleDetails = new ArrayList<ExampleDetail>(mlist.size());
                    for (Map<String, String> map : mlist) {
                        ExampleDetail exampleDetail = new ExampleDetail();
                        // Here createTime goes through Util.toLong, and only the derived month-day
                        // and year values are stored.
                        long time = Util.toLong(map.get("createTime"));
                        exampleDetail.setCreateTime(TimeUitl.longConversionMonthDay(time));
                        exampleDetail.setYear(TimeUitl.longConversionYear(time));
                        exampleDetail.setContent(map.get("content"));
                        exampleDetail.setImgRes(map.get("imgRes"));
                        exampleDetail.setTopicId(map.get("topicId"));
                        exampleDetail.setIndex(1);
                        // replyNum is kept as a string, while laudNum is converted to an integer.
                        exampleDetail.setReplyNum(map.get("replyNum"));
                        exampleDetail.setLaudNum(Util.toInteger(map.get("laudNum")));

                        exampleDetails.add(exampleDetail);
                    }
                    if (exampleDetails.size() < 1){
                        view.noMoreData();
                    } else if (type == 1){
                        view.setData(exampleDetails);
                    } else if (type == 0){
                        view.addData(exampleDetails);
                    }

                }else{
                    view.showToastMessage(response.getResMsg());
                }
            }
        });
    }

}
