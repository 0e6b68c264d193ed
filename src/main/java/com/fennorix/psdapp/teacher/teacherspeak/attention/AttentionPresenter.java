/*
 * Requests one page of posts and turns each server record into a HotPosts list item. loadPosts
 * sends currPage and a fixed pageSize of 10. On failure the handler reports through the view and
 * then calls stopLoading. On success it maps the records, picks a display style per post, sizes
 * the image by that style and hands the list to showPosts. postTypes keeps each post's chosen
 * style for the presenter's lifetime.
 */
package com.fennorix.psdapp.teacher.teacherspeak.attention;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.enums.LoadWay;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotPosts;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotPostsBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AttentionPresenter extends BasePresenter {
    private AttentionView view;

    /**
     * Maps a post id to "right" or "top"; entries are only added, and posts with status 0 are
     * never stored.
     */
    private Map<Long, String> postTypes = new HashMap<Long, String>();

    public AttentionPresenter(AttentionView view) {
        super(view);
        this.view = view;
    }

    public void loadPosts(final int page) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("currPage", page);
        params.put("pageSize", 10);
        ApiHttpClient.get(context, ResBox.getInstance().getAttentionPostList(), params, new HttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // A failed pull-to-refresh keeps the list and shows a toast; any other load shows
                // the load-fail view.
                if (view.getLoadWay() == LoadWay.REFRESH) {
                    view.showToast("您的内容走丢了，请稍后重试");
                } else {
                    view.showLoadFail();
                }
                // Called after the message so the view stops its indicators and, in
                // AttentionFragment, marks the failure.
                view.stopLoading();
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<HotPostsBusiness> posts = response.getAsList("postList", HotPostsBusiness.class);
                // An empty or missing list shows a toast and passes null, leaving the view to
                // choose between the empty view and the content it already has.
                if (Util.isEmpty(posts)) {
                    view.showToast("没有内容啦");
                    view.showPosts(null);
                    return;
                }

                Random random = new Random();
                List<HotPosts> results = new ArrayList<>();
                for (HotPostsBusiness post : posts) {
                    HotPosts hotPost = new HotPosts();
                    hotPost.setUserHead(ResBox.getInstance().resourceUserHead(Util.toString(Long.valueOf(post.getUser().getUserId()))));
                    hotPost.setPostId(post.getPostId());
                    hotPost.setUserId(post.getUser().getUserId());
                    hotPost.setUserName(post.getUser().getTrueName());
                    hotPost.setCreateTime(TimeUitl.formatTime(post.getCreateTime()));
                    hotPost.setPostTitle(post.getTitle());
                    hotPost.setPostContent(post.getDigest());
                    hotPost.setGroupId(post.getGroup().getGroupId());
                    hotPost.setGroupName(post.getGroup().getName());
                    hotPost.setFavoriteCount(post.getFavoriteCount());
                    hotPost.setReplyCount(post.getReplyCount());
                    hotPost.setRewardCount(post.getRewardCount());
                    hotPost.setPraiseCount(post.getPraiseCount());

                    // 状态为0的帖子显示为审核中，其余随机选择一次展示样式并缓存
                    if (post.getStatus() == 0) {
                        hotPost.setHotPostType("audit");
                    } else if (StringUtil.isEmpty(new String[]{postTypes.get(hotPost.getPostId())})) {
                        // nextInt(2) returns only 0 or 1, so one branch always sets the style
                        // before the equals check below.
                        int type = random.nextInt(2);
                        if (type == 0) {
                            postTypes.put(hotPost.getPostId(), "right");
                            hotPost.setHotPostType(postTypes.get(hotPost.getPostId()));
                        } else if (type == 1) {
                            postTypes.put(hotPost.getPostId(), "top");
                            hotPost.setHotPostType(postTypes.get(hotPost.getPostId()));
                        }
                    } else {
                        hotPost.setHotPostType(postTypes.get(hotPost.getPostId()));
                    }
                    // "top" gets the big thumbnail; "right" and "audit" get the small one.
                    if (hotPost.getHotPostType().equals("top")) {
                        hotPost.setPostImgUrl(ResBox.getInstance().getThumbBigImg(post.getImageUrl()));
                    } else {
                        hotPost.setPostImgUrl(ResBox.getInstance().getThumbSmallImg(post.getImageUrl()));
                    }
                    results.add(hotPost);
                }
                view.showPosts(results);
                view.showContent();
            }
        });
    }
}
