/*
 * Loads one channel's header info and then its posts, turns each server post record into a display
 * item for an AttentionView, and sends follow or unfollow requests. loadChannelDetail fetches the
 * channel info first, and only when that succeeds does it call loadPostList with the same page and
 * group id. hotTypeByPostId lasts as long as the presenter and keeps the random layout style
 * picked for each post id, so a post keeps its style across refreshes and later pages.
 * toggleAttention stands apart: it posts the user id, group id and type, and hands the same group
 * id and type back to the view on success.
 */
package com.fennorix.psdapp.teacher.teacherspeak.channel;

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
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.teacher.teacherspeak.attention.AttentionView;
import com.fennorix.psdapp.teacher.teacherspeak.channel.bean.Channel;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotPosts;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotPostsBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * desc: 频道presenter
 */
public class ChannelDetailPresenter extends BasePresenter {
    /**
     * The same object is given to the base class; all results of the three requests are reported
     * here.
     */
    private AttentionView attentionView;   //视图
    /**
     * Layout style picked for each post id, "right" or "top". Entries are only added, never
     * removed, so every non-audit post seen while this presenter lives keeps its first style.
     */
    private Map<Long, String> hotTypeByPostId = new HashMap<>();
    public ChannelDetailPresenter(AttentionView attentionView) {
        super(attentionView);
        this.attentionView = attentionView;
    }


    /**
     * 加载频道帖子列表
     *
     * @param currPage 当前页码
     * @param groupId  频道id
     */
    public void loadPostList(final int currPage, final long groupId) {
        // The caller tracks the page: the presenter keeps no page counter and sends currPage as
        // given, with a fixed page size of 10.
        RequestParams commonRequestParams = ResBox.commonRequestParams();
        commonRequestParams.put("currPage", currPage);
        commonRequestParams.put("pageSize", 10);
        commonRequestParams.put("groupId", groupId);
        ApiHttpClient.get(context, ResBox.getInstance().getChannelDetailPostList(), commonRequestParams, new HttpResponseHandler() {
            @Override
            public void onStart() {

            }
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // A missing or empty "postList" both take the empty branch below.
                List<HotPostsBusiness> postListBusiness = response.getAsList("postList", HotPostsBusiness.class);
                if (Util.isEmpty(postListBusiness)) {
                    attentionView.showToast("没有内容啦");
                    // A null list is passed rather than an empty one, so showPosts must accept
                    // null.
                    attentionView.showPosts((List<HotPosts>)null);
                } else {
                    // One Random per response. Its results matter only for posts that have no
                    // cached style yet.
                    Random random = new Random();
                    List<HotPosts> hotPostsList = new ArrayList<HotPosts>();
                    for (HotPostsBusiness  hotPostsBusiness: postListBusiness) {
                        HotPosts  hotPosts  = new HotPosts();

                        // Each post record must carry a user and a group object, because both are
                        // dereferenced here and below without a check. The head image URL is built
                        // from the user id as a string.
                        hotPosts.setUserHead(ResBox.getInstance().resourceUserHead(Util.toString(hotPostsBusiness.getUser().getUserId())));
                        // 帖子id
                        hotPosts.setPostId(hotPostsBusiness.getPostId());
                        //老师id
                        hotPosts.setUserId(hotPostsBusiness.getUser().getUserId());
                        // 老师名字
                        hotPosts.setUserName(hotPostsBusiness.getUser().getTrueName());
                        // 发帖时间
                        hotPosts.setCreateTime(TimeUitl.formatTime(hotPostsBusiness.getCreateTime()));
                        // 帖子title
                        hotPosts.setPostTitle(hotPostsBusiness.getTitle());
                        // 帖子内容
                        hotPosts.setPostContent(hotPostsBusiness.getDigest());
                        hotPosts.setGroupId(hotPostsBusiness.getGroup().getGroupId());
                        hotPosts.setGroupName(hotPostsBusiness.getGroup().getName());
                        //收藏数
                        hotPosts.setFavoriteCount(hotPostsBusiness.getFavoriteCount());
                        //回复数
                        hotPosts.setReplyCount(hotPostsBusiness.getReplyCount());
                        // 教育币
                        hotPosts.setRewardCount(hotPostsBusiness.getRewardCount());
                        //点赞数
                        hotPosts.setPraiseCount(hotPostsBusiness.getPraiseCount());

                        // 未审核的帖子标为audit，其余随机分配展示样式并按帖子id缓存
                        if (hotPostsBusiness.getStatus() == 0) {
                            // Audit status is not stored in the map, so it is checked again on
                            // every load, and a post whose status later changes gets a random
                            // style then.
                            hotPosts.setHotPostType("audit");
                        } else if (StringUtil.isEmpty(hotTypeByPostId.get(hotPosts.getPostId()))) {
                            // nextInt(2) returns only 0 or 1, so exactly one branch stores a
                            // style. For example, i = 1 stores "top" for this post id, and every
                            // later load reuses "top" through the else branch below.
                            int i = random.nextInt(2);
                            if (i == 0) {
                                hotTypeByPostId.put(hotPosts.getPostId(), "right");
                                hotPosts.setHotPostType(hotTypeByPostId.get(hotPosts.getPostId()));
                            } else if (i == 1) {
                                hotTypeByPostId.put(hotPosts.getPostId(), "top");
                                hotPosts.setHotPostType(hotTypeByPostId.get(hotPosts.getPostId()));
                            }
                        } else {
                            hotPosts.setHotPostType(hotTypeByPostId.get(hotPosts.getPostId()));
                        }

                        //帖子图片
                        if (hotPosts.getHotPostType().equals("top")) {
                            hotPosts.setPostImgUrl(ResBox.getInstance().getThumbBigImg(hotPostsBusiness.getImageUrl()));
                        } else {
                            hotPosts.setPostImgUrl(ResBox.getInstance().getThumbSmallImg(hotPostsBusiness.getImageUrl()));
                        }
                        hotPostsList.add(hotPosts);
                    }
                    // Posts go to the view in server order, then the content state replaces any
                    // loading or error state.
                    attentionView.showPosts(hotPostsList);
                    attentionView.showContent();
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // Only a refresh shows the failure toast; a failed load-more just stops the
                // loading indicator and keeps the rows already shown.
                if (attentionView.getLoadWay() == LoadWay.REFRESH) {
                    attentionView.showToast("您的内容走丢了，请稍后重试");
                }
                attentionView.stopLoading();
            }

        });
    }

    /**
     * 关注频道或取消关注频道
     * @param groupId 频道id
     * @param type 操作类型
     */
    public void toggleAttention(final long groupId,final String type) {
        RequestParams commonRequestParams = ResBox.commonRequestParams();
        commonRequestParams.put("userId", Token.getUserId());
        commonRequestParams.put("groupId", groupId);
        commonRequestParams.put("type", type);
        ApiHttpClient.post(context, ResBox.getInstance().userAttentionGroup(), commonRequestParams, new HttpResponseHandler() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                // The request's own groupId and type are echoed back, not values read from the
                // response.
                attentionView.onFocusResult(groupId,type);
            }
            @Override
            public void onRequestFail(HttpResponse response) {
                // The base handler's default failure handling runs first, then the server's
                // message goes to the view.
                super.onRequestFail(response);
                attentionView.onFocusFail(response.getResMsg());
            }
        });
    }

    /**
     * 加载频道详情
     * @param groupId 频道id
     * @param currPage 当前页码
     */
    public void loadChannelDetail(final long groupId, final int currPage) {
        RequestParams commonRequestParams = ResBox.commonRequestParams();
        commonRequestParams.put("groupId", groupId);
        ApiHttpClient.get(context, ResBox.getInstance().getChannelDetailInfo(), commonRequestParams, new HttpResponseHandler() {
            @Override
            public void onStart() {

            }
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // A response without a parseable "groupInfo" is treated the same as a network
                // failure.
                Channel channel = response.getAsClass("groupInfo", Channel.class);
                if (channel == null) {
                    attentionView.showLoadFailed();
                } else {
                    attentionView.showChannel(channel);
                    attentionView.showContent();
                    // Posts are requested only once the channel header is shown, so a failed
                    // detail load never loads posts.
                    loadPostList(currPage, groupId);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                attentionView.showLoadFailed();
            }
        });
    }

}
