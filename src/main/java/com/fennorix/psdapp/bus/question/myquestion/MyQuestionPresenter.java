/*
 * Builds the paged "my questions" request for a given page and type, posts it, and turns the
 * returned maps into Question objects. The outcome goes to the MyQuestionView callbacks: fillData
 * for rows or a failed response, loadfinal for an empty page, and loadfila for a transport
 * failure.
 */
package com.fennorix.psdapp.bus.question.myquestion;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.entity.Question;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class MyQuestionPresenter extends BasePresenter {

    private MyQuestionView view;

    public MyQuestionPresenter(Context context, MyQuestionView view) {
        super(context, view);
        this.view = view;
    }
    /**
     * 加载问题列表
     */
    public void loadQuestionList( final  int currPage,int type){
        RequestParams request = ResBox.createRequest();
        // When the identity is 3, the request uses the main user ID instead of the user's own ID.
        if(Token.getUserIdentity()== 3){
            request.put("userID",Token.getMainUserId());
        }else {
            request.put("userID",Token.getUserId());
        }
        request.put("type", type);
        request.put("currPage", currPage);
        // Pages hold 10 items.
        request.put("pageSize", "10");
        request.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.loadMyQuestion(),request,new FastHttpResponseHandler() {
            // A fresh list is made for each request's handler, so one call's rows never mix with
            // another's.
            private List<Question> data = new ArrayList<Question>();
            @Override
            public void onResponse(Response response) {
                // A non-success response shows its result code, then calls fillData(null), which
                // clears the shown rows only when the view is on page 1.
                if (!response.isSucceed()) {
                    MyQuestionPresenter.this.view.showToastMessage("加载数据失败:" + response.getResCode());
                    MyQuestionPresenter.this.view.fillData(null);
                } else {
                    List<Map<String, String>> mlist = response.getListData("list");
                    // An empty page only shows the no-more-data footer and does not call
                    // fillData, so the rows already shown stay.
                    if (mlist == null || mlist.size() < 1) {
                        MyQuestionPresenter.this.view.loadfinal();
                    }else{
                        if (mlist != null && !mlist.isEmpty()) {
                            for (Map<String, String> currMap : mlist) {
                                Question question = new Question();
                                question.setApID(currMap.get("aqID"));
                                question.setAqName(currMap.get("aqName"));
                                question.setAqDetail(currMap.get("aqDetail"));
                                question.setCreatorID(currMap.get("creatorID"));
                                question.setCreatorName(currMap.get("creatorName"));
                                // Long.parseLong throws NumberFormatException if createTime is
                                // missing or not numeric, which ends the parsing of this page.
                                question.setCreateTime(Long.parseLong(currMap.get("createTime")));
                                question.setSameQueNumber(currMap.get("sameNum"));
                                question.setResutltNumber(currMap.get("resutltNum"));
                                question.setUsedNum(currMap.get("usedNum"));
                                question.setSubjectID(currMap.get("subjectID"));
                                question.setClassID(currMap.get("classID"));
                                // The server key imgUri feeds the comma-separated image list that
                                // the activity splits into grid cells.
                                question.setImgurl(currMap.get("imgUri"));
                                data.add(question);
                            }
                            MyQuestionPresenter.this.view.fillData(data);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failures go to loadfila, which steps the view's page counter back.
                MyQuestionPresenter.this.view.loadfila();
            }
        });

    }

}
