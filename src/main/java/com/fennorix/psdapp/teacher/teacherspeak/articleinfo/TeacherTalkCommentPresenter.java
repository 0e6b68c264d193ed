/*
 * Sends one comment for TeacherTalkCommentView and reports the outcome. It counts as a success
 * only when the response carries a postReplyInfo object; everything else counts as an error. The
 * Context is kept here because the base presenter is given only the view, and ApiHttpClient needs
 * the context to send the request.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkPostReplyInfo;

public class TeacherTalkCommentPresenter extends BasePresenter {

    private TeacherTalkCommentView view;
    private Context context;

    public TeacherTalkCommentPresenter(Context context, TeacherTalkCommentView view) {
        super(view);
        this.view = view;
        this.context = context;
    }

    /**
     * 发布帖子评论
     *
     * @param discussId 被评论帖子Id
     * @param content   评论内容
     */
    public void publishComment(Long discussId, String type, String content) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("discussId", discussId);
        // type is passed through to the server unchanged, next to discussId and content.
        params.put("type", type);
        params.put("content", content);
        ApiHttpClient.post(context, ResBox.getInstance().userPublishComment(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                TeacherTalkPostReplyInfo postReplyInfo = response.getAsClass("postReplyInfo", TeacherTalkPostReplyInfo.class);
                // A success response without postReplyInfo is reported the same way as a failed
                // request, except that no toast is shown.
                if (postReplyInfo == null) {
                    view.onCommentError();
                } else {
                    view.onCommentSuccess(postReplyInfo);
                }

            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.onCommentError();
                view.showToast(response.getResMsg());
            }
        });
    }

}
