/*
 * Loads homework questions one at a time, and the resources attached to a homework, and turns the
 * server replies into callbacks on TeaOfElectronWorkView. Each public method builds RequestParams
 * with the homework id and the stored token, posts them through BusinessClient, and handles the
 * reply in a new anonymous FastHttpResponseHandler. getHomeworkQuestions maps the first entry of
 * homeworkList into a TeaOfElectronWork. queryHomeworkResouce maps two resource lists into
 * CorrelationData and CorrelationVideo items. The only state shared between calls is the view
 * reference set in the constructor.
 */
package com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class TeaOfElectronWorkPresenter extends BasePresenter {
    /**
     * Typed view reference; the constructor also hands the same object to BasePresenter.
     */
    private TeaOfElectronWorkView workView;

    public TeaOfElectronWorkPresenter(Context mContext, TeaOfElectronWorkView mView) {
        super(mContext, mView);
        this.workView = mView;
    }

    /**
     * currPage picks the page and pageSize is fixed at 1, so each call asks for exactly one
     * question; moving through a homework means calling again with the next currPage.
     */
    public void getHomeworkQuestions(String homeworkid,int currPage) {
        RequestParams params = new RequestParams();
        params.put("homeworkId", homeworkid);
        params.put("currPage", currPage);
        params.put("pageSize", "1");
        params.put("token", Token.getTokenJson());
        Log.d("aaaa", ResBox.getHomeworkQuestions() + "?homeworkId=" + homeworkid + "&currPage="+ currPage+"&pageSize=1");
        BusinessClient.post(ResBox.getHomeworkQuestions(), params,
                new FastHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs before the request is sent, so the view can show its loading state
                        // first.
                        workView.onBeforeLoad();

                    }

                    @Override
                    public void onResponse(Response response) {
                        // There are three outcomes: a failed server result calls loadfail, a
                        // success with a missing or empty homeworkList calls onLoadHomeworkFailed,
                        // and otherwise loadhomeworksucceed receives the mapped question.
                        if (!response.isSucceed()) {
                            workView.loadfail();
                        }else {
                            List<Map<String, Object>> homeworkList = (List<Map<String, Object>>) response.getObject("homeworkList");
                            if (homeworkList!=null &&homeworkList.size()!=0){
                                List<Map<String, String>> childList = new ArrayList<Map<String, String>>();
                                // With a page size of 1 only the first entry is read; any further
                                // entries are ignored.
                                Map<String,Object> currMap = homeworkList.get(0);
                                TeaOfElectronWork work = new TeaOfElectronWork();
                                work.setQuestionID(Util.toString(currMap.get("questionID")));
                                work.setTqtid(Util.toString(currMap.get("tqtid")));
                                work.setName(Util.toString(currMap.get("name")));
                                work.setKid(Util.toString(currMap.get("kid")));
                                work.setTqName(Util.toString(currMap.get("tqName")));
                                work.setContent(Util.toString(currMap.get("content")));
                                // countSize is read from the top level of the response, not from
                                // the question entry.
                                work.setCountSize(response.getInteger("countSize"));
                                Gson gson = new Gson();
                                // answerOption arrives as JSON text that Gson parses into
                                // ExamSelect objects; text that is not valid JSON makes Gson throw
                                // inside this callback.
                                List<ExamSelect> seleList = gson.fromJson(Util.toString(currMap.get("answerOption")),new TypeToken<List<ExamSelect>>() {}.getType());
                                // The list is stored only when it is non-empty, so a null or empty
                                // parse leaves examSelects as it was after construction.
                                if (seleList != null && seleList.size() > 0) {
                                    work.setExamSelects(seleList);
                                }
                                work.setChildnum(Util.toString(currMap.get("childnum")));
                                // The elements produced by the response parser are converted into
                                // child entities through Gson.
                                List<TeaOfElectronWork.ChildListEntity> listEntities = gson.fromJson(gson.toJson(currMap.get("childList")), new TypeToken<List<TeaOfElectronWork.ChildListEntity>>() {}.getType());
                                // If childList is absent, toJson yields the text null and fromJson
                                // returns null, so the work gets a null child list.
                                work.setChildList(listEntities);
                                workView.loadhomeworksucceed(work);

                            }else {
                                workView.onLoadHomeworkFailed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseString, Throwable error) {
                        super.onFailure(statusCode, headers, responseString,
                                error);
                        // Every transport failure, whatever the status code, reaches the view as
                        // loadtimeout after the base handler has run.
                        workView.loadtimeout();
                    }
                });
    }

    /**
     * Fetches the material attached to a homework and reports it through two view callbacks that
     * share the response's comment text.
     */
    public void queryHomeworkResouce(String homeworkid) {
        RequestParams params = new RequestParams();
        params.put("homeworkId", homeworkid);
        params.put("token", Token.getTokenJson());
        Log.d("aaaa", ResBox.queryHomeworkResouce() + "?homeworkId=" + homeworkid + "&token=1");
        // This handler overrides neither onStart nor onFailure, so a transport failure triggers
        // none of this view's callbacks here.
        BusinessClient.post(ResBox.queryHomeworkResouce(), params,
                new FastHttpResponseHandler() {
                    // These lists belong to the handler, and each call creates a new handler, so
                    // results never carry over from an earlier request.
                    private   List<CorrelationData> correlationDatas = new ArrayList<CorrelationData>();
                    private List<CorrelationVideo> correlationVideos = new ArrayList<CorrelationVideo>();
                    private List<Map<String ,String>> datamaps = new ArrayList<Map<String, String>>();
                    private List<Map<String ,String>> videomaps = new ArrayList<Map<String, String>>();
                    @Override
                    public void onResponse(Response response) {
                        // A failed server result calls only loadfaildata; neither list callback
                        // runs.
                        if (!response.isSucceed()) {
                            workView.loadfaildata();
                        }else {
                            String comment = response.getString("comment");
                            // listVideo feeds the CorrelationData list, and an empty listVideo
                            // triggers nodata; listMaterial feeds the CorrelationVideo list, and
                            // an empty listMaterial triggers novideo.
                            datamaps = response.getListData("listVideo");
                            if(datamaps.size()<1){
                                workView.nodata();
                            }
                            videomaps = response.getListData("listMaterial");
                            if(videomaps.size()<1){
                                workView.novideo();
                            }
                            for (Map<String ,String> map:datamaps
                                 ) {
                                CorrelationData data = new CorrelationData();
                                data.setResourceId(map.get("resourceId"));
                                data.setResourceName(map.get("resourceName"));
                                data.setResourceType(map.get("resourceType"));
                                data.setResourceUrl(map.get("resourceUrl"));
                                correlationDatas.add(data);
                            }
                            for (Map<String ,String> map:videomaps
                                 ) {
                                CorrelationVideo data = new CorrelationVideo();
                                data.setResourceId(map.get("resourceId"));
                                data.setResourceName(map.get("resourceName"));
                                data.setResourceType(map.get("resourceType"));
                                data.setResourceUrl(map.get("resourceUrl"));
                                correlationVideos.add(data);
                            }
                            // Both callbacks run on every successful reply, even after nodata or
                            // novideo, in which case they receive an empty list; comment is passed
                            // as the path argument.
                            workView.queryHomeworkResoucedata(correlationDatas,comment);
                            workView.queryHomeworkResoucevideo(correlationVideos,comment);
                        }
                    }

                });
    }
}
