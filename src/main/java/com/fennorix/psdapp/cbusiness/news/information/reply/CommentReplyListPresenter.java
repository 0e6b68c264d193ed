/*
 * Loads, reports and deletes the comments and replies of a discussion for a CommentReplyListView.
 * loadReplies keeps the current page number in a field: "load" asks for the next page, and any
 * other mode starts again from page 1. Each top-level comment in the response is flattened into
 * one row, followed by one row per nested reply, and the whole list goes to the view to append or
 * replace. A failed or empty "load" steps the page number back so the next load asks for the same
 * page again.
 */
package com.fennorix.psdapp.cbusiness.news.information.reply;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.news.information.CommentBusiness;
import com.fennorix.psdapp.cbusiness.news.information.CommentLevel;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

/**
 *  这是一个针对评论与回复列表的网络Presenter类
 */
public class CommentReplyListPresenter extends BasePresenter {
    private CommentReplyListView view;
    /**
     * Last page requested; it is shared across calls and changed before each request and again on
     * rollback.
     */
    private int page = 1;

    public CommentReplyListPresenter(Context context, CommentReplyListView view){
        super(context, view);
        this.view = view;
    }

    /**
     * mode must not be null because equals is called on it; only "load" pages forward.
     */
    public void loadReplies(Long discussId,Long toParentId, final String mode){
        if(mode.equals("load")){
            // Example: on page 1, "load" asks for page 2; if page 2 comes back empty, page drops
            // back to 1, so the next "load" asks for page 2 again.
            page++;
        }else {
            page = 1;
        }

        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("page", Util.toString(page));
        params.put("to-parent-id", Util.toString(toParentId));
        // Page size is fixed at 10 top-level items per request.
        params.put("per-page", "10");
        OkHttp3Utils.get(mContext, ResBox.getInstance().getPostReplysD(discussId), params, new OkHttpDefaultHttpResponseHander(){

            @Override
            public void onRequestSuccess(HttpResponse t) {
                List<CommentLevel> infoList = t.getAsList("data", CommentLevel.class);
                // The total count is passed on as the server's string, unchanged, to each
                // top-level row and to the view.
                String count=t.getString("totalCount");
                if(!Util.isEmpty(infoList)){
                    List<CommentBusiness> lists=new ArrayList<CommentBusiness>();
                    for (int i=0;i<infoList.size();i++){
                        CommentLevel commentLevel = infoList.get(i);
                        CommentBusiness commentBusiness = new CommentBusiness();
                        commentBusiness.setReplyId(commentLevel.getReplyId());
                        commentBusiness.setUser(commentLevel.getUser());
                        commentBusiness.setToUser(commentLevel.getToUser());
                        commentBusiness.setContent(commentLevel.getContent());
                        commentBusiness.setCreateTime(commentLevel.getCreateTime());
                        // Top-level rows are never marked as second level or as the last nested
                        // reply.
                        commentBusiness.setSecondComment(false);
                        commentBusiness.setLastSecondComment(false);
                        commentBusiness.setCountSize(count);
                        // A top-level row's lastId is its own replyId, and its nested rows get the
                        // same value, so all rows of one thread share a lastId.
                        commentBusiness.setLastId(commentLevel.getReplyId());
                        lists.add(commentBusiness);
                        //有子的集合
                        if (!Util.isEmpty(commentLevel.getPostReplys())) {
                            List<CommentLevel> comment = commentLevel.getPostReplys();
                            for (int j=0;j<comment.size();j++){
                                CommentLevel subComment = comment.get(j);
                                //将获取的二级评论分化成一个
                                CommentBusiness comment1 = new CommentBusiness();
                                comment1.setReplyId(subComment.getReplyId());
                                comment1.setLastId(commentLevel.getReplyId());
                                comment1.setUser(subComment.getUser());
                                comment1.setToUser(subComment.getToUser());
                                comment1.setContent(subComment.getContent());
                                comment1.setCreateTime(subComment.getCreateTime());
                                comment1.setSecondComment(true);
                                // Marks the last nested reply only when there are at least three:
                                // with 3 replies the one at index 2 is marked, and with 2 none is.
                                if (j == comment.size() - 1 && comment.size()>=3) {
                                    comment1.setLastSecondComment(true);
                                }else{
                                    comment1.setLastSecondComment(false);
                                }
                                lists.add(comment1);
                            }
                        }
                    }
                    // In "load" mode the rows are added after the current list; otherwise they
                    // replace it.
                    if(mode.equals("load")) {
                        view.appendReplies(lists, count);
                    }else{
                        view.showRefreshedReplies(lists,count);
                    }
                }else{
                    // An empty first page shows the empty state, while an empty later page means
                    // the end of the list.
                    if(mode.equals("load")) {
                        view.onNoMoreData();
                        page--;
                    }else {
                        view.showEmptyState();
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse t){
                if(mode.equals("load")) {
                    view.onLoadError();
                    page--;
                }else {
                    // A failed refresh leaves page at 1 and calls showAdError.
                    view.showAdError();
                }
            }

            @Override
                public void onStart() {
                    if(mode.equals("refresh")) {
                        view.showLoading();
                    }
            }
        });
    }

    /**
     * The reason code is sent as its decimal string together with the type; on success the view
     * only gets a toast.
     */
    public void reportReply(long discussId,String type, int  reason){
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("type", type);
        params.put("reason", Util.toString(reason));
        OkHttp3Utils.post(mContext, ResBox.getInstance().userReportPostReply(discussId), params, new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse t) {
                view.showToast2("举报成功！");
            }

            @Override
            public void onRequestFail(HttpResponse t) {
                view.showToast2(t.getResMsg()+",举报失败！");
            }
        });
    }

    public void deleteReply(long discussId, String type){
        // Sends a DELETE request to the reply's URL with no parameters; on success it calls
        // onDeleteSuccess and does not reload the list here.
        OkHttp3Utils.delete(mContext, ResBox.getInstance().userDeletePostReply(discussId), new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse t) {
                view.onDeleteSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse t) {
                view.showToast2(t.getResMsg()+",删除失败！");
            }
        });
    }
}
