/*
 * Fetches one page of questions for a school or a country and turns each row into a
 * ClassMatequestion for a ClassmateVIew. Loadquestion builds the request with a page size of 10
 * and a token, then posts it. The handler picks one of four outcomes: the error view for a failed
 * result or a transport failure, the empty view when page 1 has no rows, noMoreData when a later
 * page has none, or otherwise setData or addData by type.
 */
package com.fennorix.psdapp.bus.example.topic;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.bus.example.classmate.ClassMatequestion;
import com.fennorix.psdapp.bus.example.classmate.ClassmateVIew;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class AnswerPresenter extends BasePresenter {
    private ClassmateVIew view = null;

    public AnswerPresenter(Context context, ClassmateVIew loadDateView) {
        super(context, loadDateView);
        this.view = loadDateView;
    }

    /**
     * citytype 1 sends schoolid under country, and any other value sends it under schoolID. type 1
     * replaces the view's list and type 0 appends; other values drop the parsed rows.
     */
    public void Loadquestion(String schoolid, final String currPage, final int type,int citytype) {
        RequestParams params = new RequestParams();
        if(citytype ==1){
            params.put("country", schoolid);
        }else{
            params.put("schoolID", schoolid);
        }
        params.put("currPage", currPage);
        params.put("pageSize", "10");
        params.put("token", Token.getTokenJson());
        if(citytype==1){
            // Logs the full query string for the chosen key; it has no effect on the request.
            Log.d("aaaa", ResBox.getclassmatequestion()+"?country="+schoolid+"&currPage="+currPage+"&pageSize=10");
        }else{
            Log.d("aaaa", ResBox.getclassmatequestion()+"?schoolID="+schoolid+"&currPage="+currPage+"&pageSize=10");
        }
        BusinessClient.post(ResBox.getclassmatequestion(), params, new FastHttpResponseHandler() {
            // Each Loadquestion call creates its own handler, so these fields belong to one
            // request; questions is rebuilt on every response.
            private List<ClassMatequestion> questions = new ArrayList<>();
            private List<Map<String,String>> mlist = new ArrayList<>();
            @Override
            public void onResponse(Response response) {
                if(!response.isSucceed()){
                    view.loadfila();
                }else{
                    mlist = response.getListData("list");
                    // Only page "1" treats an empty list as no content at all; an empty later page
                    // reaches noMoreData below. A later page with 1 to 9 rows is shown without
                    // calling noMoreData.
                    if(currPage.equals("1") && mlist.size()<1){
                        view.loadfinal();
                    }else{

                        questions = new ArrayList<>();
                        for(Map<String,String> map:mlist){
                            ClassMatequestion classMatequestion = new ClassMatequestion();
                            classMatequestion.setAqID(map.get("aqID"));
                            classMatequestion.setAqDetail(map.get("aqDetail"));
                            classMatequestion.setAqName(map.get("aqName"));
                            // Long.valueOf throws on a missing or non-numeric createTime, which
                            // ends the handler without a view update.
                            Long createtime = Long.valueOf(map.get("createTime"));
                            classMatequestion.setCreateTime(createtime);
                            classMatequestion.setImgUri(map.get("imgUri"));
                           // The reply count arrives as a string and is converted with
                           // Util.toInteger.
                           classMatequestion.setResutltNumber(Util.toInteger(map.get("resutltNumber")));
                            classMatequestion.setCreatorID(map.get("creatorID"));
                            classMatequestion.setCreatorName(map.get("creatorName"));
                            questions.add(classMatequestion);
                        }
                        if(questions.size()<1){
                            view.noMoreData();
                        }else {
                            if(type ==1){
                                view.setData(questions);
                            }else if(type == 0){
                                view.addData(questions);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A transport failure also shows the error view, after the base handler's own
                // failure handling.
                super.onFailure(i, headers, bytes, throwable);
                view.loadfila();
            }
        });
    }
}
