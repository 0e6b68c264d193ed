/*
 * Drives the question detail screen through QuestionDetailView. loadQuestionDetail fetches a
 * question by id and pushes its fields, then its answer list, to the view. submitAnswer posts an
 * answer and, on success, adds a locally built copy to the view. adoptAnswer marks an answer as
 * adopted. formatTime turns the millisecond timestamp string from the server into display text.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.content.Context;
import android.text.format.DateFormat;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class QuestionDetailPresenter extends BasePresenter {
    private QuestionDetailView questionDetailView = null;

    public QuestionDetailPresenter(Context context, QuestionDetailView mView) {
        super(context, mView);
        this.questionDetailView = mView;
    }

    /**
     * 加载问题详情，包括问题信息和答案列表
     */
    public void loadQuestionDetail(String aqID) {
        // Looks the question up by aqID with a GET request.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("aqID", aqID);
        OkHttp3Utils.get(context, ResBox.getInstance().searchQuestionByID(), params, new OkHttpDefaultHttpResponseHander(questionDetailView) {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                String aqName = response.getString("aqName");
                String aqDetail = response.getString("aqDetail");
                // createTime arrives as a millisecond string and is formatted before display. A
                // bad value becomes "".
                String createTime = formatTime(response.getString("createTime"));
                String creatorID = response.getString("creatorID");
                String creatorName = response.getString("creatorName");
                String imgUri = response.getString("imgUri");
                String usedNum = response.getString("usedNum");
                String resutltNum = response.getString("resutltNum");
                String sameNum = response.getString("sameNum");
                // Header fields go to the view first, and the answers follow in a second call.
                questionDetailView.showQuestionDetail(aqName, aqDetail, createTime, creatorID, creatorName, imgUri, usedNum, resutltNum, sameNum);
                // Answers are read from "resultList" and mapped to AnswerInfo.
                List<AnswerInfo> lstResult = response.getAsList("resultList", AnswerInfo.class);
                questionDetailView.showAnswerList(lstResult);
            }
        });
    }


    /**
     * 提交答案
     *
     * @param aqID
     * @param resultDetail
     * @param imageUris
     */
    public void submitAnswer(final String aqID, final String resultDetail, String imageUris) {
        // The request uses the main user id, while the local answer built on success takes its ids
        // from Token.getUserId.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userID", Token.getMainUserId());
        params.put("aqID", aqID);
        params.put("resultDetail", resultDetail);
        params.put("imageUris", imageUris);
        OkHttp3Utils.post(context, ResBox.getInstance().answerQuestion(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // The new answer is built on the client from the submitted text and the current
                // user's token data rather than read from the response. Its createTime is the
                // local clock in milliseconds and isUse is "0".
                AnswerInfo answerInfo = new AnswerInfo();
                answerInfo.resultID = Token.getUserId();
                answerInfo.creatorID = Token.getUserId();
                answerInfo.creatorName = Token.getTrueName();
                answerInfo.resultDetail = resultDetail;
                answerInfo.createTime = System.currentTimeMillis();
                answerInfo.isUse = "0";
                questionDetailView.addAnswer(answerInfo);
                questionDetailView.onOperationSucceeded();
            }
            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);

                // On failure only the loading dialog is closed; no failure callback reaches the
                // view.
                questionDetailView.dismissLoadingDialog();
            }
        });
    }

    /**
     * 格式化时间日期（long转成string）
     */
    public String formatTime(String time) {
        // Returned unchanged when parsing fails, so a null or non-numeric time gives "".
        String formatString = "";
        try {
            // Parses the string as epoch milliseconds and formats it with Android's DateFormat in
            // the device's time zone.
            formatString = DateFormat.format("yyyy-MM-dd kk:mm", Long.parseLong(time)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatString;
    }

    /**
     * 采纳答案
     *
     * @param resultID
     * @param userID
     */
    public void adoptAnswer(String resultID, String userID) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("resultID", resultID);
        params.put("userID", userID);
        // Unlike the other requests in this presenter, adoption also sends the token JSON.
        params.put("token", Token.getTokenJson());
        OkHttp3Utils.post(context, ResBox.getInstance().useAnswer(), params, new OkHttpDefaultHttpResponseHander(questionDetailView) {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                questionDetailView.onOperationSucceeded();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);

                // Failure goes through the default handling and then the view's onRequestFailed.
                questionDetailView.onRequestFailed();
            }
        });
    }

}
