/*
 * Fetches PK history data over HTTP and reports every outcome to a PKHistoryView. loadHistory and
 * loadDetail are independent requests. Revenge is a two-step chain: requestRevenge obtains both
 * players' match data, and only when both are present does startRevengeMatch fetch the level
 * knowledge before onRevengeReady is called. Each step that fails ends in a view failure callback,
 * so the view can always close whatever loading state it opened.
 */
package com.fennorix.psdapp.student.pk.score;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.pk.process.ChildLevelBean;
import com.fennorix.psdapp.student.pk.process.PKMatch;

import java.util.List;

public class PKHistoryPresenter extends BasePresenter {

    private PKHistoryView view;
    private Context context;

    public PKHistoryPresenter(Context context, PKHistoryView view) {
        super(context, view);
        this.context = context;
        this.view = view;
    }

    /**
     * Asks for the main user's history. onStart switches the view to loading, an empty result goes
     * to onHistoryEmpty and a non-empty list to onHistoryLoaded.
     */
    public void loadHistory(){
        OKRequestParams requestParams = ResBox.commonMapRequestParams();
        requestParams.put("userId", Token.getMainUserId());
        OkHttp3Utils.get(context, ResBox.getInstance().getPKRankExploitList(), requestParams, new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                List<PkHistoryModel> list = httpResponse.getAsList("list",PkHistoryModel.class);
                if(Util.isEmpty(list)){
                    view.onHistoryEmpty();
                }else{
                    view.onHistoryLoaded(list);
                }
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                view.onHistoryLoadFail();
            }

            @Override
            public void onStart() {
                view.onHistoryLoading();
            }
        });
    }

    /**
     *
     * @param id 战绩ID
     * @param dialogType 弹窗的标示
     */
    public void loadDetail(String id, final Integer dialogType){
        OKRequestParams requestParams = ResBox.commonMapRequestParams();
        requestParams.put("id", id);
        // This handler has no onStart override, so the caller must show its own loading indicator
        // and hide it in onDetailLoaded or onDetailLoadFail.
        OkHttp3Utils.get(context, ResBox.getInstance().getPlayerKillInfo(), requestParams, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                Log.d("respinse",httpResponse.getJson());
                PKHistoryDetyail defier = httpResponse.getAsClass("defier", PKHistoryDetyail.class);
                PKHistoryDetyail rival = httpResponse.getAsClass("rival",PKHistoryDetyail.class);
                String title = httpResponse.getString("name");
                int levelKnowledgeId = httpResponse.getInt("levelKnowledgeId");
                // Both sides are required; if either is missing, the whole detail is treated as a
                // failure even though the request itself succeeded.
                if(defier == null || rival == null){
                    view.onDetailLoadFail();
                }else{
                    // dialogType is not sent with the request; it is only carried through the
                    // closure so the view can pick which popup to fill.
                    view.onDetailLoaded(defier,rival,title,levelKnowledgeId,dialogType);
                }
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                view.onDetailLoadFail();
            }
        });
    }

    /**
     * 请求复仇
     */
    public void requestRevenge(Long rivalId, final int levelKnowledgeId){
        OKRequestParams requestParams = ResBox.commonMapRequestParams();
        requestParams.put("rivalId", Util.toString(rivalId));
        requestParams.put("levelKnowledgeId", Util.toString(levelKnowledgeId));
        // The loading dialog shown in onStart stays up across startRevengeMatch, because that
        // second request has no onStart. It is closed by onRevengeReady or onRevengeFail.
        OkHttp3Utils.get(context, ResBox.getInstance().revengeRival(), requestParams, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                PKMatch defier = httpResponse.getAsClass("defier", PKMatch.class);
                PKMatch rival = httpResponse.getAsClass("rival",PKMatch.class);
                // A missing side is reported through onDetailLoadFail, which shows the detail
                // error toast rather than the revenge one.
                if(defier == null || rival == null){
                    view.onDetailLoadFail();
                }else{
                    // levelKnowledgeId is the value passed into requestRevenge, not a value from
                    // this response.
                    startRevengeMatch(levelKnowledgeId,defier,rival);
                }
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                view.onRevengeFail();
            }

            @Override
            public void onStart() {
                view.showLoadingDialog("准备复仇中。。。");
            }
        });
    }

    /**
     * 获取关卡知识点，跳转到复仇页面
     */
    public void startRevengeMatch(int levelKnowledgeId, final PKMatch defier, final PKMatch rival){
        OKRequestParams requestParams = ResBox.commonMapRequestParams();
        requestParams.put("levelKnowledgeId",Util.toString(levelKnowledgeId));
        // defier and rival are kept in the closure and handed to the view together with the parsed
        // level knowledge.
        OkHttp3Utils.get(context, ResBox.getInstance().gerLevelKnowledge(), requestParams, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                ChildLevelBean bena = httpResponse.getAsClass("levelKnowledge", ChildLevelBean.class);
                // Without level knowledge the match screen cannot be opened, so a null is handled
                // like a failed request.
                if(bena == null){
                    view.onRevengeFail();
                }else {
                    view.onRevengeReady(defier,rival,bena);
                }
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                view.onRevengeFail();
            }
        });
    }
}
