/*
 * Loads and changes one teacher-talk post on behalf of TeacherTalkArticleInfoView: post details,
 * paged comments, reporting and deleting comments, likes, favourites, rewards and sharing. Each
 * method builds the common request parameters, adds its own fields, sends one GET or POST through
 * ApiHttpClient, and turns the outcome into view callbacks, in most cases a toast with the server
 * message on failure. The only state kept between calls is the comment page counter.
 * loadPostReplys moves it forward for load-more and resets it for other load types. Nested replies
 * from the server are flattened into a single list that the adapter shows row by row.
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
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.PostShareBusiness;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkArticleInfo;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkCommentBusiness;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkCommentLevel;

import java.util.ArrayList;
import java.util.List;

public class TeacherTalkArticleInfoPresenter extends BasePresenter {

    private TeacherTalkArticleInfoView view;

    /**
     * The 1-based page of comments last requested. loadPostReplys advances it for "loadmore" and
     * rolls it back when that page comes back empty or fails.
     */
    private int currPage = 1;

    public TeacherTalkArticleInfoPresenter(Context context, TeacherTalkArticleInfoView view) {
        super(context, view);
        this.view = view;
    }

    // 加载帖子评论
    public void loadPostReplys(final Long postId, Long toParentId, final String loadType) {
        // Any loadType other than "loadmore" restarts at page 1, and "refreshdata" is the only
        // type that shows the loading state in onStart. The page moves before the request is sent,
        // so two quick load-more calls ask for consecutive pages.
        if (loadType.equals("loadmore")) {
            currPage++;
        } else {
            currPage = 1;
        }
        RequestParams params = ResBox.commonRequestParams();
        params.put("currPage", currPage);
        params.put("postId", postId);
        params.put("toParentId", toParentId);
        params.put("pageSize", "10");
        ApiHttpClient.get(mContext, ResBox.getInstance().getPostReplys(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<TeacherTalkCommentLevel> postReplyList = response.getAsList("list", TeacherTalkCommentLevel.class);
                String countSize = response.getString("countSize");

                // An empty page on load-more means the end was reached. The counter goes back so
                // the next load-more asks for the same page again instead of skipping one. On
                // other loads the loading state is simply hidden.
                if (Util.isEmpty(postReplyList)) {
                    if (loadType.equals("loadmore")) {
                        view.onNoMoreData();
                        currPage--;
                    } else {
                        view.hideLoadingState();
                    }

                } else {
                    List<TeacherTalkCommentBusiness> data = new ArrayList<>();
                    // Each top-level comment is followed by its replies. For comment A with
                    // replies r1 and r2 the list becomes A, r1, r2. All three get lastId set to
                    // A's replyId and FirsCommentBusiness set to A's entry, and only r2 is marked
                    // last, so the adapter shows one more link per group.
                    for (TeacherTalkCommentLevel postReply : postReplyList) {//每个post_reply_info变成一个结合发送到activity里
                        TeacherTalkCommentBusiness businessOne = new TeacherTalkCommentBusiness();
                        businessOne.setReplyId(postReply.getReplyId());
                        businessOne.setUser(postReply.getUser());
                        businessOne.setToUser(postReply.getToUser());
                        businessOne.setContent(postReply.getContent());
                        businessOne.setCreateTime(postReply.getCreateTime());
                        businessOne.setSecondComment(false);
                        businessOne.setLastSecondComment(false);
                        // countSize from the response root is stored only on top-level entries;
                        // replies leave it unset.
                        businessOne.setCountSize(countSize);
                        businessOne.setLastId(postReply.getReplyId());
                        // A top-level entry points at itself, so every row reaches the head of its
                        // group in the same way.
                        businessOne.setFirsCommentBusiness(businessOne);
                        data.add(businessOne);
                        if (!Util.isEmpty(postReply.getPostReplys())) {
                            List<TeacherTalkCommentLevel> postReplys = postReply.getPostReplys();
                            for (int i = 0; i < postReplys.size(); i++) {
                                TeacherTalkCommentLevel postReplyDown = postReplys.get(i);
                                TeacherTalkCommentBusiness business = new TeacherTalkCommentBusiness();
                                business.setReplyId(postReplyDown.getReplyId());
                                business.setLastId(postReply.getReplyId());
                                business.setUser(postReplyDown.getUser());
                                business.setToUser(postReplyDown.getToUser());
                                business.setContent(postReplyDown.getContent());
                                business.setCreateTime(postReplyDown.getCreateTime());
                                business.setSecondComment(true);
                                business.setFirsCommentBusiness(businessOne);
                                if (i == (postReplys.size() - 1)) {
                                    business.setLastSecondComment(true);
                                } else {
                                    business.setLastSecondComment(false);
                                }
                                data.add(business);
                            }
                        }
                    }
                    // Load-more pages go to onCommentsRefreshed, and every other load type goes to
                    // onCommentsLoaded.
                    if (loadType.equals("loadmore")) {
                        view.onCommentsRefreshed(data);
                    } else {
                        view.onCommentsLoaded(data);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // A failed load-more undoes the page increment so that a retry repeats the same
                // page. Failures of other types leave currPage at 1.
                if (loadType.equals("loadmore")) {
                    view.onLoadFailed();
                    currPage--;
                } else {
                    view.onRefreshFailed();
                }
            }

            @Override
            public void onStart() {
                if (loadType.equals("refreshdata")) {
                    view.showLoadingState();
                }
            }
        });
    }

    // 加载帖子主信息
    public void loadPostInfo(long postId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("postId", postId);
        ApiHttpClient.get(mContext, ResBox.getInstance().getPostInfo(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                TeacherTalkArticleInfo teacherTalkArticleInfo = response.getAsClass("post", TeacherTalkArticleInfo.class);
                // A successful response without a post object is shown as a missing or deleted
                // post.
                if (teacherTalkArticleInfo == null) {
                    view.showError("您查询的帖子不存在或者已删除");
                } else {
                    view.showArticleInfo(teacherTalkArticleInfo);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // Result code 100401 puts the server's message in the error state, and any other
                // failure shows an empty error message. In both cases the server message is also
                // toasted.
                if (response.getResCode().equals("100401")) {
                    view.showError(response.getResMsg());
                } else {
                    view.showError("");
                }
                view.showToast(response.getResMsg());
            }

            @Override
            public void onStart() {
                view.showLoadingState();
            }
        });
    }

    /**
     * 举报帖子评论
     */
    public void reportPostReply(long commentId, String type, int reason) {
        RequestParams params = ResBox.commonRequestParams();
        // The id goes under the key commonId, here and in deletePostReply.
        params.put("commonId", commentId);
        params.put("type", type);
        params.put("reason", reason);
        ApiHttpClient.post(mContext, ResBox.getInstance().userReportPostReply(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.showToast("举报成功");
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.showToast(response.getResMsg());
            }
        });
    }

    // 删除帖子评论
    public void deletePostReply(long commentId, String type) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("commonId", commentId);
        params.put("type", type);
        ApiHttpClient.post(mContext, ResBox.getInstance().userDeletePostReply(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.onDeleteSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.onSubmitStart();
                view.showToast(response.getResMsg());
            }
        });
    }

    // 帖子点赞
    public void praisePost2(long postId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("postId", postId);
        ApiHttpClient.post(mContext, ResBox.getInstance().praisePost(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.onLikeSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.onLikeFailed();
                view.showToast(response.getResMsg());
            }
        });
    }

    /**
     * 帖子收藏 || 取消收藏
     */
    public void favoritePost2(long postId, final String type) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("postId", postId);
        params.put("type", type);
        ApiHttpClient.post(mContext, ResBox.getInstance().favoritePost(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // On success the view gets back the same type that was sent; on failure
                // onOperationStart receives that type before the server message is toasted.
                view.onCollectResult(type);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.onOperationStart(type);
                view.showToast(response.getResMsg());
            }
        });
    }

    /**
     * 帖子打赏
     */
    public void rewardPost2(long postId, final int amount) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("postId", postId);
        params.put("amount", amount);
        // amount is captured, so onRewardSuccess reports exactly the value that was sent.
        ApiHttpClient.post(mContext, ResBox.getInstance().rewardPost(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.onRewardSuccess(amount);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // Both failure paths close the loading dialog first. When isRequestFail is true, a
                // fixed network-check message is shown; otherwise the server's own message is
                // shown.
                view.dismissLoadingDialog();
                if (response.isRequestFail()) {
                    view.showToast("打赏失败，请检查网络！");
                } else {
                    view.showToast(response.getResMsg());
                }
            }
        });
    }

    // 帖子分享
    public void sharePost(long postId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("postId", postId);
        ApiHttpClient.get(mContext, ResBox.getInstance().postShare(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // The share data is read from the posShare key. A response without it is handled
                // like a failed request, closing the loading dialog and showing a toast.
                PostShareBusiness business = response.getAsClass("posShare", PostShareBusiness.class);
                if (business == null) {
                    view.dismissLoadingDialog();
                    view.showToast("分享出错");
                } else {
                    view.showShareInfo(business);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.dismissLoadingDialog();
                view.showToast(response.getResMsg());
            }
        });
    }

}
