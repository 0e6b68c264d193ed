/*
 * Fetches two kinds of per-homework accuracy statistics for a teacher's analysis screen and hands
 * them to the view as typed lists. Each public method posts the homework relation id and the
 * session token to its own endpoint. In the response callback it either shows a failure toast or
 * turns every map in the response's "list" array into a bean, then passes the finished list to the
 * view in one call. The two requests are independent, so the view may receive their results in
 * either order.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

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

public class SubjectAnalysisPresenter extends BasePresenter {

    /**
     * Typed reference that the anonymous response handlers use to reach the analysis-specific view
     * callbacks.
     */
    ISubjectAnalysisView view;

    public SubjectAnalysisPresenter(ISubjectAnalysisView view) {
        super(view);
        this.view = view;
    }

    /**
     * Each map becomes one CorrectPernect holding question id, rate and display type as raw
     * strings. Nothing is parsed, so a missing key just passes null to that setter. An empty list
     * still reaches finishCorrectPernectData, so the view is always called on success.
     */
    public void getHwkEveryQueAccuracy(String relId){

        RequestParams params = new RequestParams();
        params.put("relId",relId);
        params.put("token", Token.getTokenJson());

        BusinessClient.post(ResBox.getHwkEveryQueAccuracy(), params, new FastHttpResponseHandler(this.view) {
            @Override
            public void onResponse(Response response){

                if (!response.isSucceed()){
                    view.showToastMessage("学生分析加载失败");
                }else {
                    List<CorrectPernect> datas = new ArrayList<CorrectPernect>();
                    List<Map<String,String>> maps = response.getListData("list");
                    CorrectPernect pernect;
                    for (Map<String,String> map : maps){
                        pernect = new CorrectPernect();
                        pernect.setQuestionId(map.get("questionId"));
                        pernect.setRate(map.get("rate"));
                        pernect.setShowTypeId(map.get("showTypeId"));
                        datas.add(pernect);
                    }
                    view.finishCorrectPernectData(datas);
                }
            }
        });
    }


    /**
     * Same flow as the per-question request, but accuracy is grouped by question difficulty level,
     * and each row yields a level code, a level name and a rate.
     */
    public void getHwkLevelAccuracy(String relId){

        RequestParams params = new RequestParams();
        params.put("relId",relId);
        params.put("token", Token.getTokenJson());

        BusinessClient.post(ResBox.getHwkLevelAccuracy(), params, new FastHttpResponseHandler(this.view) {
            @Override
            public void onResponse(Response response){

                if (!response.isSucceed()){
                    view.showToastMessage("学生分析加载失败");
                }else {
                    List<HardPernect> datas = new ArrayList<HardPernect>();
                    List<Map<String,String>> maps = response.getListData("list");
                    HardPernect pernect;
                    for (Map<String,String> map : maps){
                        pernect = new HardPernect();
                        pernect.setQueLevelCode(map.get("queLevelCode"));
                        pernect.setQueLevelName(map.get("queLevelName"));
                        pernect.setRate(map.get("rate"));
                        datas.add(pernect);
                    }
                    view.finishhardPernectData(datas);
                }
            }
        });
    }



}
