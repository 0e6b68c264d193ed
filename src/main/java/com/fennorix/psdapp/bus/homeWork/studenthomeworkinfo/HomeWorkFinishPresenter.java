/*
 * Fetches a student's answers to a homework from the server and passes them to a
 * HomeWorkFinishView. Each query builds RequestParams with the user id and token and posts them
 * through BusinessClient. The response handler either calls loadfail or turns each map in the
 * returned list into the imported HomeWorkFinish bean before calling laodsucceed. The second query
 * also reads counts, a formatted answer time and image addresses from the response.
 */
package com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.HomeWorkFinish;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeWorkFinishPresenter  extends BasePresenter{
    /**
     * Kept in its own field so the anonymous handlers can call loadfail and laodsucceed on it.
     */
    private HomeWorkFinishView view;

    public  HomeWorkFinishPresenter(Context context, HomeWorkFinishView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Posts questionTeamID and notesID to the newer endpoint. Only the list is filled, so
     * laodsucceed gets empty strings for the counts and time and null for imageUrls.
     */
    public void queryQuesInfoForAnswerBase(String questionTeamID,String notesID){
        RequestParams params = new RequestParams();
        params.put("questionTeamID",questionTeamID);
        params.put("notesID",notesID);
        params.put("userID", Token.getUserId());
        params.put("token",Token.getTokenJson());
        // This handler receives the view in its constructor, unlike the one in
        // queryQuesInfoForAnswerBases.
        BusinessClient.post(ResBox.queryQuesInfoForAnswerBaseNew(), params, new FastHttpResponseHandler(view) {
            // These are fields of the anonymous handler, created fresh on each call, so results
            // from two requests never mix.
            String objQuesNum = "";
            String answerTime = "";
            String [] imageUrls;
            String resQuesNum = "";
            List<HomeWorkFinish> finishs = new ArrayList<>();
            List<Map<String,String>> maps = new ArrayList<>();
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()){
                    view.loadfail();
                }else {
                    // Reads questionList; each map becomes one record, in the order returned, with
                    // its values copied as strings.
                    maps = response.getListData("questionList");
                    for (Map<String,String> map : maps){
                        HomeWorkFinish finish = new HomeWorkFinish();
                        finish.setAid(map.get("aid"));
                        finish.setCorrectResult(map.get("correctResult"));
                        finish.setQuestionId(map.get("questionId"));
                        finish.setShowTypeId(map.get("showTypeId"));
                        finish.setUserAnswerOption(map.get("userAnswerOption"));
                        finishs.add(finish);
                    }
                    view.laodsucceed(objQuesNum,answerTime,imageUrls,resQuesNum,finishs);
                }
            }
        });
    }

    /**
     * 查询作业答题信息
     * @param relid
     * @param homeworkAnswerID
     */
    void queryQuesInfoForAnswerBases(final String relid, final String homeworkAnswerID) {
        // Unlike the first query, this one sends relId and homeworkAnswerID and reads
        // homeworkQuestionList.
        RequestParams params = new RequestParams();
        params.put("relId", relid);
        // 身份为3时使用主账号id
        if(Token.getUserIdentity()==3){
            params.put("userID", Token.getMainUserId());
        }else {
            params.put("userID", Token.getUserId());
        }
        params.put("token",Token.getTokenJson());
        params.put("homeworkAnswerID", homeworkAnswerID);
        // The log line shows the token as 1 rather than the real token.
        Log.d("aaaa",ResBox.queryQuesInfoForAnswerBase()+"?relId="+relid+"&userID="+Token.getUserId()+"&homeworkAnswerID="+ homeworkAnswerID+"&token="+1);
        BusinessClient.post(ResBox.queryQuesInfoForAnswerBase(), params, new FastHttpResponseHandler() {
            String objQuesNum = "";
            String answerTime = "";
            String [] imageUrls;
            String resQuesNum = "";
            List<HomeWorkFinish> finishs = new ArrayList<>();
            List<Map<String,String>> maps = new ArrayList<>();
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()){
                    view.loadfail();
                }else {
                    objQuesNum = response.getString("objQuesNum");
                    String Time = response.getString("answerTime");
                    // answerTime arrives as a number in text form. A value that Long.valueOf
                    // cannot parse throws NumberFormatException out of onResponse before the view
                    // is told anything.
                    answerTime = TimeUitl.getDayStr(Long.valueOf(Time));
                    String imgurl = response.getString("imageUrls");
                    // An empty string leaves imageUrls null; otherwise a comma list such as
                    // "a.png,b.png" splits into two entries.
                    if (!"".equals(imgurl)) {
                        imageUrls = imgurl.split(",");
                    }
                    resQuesNum = response.getString("resQuesNum");
                    maps = response.getListData("homeworkQuestionList");
                    // Uses the same mapping as the first query; an empty list still reaches
                    // laodsucceed, with no records.
                    for (Map<String,String> map : maps){
                        HomeWorkFinish finish = new HomeWorkFinish();
                        finish.setAid(map.get("aid"));
                        finish.setCorrectResult(map.get("correctResult"));
                        finish.setQuestionId(map.get("questionId"));
                        finish.setShowTypeId(map.get("showTypeId"));
                        finish.setUserAnswerOption(map.get("userAnswerOption"));
                        finishs.add(finish);
                    }
                    view.laodsucceed(objQuesNum,answerTime,imageUrls,resQuesNum,finishs);
                }
            }
        });
    }
}
