/*
 * Serves the homework detail screen for both a student and a teacher, sending requests through
 * ApiHttpClient or OkHttp3Utils and pushing results into HomeworkDetailOfStudentView. One call
 * fills the whole screen for the signed-in user, another loads a chosen student's answer, a third
 * grades that answer and a fourth submits the student's photos. The only state besides the view is
 * answerLoads, a counter that lets each reply to the per-student load be matched against the
 * newest request.
 */
package com.fennorix.psdapp.student.homework.presenter;

import android.content.Context;
import android.text.Html;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.viewinterface.HomeworkDetailOfStudentView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeworkDetailOfStudentPresenter extends BasePresenter {
    private HomeworkDetailOfStudentView view = null;
    /**
     * Raised once per call of the two-argument loadHomeworkDetail and read back only inside that
     * method's handler.
     */
    private int answerLoads = 0;

    public HomeworkDetailOfStudentPresenter(Context context, HomeworkDetailOfStudentView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Loads the homework for the signed-in user, whose id and token come from Token, and fills the
     * view's header, audio, content and submission state in that order.
     */
    public void loadHomeworkDetail(String id){
        RequestParams params = ResBox.commonRequestParams();
        params.put("relId",id);
        params.put("userId",Token.getMainUserId());
        params.put("token",Token.getTokenJson());
        ApiHttpClient.post(ResBox.getInstance().searchHomeworkByID(),params,new FastHttpResponseHandler(view){
            List<Speech> speeches=new ArrayList<>();
            List<Map<String,String>> audioList= new ArrayList<>();
            @Override
            public void onResponse(Response response) {
                // A failed reply shows the server's message and closes the screen, so nothing
                // below runs for a missing homework.
                if(!response.isSucceed()){
                    view.showMessage("找不到这个作业."+response.getResMsg());
                    view.finish();
                    return;
                }
                //提示内容
                view.showUploadError(response.getString("name"));
                view.showSaveError("科目:"+response.getString("subjectname"));
                view.showNetworkError("截止时间:"+response.getString("deadlineTime"));
                // The description arrives as HTML; Html.fromHtml drops the markup so the view gets
                // plain text.
                view.showEmptyHint(Html.fromHtml(response.getString("homeworkDescribe")).toString());
                audioList = response.getListData("audioList");
                // With no "audioList" in the reply, showSpeeches is not called at all rather than
                // called with an empty list.
                if (audioList!=null){
                    for (Map<String,String> audio:audioList) {
                        Speech mp3Speech = new Speech();
                        // Each clip URL is the MP3 path prefix followed by the relative audioUrl,
                        // e.g. the prefix plus "a/1.mp3".
                        mp3Speech.setFurl(ResBox.getInstance().getMp3Path()+audio.get("audioUrl"));
                        mp3Speech.setIsDelete(false);
                        speeches.add(mp3Speech);
                    }
                    view.showSpeeches(speeches);
                }
                String getType=response.getString("getType");
                // Type "0" passes each homeworkList entry to showToast, type "1" closes the screen
                // before the submission state is shown, and any other value skips straight to that
                // state.
                if ("0".equals(getType)){
                    for (Object arg:response.getArgs("homeworkList")) {
                        view.showToast(String.valueOf(arg));
                    }
                }else if("1".equals(getType)){
                    view.showMessage("手机暂时不支持组织的作业");
                    view.finish();
                    return;
                }
                String isSubmit=response.getString("isSubmit");
                String correctLevel=response.getString("correctLevel");
                // Any isSubmit other than "0", including a missing one, counts as submitted and
                // shows the answer list with its level; only "0" shows the unsubmitted state with
                // an empty level.
                if(!"0".equals(isSubmit)){
                    Object[] answerUrls = response.getArgs("answerList");
                    view.showSubmitResult(true,answerUrls,correctLevel);
                }else{
                    view.showSubmitResult(false,null,"");
                }
            }
        });
    }

    /**
     * Loads one student's submitted answer of a homework for the teacher: its images and level.
     */
    public void loadHomeworkDetail(String userId, String relId) {
        // Only the reply to the latest call reaches the view, so a student the teacher has
        // already moved past does not put their answer and level on the one now shown.
        final int load = ++answerLoads;
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", userId);
        params.put("relId", relId);
        params.put("token", Token.getTokenJson());
        ApiHttpClient.post(ResBox.getInstance().loadStudentHomeworkInfoZ(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                // load is this call's number from the counter; after calls 1 and 2 the reply to
                // call 1 sees answerLoads at 2 and returns, and because this check comes first a
                // stale failure does not close the screen either.
                if (load != answerLoads) {
                    return;
                }
                if (!response.isSucceed()) {
                    view.showMessage("找不到这个作业." + response.getResMsg());
                    view.finish();
                    return;
                }
                String correctLevel = response.getString("correctLevel");
                if (!"0".equals(response.getString("isSubmit"))) {
                    view.showSubmitResult(true, response.getArgs("answerList"), correctLevel);
                } else {
                    // Unlike the one-argument load, the level is still passed on when nothing was
                    // submitted.
                    view.showSubmitResult(false, null, correctLevel);
                }
            }
        });
    }

    /**
     * Grades one student's answer with a level (4 best to 1).
     */
    public void submitLevel(String homeworkAnswerID, String userID, String correctLevel) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("homeworkAnswerID", homeworkAnswerID);
        params.put("userID", userID);
        params.put("correctLevel", correctLevel);
        params.put("token", Token.getTokenJson());
        ApiHttpClient.post(ResBox.getInstance().checkPaperHomewokAnsewer(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                // On failure only a toast appears; on success postEduEvents runs after the toast.
                if (!response.isSucceed()) {
                    view.showToast("批改作业失败");
                    return;
                }
                view.showToast("批改作业成功");
                view.postEduEvents();
            }
        });
    }

    /**
     * 上传答案
     */
    public void uploadAnswerImages(String homeworkId){
        // The value from view.getHomeworkId is sent as the "images" field, while the homeworkId
        // argument goes as "relId"; an empty value stops before any request, shows a prompt to add
        // photos and resets the item state with -1.
        String relId = view.getHomeworkId();
        if(Util.isEmpty(relId)){
            view.showMessage("请添加要上传的照片");
            view.setItemState(false,-1);
            return;
        }
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("studentID", Token.getMainUserId());
        params.put("relId", homeworkId);
        params.put("token", Token.getTokenJson());
        params.put("images", relId);
        OkHttp3Utils.post(mContext,ResBox.getInstance().uploadHomeworkAnswerImageUrl(),params,new OkHttpDefaultHttpResponseHander(view){

            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.showMessage("作业已经提交");
                // The server's uploadTimes count is handed to setItemState with success, while
                // failure always passes false and -1.
                int times = response.getInt("uploadTimes");
                view.setItemState(true, times);
            }


            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.setItemState(false,-1);
            }
        });
    }
}
