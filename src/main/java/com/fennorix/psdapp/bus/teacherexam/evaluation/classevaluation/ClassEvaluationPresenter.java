/*
 * Sends class, student and subject evaluations to the server and loads them back, one request per
 * method, each carrying the token JSON. Save methods call submitover on success and show a toast
 * on failure. Load methods pack the response into an EvalustionBean and pass it to
 * loadclassEvaluation. Each loader fills a different set of bean fields, so a view should read
 * only the fields set by the loader it called.
 */
package com.fennorix.psdapp.bus.teacherexam.evaluation.classevaluation;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.bus.teacherexam.evaluation.EvaluationView;
import com.fennorix.psdapp.bus.teacherexam.evaluation.EvalustionBean;
import com.fennorix.psdapp.common.http.ResBox;

public class ClassEvaluationPresenter extends BasePresenter {
    private EvaluationView  view = null;
    public ClassEvaluationPresenter(Context context, EvaluationView view) {
        super(context, view);
        this.view = view;
    }



    /**
     * The evaluation argument is sent as improveAdvise, which is why the activity later reads that
     * field back into its first box. On success the raw response JSON is logged before the toast
     * and submitover.
     */
    public void addclassevalustion(String examid,String evaluation,String commonpro,String learnsituation){
        RequestParams params = new RequestParams();
        params.put("examID",examid);
        params.put("improveAdvise",evaluation);
        params.put("commonPro",commonpro);
        params.put("learnSituation",learnsituation);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.addclassevalustion(), params, new FastHttpResponseHandler() {
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("评价失败，请检查网络");
                } else {
                    Log.i("TAG",response.getJson());
                    view.showToastMessage("评价成功");
                    view.submitover();
                }
            }
        });
    };
    /**
     * 加载班级评价
     */
    public void loadclassevalustion(final String examid){
        RequestParams params = new RequestParams();
        params.put("examID",examid);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.loadclassevalustion(), params, new FastHttpResponseHandler() {
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("查询数据失败");
                    return;
                }
                    EvalustionBean evalustion = new EvalustionBean();
                    evalustion.setIsHaveCEva(response.getString("isHaveCEva"));
                    evalustion.setImproveAdvise(response.getString("improveAdvise"));
                    evalustion.setCommonPro(response.getString("commonPro"));
                    evalustion.setLearnSituation(response.getString("learnSituation"));
                    view.loadclassEvaluation(evalustion);
                }
        });
    }

    /**
     *查询学生评价
     * @param examID
     * @param studentID
     */
    public void searchStudentEvaluate(String examID,String studentID){
        RequestParams params = new RequestParams();
        params.put("examID",examID);
        params.put("studentID",studentID);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.searchStudentEvaluate(), params, new FastHttpResponseHandler() {
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("老师还没评价");
                }
                EvalustionBean mEvalustionBean = new EvalustionBean();
                mEvalustionBean.setImproveAdvise(response.getString("evaluate"));
                mEvalustionBean.setIsHaveCEva(response.getString("isHaveEvaluate"));
                view.loadclassEvaluation(mEvalustionBean);
            }
        });

    }
    /**
     *添加评价页：写班级评价或学生评价
     * @param examID
     * @param studentlist
     * @param evaluate
     */
    public void writeStudentEvaluate(String examID,String studentlist,String evaluate) {
        RequestParams params = new RequestParams();
        params.put("examID",examID);
        params.put("studentList",studentlist);
        params.put("evaluate",evaluate);
        params.put("teacherID",Token.getUserId());
        params.put("token",Token.getTokenJson());
        // Logs the request as a query string; the request actually sent is a POST with these
        // fields plus the token.
        Log.d("aaaa",ResBox.writeStudentEvaluate()+"?examID="+examID+"&studentList="+studentlist+"&evaluate="+evaluate+"&teacherID="+Token.getUserId());
        BusinessClient.post(ResBox.writeStudentEvaluate(), params, new FastHttpResponseHandler() {
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("评价失败");
                } else {
                    view.submitover();
                }
            }
        });


    }

    /**
     *查询添加分析报告页：离线页面中分页中选择学科，添加分析报告/查询考试详情中
     * @param examSubId
     */
    public void loadsubjectevalustion(final String examSubId) {
        RequestParams params = new RequestParams();
        params.put("examSubID",examSubId);
        params.put("token",Token.getTokenJson());
        Log.d("aaaa",ResBox.loadsubjectevalustion()+"?examSubID="+examSubId);
        BusinessClient.post(ResBox.loadsubjectevalustion(), params, new FastHttpResponseHandler() {
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("查询数据失败");
                }
                EvalustionBean evalustionBean = new EvalustionBean();
                evalustionBean.setSummary(response.getString("summary"));
                evalustionBean.setExamSubId(response.getString("examSubID"));
                evalustionBean.setKnowledgePoint(response.getString("knowledgePoint"));
                view.loadclassEvaluation(evalustionBean);

            }
        });

    }
    /**
     * 添加学科评价
     * @param examsubId
     * @param summary
     */
    public void addsubjectevalustion(String examsubId,String summary) {
        RequestParams params = new RequestParams();
        params.put("examSubID",examsubId);
        params.put("teacherID",Token.getUserId());
        params.put("knowledgePoint","");
        params.put("summary",summary);
        params.put("token",Token.getTokenJson());
        BusinessClient.post(ResBox.addsubjectevalustion(), params, new FastHttpResponseHandler() {
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("评价失败");
                } else {
                    view.submitover();
                }

            }
        });

    }
}
