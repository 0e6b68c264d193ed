/*
 * Loads an article, its paged reply thread, and a share payload, and sends delete, report and like
 * requests, passing each server result to ArticleInfoView. Each public method builds parameters
 * with ResBox, calls OkHttp3Utils, and handles the reply in an anonymous
 * OkHttpDefaultHttpResponseHander whose onStart, onRequestFail and onRequestSuccess drive view
 * callbacks. The only state kept between calls is pageIndex, which loadReplies moves forward on
 * "load" and resets otherwise. Replies arrive as two-level trees and are flattened into a single
 * list where each top-level entry is followed by its children.
 */
package com.fennorix.psdapp.cbusiness.news.information.articleinfo;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Log;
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

public class ArticleInfoPresenter extends BasePresenter {

    private ArticleInfoView view;
    /**
     * Page last requested by loadReplies; 1-based, and rolled back when a "load" fails or returns
     * nothing, so the next "load" asks for the same page again.
     */
    private int pageIndex = 1;

    public ArticleInfoPresenter(Context mContext, ArticleInfoView view) {
        super(mContext, view);
        this.view = view;
    }


    
    /**
     * 获取评论
     */
    public void loadReplies(Long id, Long parentId, String type) {
        // Only "load" advances the page; any other type, such as "refresh", starts again at page
        // 1. Example: refresh asks for page 1, then two loads ask for pages 2 and 3.
        if (type.equals("load")) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("page", Util.toString(pageIndex));
        params.put("to-parent-id", Util.toString(parentId));
        // Page size is fixed at ten top-level replies per request.
        params.put("per-page", "10");
        OkHttp3Utils.get(mContext, ResBox.getInstance().getPostReplysD(id), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onStart() {
                // Only a refresh shows the loading indicator; a "load" page fetch does not.
                if (type.equals("refresh")) {
                    view.showLoading();
                }

            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (type.equals("load")) {
                    view.showLoadFailed();
                    // Undo the increment made before the request, so the failed page is requested
                    // again next time.
                    pageIndex--;
                } else {
                    view.showRefreshFailed();
                }
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                // An empty or missing "data" list counts as no more data, not as an error.
                List<CommentLevel> list = response.getAsList("data", CommentLevel.class);
                if (Util.isEmpty(list)) {
                    //没有数据/错误
                    if (type.equals("load")) {
                        view.showLoadEmpty();
                        // The end of the list keeps pageIndex on the last page that had data, so a
                        // later "load" asks for the next page again.
                        pageIndex--;
                    } else {
                        view.showRefreshEmpty();
                    }
                } else {
                    //有数据
                    List<CommentBusiness> commentBusinessList = new ArrayList<>();
                    // Flatten each top-level reply and its children into one list. Example: reply
                    // A with children B and C gives A, B, C; A has hasNoChild false, B and C have
                    // secondComment true and lastId set to A's id, and only C has
                    // lastSecondComment true.
                    for (CommentLevel commentLevel : list) {
                        CommentBusiness firstCommentBusiness = new CommentBusiness();
                        firstCommentBusiness.setReplyId(commentLevel.getReplyId());
                        firstCommentBusiness.setUser(commentLevel.getUser());
                        firstCommentBusiness.setToUser(commentLevel.getToUser());
                        firstCommentBusiness.setContent(commentLevel.getContent());
                        firstCommentBusiness.setCreateTime(commentLevel.getCreateTime());
                        firstCommentBusiness.setSecondComment(false);
                        firstCommentBusiness.setLastSecondComment(false);
                        // A top-level entry uses its own id as lastId, so every entry in a thread
                        // shares the top-level reply's id.
                        firstCommentBusiness.setLastId(commentLevel.getReplyId());
                        // A top-level entry points to itself as its first comment; children point
                        // to the same object, which links a whole thread.
                        firstCommentBusiness.setFirsCommentBusiness(firstCommentBusiness);
                        commentBusinessList.add(firstCommentBusiness);
                        List<CommentLevel> commentLevelList = commentLevel.getPostReplys();
                        if (Util.isEmpty(commentLevelList)) {
                            firstCommentBusiness.setHasNoChild(true);
                        } else {
                            firstCommentBusiness.setHasNoChild(false);
                            for (int i = 0; i < commentLevelList.size(); i++) {
                                CommentLevel secondCommentLevel = commentLevelList.get(i);
                                CommentBusiness secondCommentBusiness = new CommentBusiness();
                                secondCommentBusiness.setReplyId(secondCommentLevel.getReplyId());
                                secondCommentBusiness.setLastId(commentLevel.getReplyId());
                                secondCommentBusiness.setUser(secondCommentLevel.getUser());
                                secondCommentBusiness.setToUser(secondCommentLevel.getToUser());
                                secondCommentBusiness.setContent(secondCommentLevel.getContent());
                                secondCommentBusiness.setCreateTime(secondCommentLevel.getCreateTime());
                                secondCommentBusiness.setSecondComment(true);
                                secondCommentBusiness.setFirsCommentBusiness(firstCommentBusiness);
                                // Marks only the final child of each top-level reply as the last
                                // one in its group.
                                if (i == commentLevelList.size() - 1) {
                                    secondCommentBusiness.setLastSecondComment(true);
                                } else {
                                    secondCommentBusiness.setLastSecondComment(false);
                                }
                                commentBusinessList.add(secondCommentBusiness);
                            }
                        }
                    }
                    // A "load" adds the new page to the end of the list already shown; any other
                    // type replaces the list.
                    if (type.equals("load")) {
                        view.appendComments(commentBusinessList);

                    } else {
                        view.showComments(commentBusinessList);
                    }
                }
            }
        });
    }

    /**
     * 获取文章
     */
    public void loadPost(long postId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(mContext, ResBox.getInstance().getPostInfo(postId), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // Only this one result code passes the server's message to showError; any other
                // failure calls showError with an empty string. The toast below shows the server
                // message in both cases.
                if (response.getResCode().equals("100401")) {
                    view.showError(response.getResMsg());
                } else {
                    view.showError("");
                }
                view.showToastMessage(response.getResMsg());
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                ArticleInfo articleInfo = response.getDataAsClass(ArticleInfo.class);
                // A successful reply with no parsable data is treated as a deleted or missing post
                // and shown with a fixed message.
                if (articleInfo == null) {
                    view.showError("您查询的帖子不存在或者已删除");
                } else {
                    view.showPost(articleInfo);
                }
            }
        });
    }

    /**
     * 删除评论
     */
    public void deleteReply(long replyId, String replyType) {
        // Sends an HTTP DELETE with no extra parameters; the view learns the outcome through
        // onDeleteSucceeded or onDeleteFailed.
        OkHttp3Utils.delete(mContext, ResBox.getInstance().userDeletePostReply(replyId), new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestFail(HttpResponse response) {
                view.onDeleteFailed();
                view.showToastMessage(response.getResMsg());
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.onDeleteSucceeded();
            }
        });
    }

    /**
     * 举报评论
     */
    public void reportReply(long replyId, String replyType, int type) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // The replyType argument is sent as "type", and the numeric type argument is sent as the
        // "reason" string.
        params.put("type", replyType);
        params.put("reason", Util.toString(type));
        OkHttp3Utils.post(mContext, ResBox.getInstance().userReportPostReply(replyId), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestFail(HttpResponse response) {
                view.showToastMessage(response.getResMsg());
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                // On success only a fixed confirmation toast is shown; the view gets no other
                // callback.
                view.showToastMessage("举报成功");
            }
        });
    }

    /**
     * 点赞
     */
    public void praisePost2(long postId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // The post id goes only in the path from praisePost; the body holds just the common
        // parameters.
        OkHttp3Utils.post(mContext, ResBox.getInstance().praisePost(postId), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestFail(HttpResponse response) {
                view.onPraiseFailed();
                view.showToastMessage(response.getResMsg());
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.onPraiseSucceeded();
            }
        });

    }

    /**
     * 分享的url
     */
    public void sharePost(long id) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("post-id", Util.toString(id));
        OkHttp3Utils.get(mContext, ResBox.getInstance().postShare(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestFail(HttpResponse response) {
                view.dismissLoading();
                view.showToastMessage(response.getResMsg());
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                // Logs the raw JSON of the share response at debug level before parsing.
                Log.debug("分享", response.getJson());
                PostShareBusiness data = response.getDataAsClass(PostShareBusiness.class);
                // Both this branch and onRequestFail close the loading indicator; on success,
                // showShare is left to handle it.
                if (null == data) {
                    view.dismissLoading();
                    view.showToastMessage("分享出错");
                } else {
                    view.showShare(data);
                }

            }
        });
    }

}
