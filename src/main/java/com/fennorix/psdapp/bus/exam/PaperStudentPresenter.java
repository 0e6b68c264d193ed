/*
 * Talks to the server about one exam subject for a student. load fetches the paper's details,
 * queryTestAnswerImages fetches the answer images already uploaded, and uploadTestAnswerImageUrl
 * sends the current set of answer image keys. Each method sends one request and reports back only
 * through IPaperStudentView callbacks. The answer query and the upload both report failure through
 * onLoadAnswerFail. When the logged-in identity is 3, the student id sent is the main user's id;
 * otherwise it is the user's own id.
 */
package com.fennorix.psdapp.bus.exam;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.bus.teacherexam.evaluation.ExamPaper;
import com.fennorix.psdapp.bus.teacherexam.evaluation.PaperImg;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class PaperStudentPresenter{

    private IPaperStudentView mView;

    public PaperStudentPresenter(IPaperStudentView view) {
        mView = view;
    }

    /**
     * Fetches the paper for examsubId; each field read from the reply passes through Util.toString
     * before it is stored on the ExamPaper.
     */
    public void load(final String examsubId){
        RequestParams params = new RequestParams();
        params.put("token", Token.getTokenJson());
        params.put("examSubID", examsubId);
        BusinessClient.get(ResBox.queryPaperByIDOrgType(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (response.isSucceed()){
                    ExamPaper examPaper = new ExamPaper();
                    examPaper.setImageUrls(Util.toString(response.getString("imageUrls")));
                    examPaper.setName(Util.toString(response.getString("name")));
                    examPaper.setProvience(Util.toString(response.getString("provience")));
                    examPaper.setCity(Util.toString(response.getString("city")));
                    examPaper.setCountry(Util.toString(response.getString("country")));
                    examPaper.setGradeId(Util.toString(response.getString("gradeId")));
                    examPaper.setSubjectId(Util.toString(response.getString("subjectId")));
                    examPaper.setVersion(Util.toString(response.getString("version")));
                    examPaper.setKnowledgeId(Util.toString(response.getString("knowledgeId")));
                    examPaper.setPaperDescribe(Util.toString(response.getString("paperDescribe")));
                    examPaper.setCreator(Util.toString(response.getString("creator")));
                    // examSubID comes from the argument rather than the reply, so the paper stays
                    // tied to the subject that was requested.
                    examPaper.setExamSubID(examsubId);
                    examPaper.setPaperId(Util.toString(response.getString("paperId")));
                    examPaper.setGetType(Util.toString(response.getString("getType")));
                    mView.onLoadSuc(examPaper);
                }else if("100002".equals(response.getResCode())){
                    ExamPaper examPaper = new ExamPaper();
                    examPaper.setExamSubID(examsubId);
                    mView.onLoadSuc(examPaper);
                }else {
                    mView.onLoadFail();
                }
            }
        });
    }
    public void queryTestAnswerImages(String examSubID) {
        RequestParams params = new RequestParams();
        if (Token.getUserIdentity() == 3) {// 家长版
            params.put("studentID", Token.getMainUserId());
        } else {// 学生端
            params.put("studentID", Token.getUserId());
        }
        params.put("examSubID", examSubID);
        // testAnswerID is sent empty.
        params.put("testAnswerID", "");
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.queryTestAnswerImages(), params, new FastHttpResponseHandler() {

            @Override
            public void onResponse(Response response) {
                Log.i("TAG", response.getJson());
                if (response.isSucceed()) {
                    // Each map in "testCheckInfoS" becomes a PaperImg whose key is its "imageUrl";
                    // a missing or empty list gives an empty image list, not a failure.
                    List<Map<String, String>> list = response.getListData("testCheckInfoS");
                    List<PaperImg> imgList = new ArrayList<PaperImg>();
                    if (null != list && list.size() > 0) {
                        for (Map<String, String> map : list) {
                            PaperImg img = new PaperImg();
                            img.setKey(Util.toString(map.get("imageUrl")));
                            imgList.add(img);
                        }
                    }
                    String isAnswer = response.getString("isUploadAnswer");
                    // The upload flag is true only for exactly "1"; a missing value gives false.
                    mView.onLoadAnswerSuc(imgList,"1".equals(isAnswer));

                }else {
                    mView.onLoadAnswerFail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport failures also reach onLoadAnswerFail, after the base handler has run.
                super.onFailure(statusCode, headers, bytes, throwable);
                mView.onLoadAnswerFail();
            }

        });
    }
    public void uploadTestAnswerImageUrl(String examSubID,List<PaperImg> imgList) {
       RequestParams params = new RequestParams();
        params.put("token", Token.getTokenJson());
        if (Token.getUserIdentity() == 3) {// 家长版
            params.put("studentID", Token.getMainUserId());
        } else {// 学生端
            params.put("studentID", Token.getUserId());
        }
        params.put("examSubID", examSubID);

        // Entries whose isAdd() is true are skipped. For two images with keys k1 and k2 plus one
        // such entry, imageList is sent as {"imageUrls":[{"imageUrl":"k1"},{"imageUrl":"k2"}]}.
        List<Map<String,String>> list = new ArrayList<Map<String, String>>();
        for (PaperImg paperImg:imgList) {
            if(!paperImg.isAdd()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("imageUrl", paperImg.getKey());
                list.add(map);
            }
        }
        // The list is wrapped in a map with a single key so that Gson writes it under "imageUrls".
        Map<String,List<Map<String, String>>> map = new HashMap<String, List<Map<String, String>>>(1);
        map.put("imageUrls",list);
        params.put("imageList", new Gson().toJson(map));
        BusinessClient.post(ResBox.uploadTestAnswerImageUrl(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if(response.isSucceed()){
                    mView.onUploadSuc();
                }else {
                    // A rejected upload reuses the answer-load failure callback.
                    mView.onLoadAnswerFail();
                }
            }
        });
    }

}
