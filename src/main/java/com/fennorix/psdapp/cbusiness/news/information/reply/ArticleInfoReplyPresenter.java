/*
 * Sends a new comment or reply for a discussion to the server and reports the outcome to an
 * ArticleInfoCommentView. A parsed reply goes to addReply; an empty body or a failure goes to
 * clearReplies, and a failure also shows the server's message.
 */
package com.fennorix.psdapp.cbusiness.news.information.reply;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Log;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

/**
 * 文章评论与回复的发布请求
 */
public class ArticleInfoReplyPresenter extends BasePresenter {
    private ArticleInfoCommentView view;
    private Context context;

    public ArticleInfoReplyPresenter(Context context, ArticleInfoCommentView view){
        super(view);
        this.view = view;
        this.context = context;
    }


    /**
     * Sends "type" and "content" on top of the common parameters; discussId is part of the URL
     * that ResBox builds.
     */
    public void publishReply(Long discussId, String type, String comment) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("type", type);
        params.put("content", comment);
        OkHttp3Utils.post(context, ResBox.getInstance().userPublishComment(discussId), params, new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse t) {
                Log.debug("发评论", t.getJson());
                ArticleInfoPostReplyInfo info = t.getDataAsClass(ArticleInfoPostReplyInfo.class);
                // A success response whose data cannot be read as a reply is treated like a
                // failure, without a toast.
                if(info == null){
                    view.clearReplies();
                }else{
                    view.addReply(info);
                }
            }
            @Override
            public void onRequestFail(HttpResponse t) {
                Log.debug("发评论", t.getResCode() + ":" + t.getResStatus() + ":" + t.getResMsg());
                view.clearReplies();
                // clearReplies runs first so the loading dialog is closed before the error message
                // appears.
                view.showToast2(t.getResMsg());
            }
        });
    }

}
