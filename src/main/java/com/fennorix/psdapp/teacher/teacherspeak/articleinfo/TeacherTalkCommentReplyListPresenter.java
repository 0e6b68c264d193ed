/*
 * Loads a comment's replies page by page from the server and turns the nested response into one
 * flat list, then passes it to the view. Each top-level reply is followed directly by its nested
 * replies, and the view is called according to loadType and whether the page is empty or the
 * request failed. currentPage is the only state: a load-more moves it forward before the request
 * and moves it back when the result is empty or the request fails. It also posts report and delete
 * requests and reports their outcome to the same view.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkCommentBusiness;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkCommentLevel;

import java.util.ArrayList;
import java.util.List;

public class TeacherTalkCommentReplyListPresenter extends BasePresenter {

    private TeacherTalkCommentReplyListView view;

    public TeacherTalkCommentReplyListPresenter(Context context, TeacherTalkCommentReplyListView iView) {
        super(context, iView);
        this.view = iView;
    }

    /**
     * 1-based. Example: after page 1, a load-more asks for page 2; if that is empty or fails, the
     * counter returns to 1, so the next load-more asks for page 2 again.
     */
    private int currentPage = 1;

    /**
     * Any loadType other than "loadmore" counts as a refresh and resets to page 1, but onStart
     * shows loading only for exactly "refreshdata".
     */
    public void loadReplies(final Long postId, final Long commentId, final String loadType) {
        if (loadType.equals("loadmore")) {
            currentPage++;
        } else {
            currentPage = 1;
        }

        RequestParams params = ResBox.commonRequestParams();

        params.put("currPage", currentPage);
        params.put("postId", postId);
        // The comment id is sent as toParentId, so the server returns the replies under that
        // comment.
        params.put("toParentId", commentId);
        params.put("pageSize", "10");

        ApiHttpClient.get(context, ResBox.getInstance().getPostReplys(),
                params, new HttpResponseHandler() {
                    @Override
                    public void onRequestSuccess(HttpResponse hResponse) {
                        List<TeacherTalkCommentLevel> replys = hResponse.getAsList("list", TeacherTalkCommentLevel.class);
                        String countSize = hResponse.getString("countSize");
                        // An empty page ends a load-more with a "no more data" message, while on
                        // refresh it means the comment has no replies.
                        if (Util.isEmpty(replys)) {
                            if (loadType.equals("loadmore")) {
                                view.showNoMoreData();
                                currentPage--;
                            } else {
                                view.showEmpty();
                            }
                        } else {
                            // Flattening: each top-level reply is added with secondComment false
                            // and lastId equal to its own id, and each nested reply follows it
                            // with secondComment true and lastId equal to its parent's id.
                            List<TeacherTalkCommentBusiness> businessList = new ArrayList<>();
                            for (TeacherTalkCommentLevel one : replys) {
                                TeacherTalkCommentBusiness business = new TeacherTalkCommentBusiness();
                                business.setReplyId(one.getReplyId());
                                business.setUser(one.getUser());
                                business.setToUser(one.getToUser());
                                business.setContent(one.getContent());
                                business.setCreateTime(one.getCreateTime());
                                business.setSecondComment(false);   //是否进行二级评论(回复)
                                business.setLastSecondComment(false);   //回复列表的最后一个项
                                // The total from the response is copied into each top-level item
                                // only.
                                business.setCountSize(countSize);
                                business.setLastId(one.getReplyId());

                                businessList.add(business);

                                if (!Util.isEmpty(one.getPostReplys())) {
                                    List<TeacherTalkCommentLevel> secondosomeposts = one.getPostReplys();
                                    for (int j = 0; j < secondosomeposts.size(); j++) {
                                        TeacherTalkCommentLevel secondsomepost = secondosomeposts.get(j);
                                        TeacherTalkCommentBusiness secondsomeBusiness = new TeacherTalkCommentBusiness();
                                        secondsomeBusiness.setReplyId(secondsomepost.getReplyId());
                                        secondsomeBusiness.setLastId(one.getReplyId());
                                        secondsomeBusiness.setUser(secondsomepost.getUser());
                                        secondsomeBusiness.setToUser(secondsomepost.getToUser());
                                        secondsomeBusiness.setContent(secondsomepost.getContent());
                                        secondsomeBusiness.setCreateTime(secondsomepost.getCreateTime());
                                        secondsomeBusiness.setSecondComment(true);
                                        // Only the last nested reply is flagged, and only when
                                        // there are at least three: with three nested replies the
                                        // third is flagged, with two none is.
                                        if (j == secondosomeposts.size() - 1 && secondosomeposts.size() >= 3) {
                                            secondsomeBusiness.setLastSecondComment(true);
                                        } else {
                                            secondsomeBusiness.setLastSecondComment(false);
                                        }

                                        businessList.add(secondsomeBusiness);
                                    }
                                }
                            }

                            if (loadType.equals("loadmore")) {
                                view.showLoadMoreData(businessList, countSize);
                            } else {
                                view.showRefreshData(businessList, countSize);
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse hResponse) {
                        // A failed load-more rolls the page back so it can be requested again; a
                        // failed refresh leaves the page at 1.
                        if (loadType.equals("loadmore")) {
                            view.showLoadError();
                            currentPage--;
                        } else {
                            view.showRefreshError();
                        }
                    }

                    @Override
                    public void onStart() {
                        // Refreshes show the loading state; load-more relies on the list's own
                        // indicator.
                        if (loadType.equals("refreshdata")) {
                            view.showLoading();
                        }
                    }
                });
    }

    /**
     * 举报
     */
    public void reportReply(long replyId, String type, int reason) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("commonId", replyId);
        params.put("type", type);
        params.put("reason", reason);
        ApiHttpClient.post(context, ResBox.getInstance().userReportPostReply(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                view.showToast("举报成功！");
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                view.showToast(hResponse.getResMsg() + ",举报失败！");
            }
        });
    }

    /**
     * Deletes by commonId and type. Success goes to the view, which decides between removing a row
     * and closing the screen; failure shows the server's message.
     */
    public void deleteReply(long replyId, String type) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("commonId", replyId);
        params.put("type", type);
        ApiHttpClient.post(context, ResBox.getInstance().userDeletePostReply(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                view.onDeleteSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                view.showToast(hResponse.getResMsg() + ",删除失败！");
            }
        });
    }
}
