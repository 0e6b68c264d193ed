/*
 * Loads one page of a topic's replies and sends a like for a topic, and reports both results back
 * through an IPostView. loadData posts topicId and currPage. It copies the topic's header fields
 * and each reply row into a new PostBean, then replaces or appends the view's list by type and
 * marks the end of paging when a later page is short. topperPost posts topicId and userId, then
 * shows either the returned like total or the server's message. Both report their results from
 * handler callbacks, so the view must still be usable when a response arrives.
 */
package com.fennorix.psdapp.bus.example.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;
import java.util.Map;

/**
 *帖子-presenter
 */
public class PostPresenter extends BasePresenter {
    public static boolean isFirstPost = true;
    private IPostView view;
    /**
     * Replaced by a new PostBean on each successful loadData response, so it holds only the latest
     * response's topic header and reply rows.
     */
    private PostBean postBean;

    public PostPresenter(IPostView view) {
        super(view);
        this.view = view;
    }

    public PostPresenter(Context context, IPostView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * type 1 replaces the view's list and type 0 appends to it; any other value parses the rows
     * but updates no list. page is sent as a string and compared with "1" to tell the first page
     * apart.
     */
    public void loadData(String topicId, String page, final int type) {
        final RequestParams params = ResBox.createRequest();
        params.put("topicId", topicId);
        params.put("currPage", page);
        BusinessClient.post(ResBox.getPostList(topicId, page), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    // A failed result leaves the current list as it is and shows the result code
                    // in a toast.
                    view.showToastMessage("加载帖子信息失败:" + response.getResCode());
                } else {
                    postBean = new PostBean();
                    postBean.setContent(response.getString("content"));
                    postBean.setTopicNum(response.getString("topicNum"));
                    postBean.setQuestion(response.getString("question"));
                    postBean.setCreateUserName(response.getString("createUserName"));
                    postBean.setCurrPage(response.getString("currPage"));
                    postBean.setTotalPage(response.getString("totalPages"));
                    postBean.setPageSize(response.getString("pageSize"));
                    postBean.setCountSize(response.getString("countSize"));
                    postBean.setLauds(response.getString("lauds"));
                    postBean.setSourceChannel(response.getString("sourceChannel"));
                    String imgRes = response.getString("imgRes");
                    postBean.setImgRes(imgRes);
                    postBean.setCreateUserId(response.getString("createUserId"));
                    List<Map<String, String>> posts = response.getListData("rows");
                    for (Map<String, String> map : posts) {
                        PostBean.PostItem postItem = postBean.new PostItem();
                        postItem.setCreateUserName(map.get("createUserName"));
                        postItem.setContent(map.get("content"));
                        // Long.parseLong throws on a missing or non-numeric createTime, which
                        // stops the handler before any list update; the parsed value is formatted
                        // for display by Util.formatDateTime.
                        long time = Long.parseLong(map.get("createTime"));
                        postItem.setCreateTime(Util.formatDateTime(time));
                        postItem.setImgRes(map.get("imgRes"));
                        postItem.setTargetId(map.get("targetId"));
                        postItem.setReId(map.get("reId"));
                        postItem.setCreateUserId(map.get("createUserId"));
                        postItem.setToCreateUserId(map.get("toCreateUserId"));
                        postItem.setToCreateUserName(map.get("toCreateUserName"));
                        postItem.setSourceChannel(map.get("sourceChannel"));
                        postBean.getPostList().add(postItem);
                    }
                    if (type == 1) {
                        view.setData(postBean.getPostList());
                    } else if (type == 0) {
                        view.addData(postBean.getPostList());
                    }
                    // Page "1" never calls noMoreData, even when it has no rows. For a later page,
                    // fewer than 10 rows marks the end: page "3" with 4 rows appends those 4 and
                    // then calls noMoreData, while 10 rows leaves paging open.
                    if (!"1".equals(page)) {
                        int curSize = postBean.getPostList().size();
                        if (postBean.getPostList().size() <= 0 ||
                                curSize < 10) {
                            view.noMoreData();
                        }
                    }
                }
            }
        });
    }

    //点赞
    public void topperPost(String topicId, String userId) {
        RequestParams params = ResBox.createRequest();
        params.put("topicId", topicId);
        params.put("userId", userId);
        BusinessClient.post(ResBox.takePraise(topicId, userId), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    // Result code "101" carries a message for the user, so that message is shown
                    // as it is; any other failure shows a generic toast with the code.
                    if (response.getResCode().equals("101")) {
                        view.showToastMessage(response.getResMsg());
                    } else {
                        view.showToastMessage("加载点赞信息失败:" + response.getResCode());
                    }
                } else {
                    String laudSum = response.getString("laudSum");
                    // A success without a non-empty laudSum shows the server's message and leaves
                    // the shown count unchanged.
                    if (!"".equals(laudSum) && laudSum != null) {
                        view.setTopNum(laudSum);
                    } else {
                        view.showToastMessage(response.getResMsg());
                    }
                }
            }
        });
    }
}
