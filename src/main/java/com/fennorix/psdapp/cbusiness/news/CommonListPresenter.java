/*
 * Loads pages of comments for a news item and reports completed shares to the server. loadComments
 * sends the user id, news id, page number, a fixed page size of 10 and the token by GET, then
 * calls exactly one CommonListView method. An empty first page goes to showEmpty, an empty later
 * page to showNoMore, and a non-empty page to showComments with the server's count; a failure
 * shows a toast followed by showLoadError. addShareAmount2 maps the SDK platform name and posts
 * it, ignoring the response.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

public class CommonListPresenter extends BasePresenter {

    private Context context;
    private CommonListView view;

    public CommonListPresenter(Context context, CommonListView view) {
        super(view);
        this.view = view;
        this.context = context;
    }

    /**
     * 加载评论列表
     */
    public void loadComments(final int currentPage, String newsId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("newsId", newsId);
        // The page number is sent as a string, the same as the page size.
        params.put("currPage", Util.toString(Integer.valueOf(currentPage)));
        params.put("pageSize", "10");
        params.put("token", Token.getTokenJson());
        OkHttp3Utils.get(context, ResBox.getInstance().getCommonList(), params, new OkHttpDefaultHttpResponseHander() {
            // The initial empty list is always replaced by the parsed response before it is read.
            private List<Comments> comments = new ArrayList<>();

            @Override
            public void onRequestSuccess(HttpResponse response) {
                comments = response.getAsList("list", Comments.class);
                // For example, page 1 with a null or empty list gives showEmpty, while page 3 with
                // an empty list gives showNoMore.
                if (currentPage == 1 && (comments == null || comments.size() < 1)) {
                    view.showEmpty();
                } else if (comments == null || comments.isEmpty()) {
                    view.showNoMore();
                    return;
                } else {
                    // countSize is passed through unchanged as the text of the comment count.
                    String commentCount = response.getString("countSize");
                    view.showComments(comments, commentCount);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                // The response code goes into the toast before the view switches to its error
                // state.
                view.showToast2("加载数据失败:" + response.getResCode());
                view.showLoadError();
            }
        });
    }

    public void addShareAmount2(String id, String platformName) {
        String targetPlatform = toTargetPlatform(platformName);
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("newsId", id);
        params.put("targetPlatform", targetPlatform);
        // Fire-and-forget: no context is passed, and both success and failure leave the screen
        // unchanged.
        OkHttp3Utils.post(ResBox.getInstance().addShareAmount(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {

            }
        });
    }

    public String toTargetPlatform(String platformName) {
        // Unrecognised names map to an empty string. For example, "QQ" maps to "QQFriend" and
        // "WechatMoments" to "WechatTimeline".
        return (platformName.equals("QZone")) ? "QZone " :
                (platformName.equals("QQ")) ? "QQFriend" :
                        (platformName.equals("Wechat")) ? "WechatSession" :
                                (platformName.equals("WechatMoments")) ? "WechatTimeline" : "";
    }
}
