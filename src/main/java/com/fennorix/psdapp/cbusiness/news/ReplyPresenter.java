/*
 * Posts a user's comment on a news article and reports whether it was accepted. submitReply sends
 * the article id and comment text together with the main user id and the token JSON from Token.
 * Any successful request calls onReplySuccess on the ReplyView; a failed request runs the default
 * failure handling first and then calls onReplyFail.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class ReplyPresenter extends BasePresenter {
    private Context context;
    private ReplyView view;
    public ReplyPresenter(Context context, ReplyView view) {
        super(view);
        this.view = view;
        this.context = context;
    }

    public void submitReply(String newsId, String commentContent) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put( "userId", Token.getMainUserId());// 用户编号
        params.put( "newsId", newsId); // 资讯编号
        params.put( "commentContent", commentContent); // 评论内容
        params.put( "token", Token.getTokenJson());// Token
        OkHttp3Utils.post(context, ResBox.getInstance().addNewComment(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // The response body is not read; any successful request counts as a posted reply.
                view.onReplySuccess();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.onReplyFail();
            }
        });

    }
}
