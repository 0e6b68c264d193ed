/*
 * Loads the choice screen in three chained GET requests, each started only after the previous one
 * succeeds. loadPosts fetches 20 posts, loadHotTopics fetches 10 hot posts shown as topics, and
 * loadTopPosts fetches 5 pinned posts for the banner, all from page 1. Each stage turns server
 * beans into display beans and pushes them to the ChoiceView. On failure, every stage shows a
 * toast during a refresh and calls showEmpty otherwise, then stops the refresh. hotPostTypes keeps
 * each post's randomly drawn layout for as long as this presenter lives.
 */
package com.fennorix.psdapp.teacher.teacherspeak.choice;

import com.fennorix.psdapp.cbusiness.news.information.informationlist.TopPosts;
import com.fennorix.psdapp.cbusiness.news.information.informationlist.HotTopPostsBusiness;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.enums.LoadWay;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChoicePresenter extends BasePresenter {

    /**
     * Package-visible so DeleteResultHandler can reach the view's clearPosts.
     */
    ChoiceView view;

    /**
     * Stays null until loadTopPosts first succeeds; each success replaces it with a new list in
     * the same order as the banner images.
     */
    private List<TopPosts> topPosts;
    /**
     * Maps a post id to its layout type, "right" or "top", so a post keeps the same look across
     * reloads; posts awaiting review are never stored.
     */
    private Map<Long, String> hotPostTypes = new HashMap<>();

    public ChoicePresenter(ChoiceView view) {
        super(view);
        // The view is kept here typed as ChoiceView so the screen-specific callbacks can be called
        // alongside those of the base presenter.
        this.view = view;
    }

    public List<TopPosts> getTopPosts() {
        return topPosts;
    }

    /**
     * 加载置顶帖子
     */
    public void loadTopPosts() {
        RequestParams params = ResBox.commonRequestParams();
        params.put("postType", "top");
        params.put("currPage", 1);
        params.put("pageSize", 5);
        ApiHttpClient.get(context, ResBox.getInstance().getTopPost(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<HotTopPostsBusiness> postsBusinesses = response.getAsList("postList", HotTopPostsBusiness.class);
                // An empty result only hides loading and processing continues, so the view still
                // receives an empty list and autoplay is switched off.
                if (Util.isEmpty(postsBusinesses)) {
                    view.hideLoading();
                }
                topPosts = new ArrayList<TopPosts>();
                for (HotTopPostsBusiness business : postsBusinesses) {
                    TopPosts posts = new TopPosts();
                    posts.setPostId(business.getPostId());
                    if (StringUtil.isEmpty(business.getLogo())) {
                        // Posts without a logo use the bundled banner asset, so every banner slot
                        // has an image.
                        posts.setImageUrl("file:///android_asset/image/banner5.jpg");
                    } else {
                        posts.setImageUrl(ResBox.getInstance().getThumbBigImg(business.getLogo()));
                    }
                    topPosts.add(posts);
                }
                // Autoplay runs only with two or more banner images; with one or none it is turned
                // off.
                if (topPosts.size() > 1) {
                    view.setAutoPlay(true);
                } else {
                    view.setAutoPlay(false);
                }
                view.showTopPosts(topPosts);
                view.hideLoading();
            }


            @Override
            public void onRequestFail(HttpResponse response) {
                if (view.getLoadWay() == LoadWay.REFRESH) {
                    view.showToast("您的内容走丢了，请稍后重试");
                } else {
                    view.showEmpty();
                }
                view.stopRefresh();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 加载热门话题，完成后加载置顶帖子
     */
    public void loadHotTopics() {
        RequestParams params = ResBox.commonRequestParams();
        params.put("postType", "hot");
        params.put("currPage", 1);
        params.put("pageSize", 10);
        ApiHttpClient.get(context, ResBox.getInstance().getTopPost(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<HotTopPostsBusiness> hotTopPostsBusiness = response.getAsList("postList", HotTopPostsBusiness.class);
                // An empty result hides loading but the chain continues: an empty topic list is
                // shown and the pinned posts are still requested.
                if (Util.isEmpty(hotTopPostsBusiness)) {
                    view.hideLoading();
                }

                List<HotTopic> topics = new ArrayList<HotTopic>();
                int colorList[] = {R.drawable.bg_teacher_speak_topic_blue,
                        R.drawable.bg_teacher_speak_topi_red,
                        R.drawable.bg_teacher_speak_topi_purple};
                int i = 0;
                // i cycles 0, 1, 2 independently of a, so five topics get blue, red, purple, blue,
                // red backgrounds in that order.
                for (int a = 0; a < hotTopPostsBusiness.size(); a++) {
                    HotTopPostsBusiness business = hotTopPostsBusiness.get(a);
                    HotTopic topic = new HotTopic();
                    topic.setTitle(business.getTitle());
                    topic.setPostId(business.getPostId());
                    // A topic's people count is the post's reply count.
                    topic.setPeopleCount(business.getReplyCount());
                    // 三种背景色轮流使用
                    switch (i) {
                        case 0:
                            topic.setTopicColor(colorList[0]);
                            i++;
                            break;
                        case 1:
                            topic.setTopicColor(colorList[1]);
                            i++;
                            break;
                        case 2:
                            topic.setTopicColor(colorList[2]);
                            i = 0;
                            break;
                    }
                    topics.add(topic);
                }
                view.showHotTopics(topics);
                // Pinned posts load only after topics succeed, so a topic failure means no banner
                // request is made.
                loadTopPosts();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (view.getLoadWay() == LoadWay.REFRESH) {
                    view.showToast("您的内容走丢了，请稍后重试");
                } else {
                    view.showEmpty();
                }
                view.stopRefresh();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 加载帖子列表，完成后加载热门话题
     */
    public void loadPosts() {
        RequestParams params = ResBox.commonRequestParams();
        params.put("currPage", 1);
        params.put("pageSize", 20);
        ApiHttpClient.get(context, ResBox.getInstance().getPostList(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<HotPostsBusiness> postsBusinesses = response.getAsList("postList", HotPostsBusiness.class);
                // An empty post list ends the chain here: topics and pinned posts are not loaded,
                // and every indicator is cleared at once.
                if (Util.isEmpty(postsBusinesses)) {
                    view.showEmpty();
                    view.hideLoading();
                    view.stopRefresh();
                } else {
                    Random random = new Random();
                    List<HotPosts> posts = new ArrayList<HotPosts>();
                    for (HotPostsBusiness businesse : postsBusinesses) {
                        HotPosts post = new HotPosts();

                        post.setUserHead(ResBox.getInstance()
                                .resourceUserHead(Util.toString(businesse.getUser().getUserId())));
                        post.setPostId(businesse.getPostId());
                        post.setUserId(businesse.getUser().getUserId());
                        post.setUserName(businesse.getUser().getTrueName());
                        post.setCreateTime(TimeUitl.formatTime(businesse.getCreateTime()));
                        post.setPostTitle(businesse.getTitle());
                        post.setPostContent(businesse.getDigest());
                        post.setGroupId(businesse.getGroup().getGroupId());
                        post.setGroupName(businesse.getGroup().getName());
                        post.setFavoriteCount(businesse.getFavoriteCount());
                        post.setReplyCount(businesse.getReplyCount());
                        post.setRewardCount(businesse.getRewardCount());
                        post.setPraiseCount(businesse.getPraiseCount());
                        //判断是否是待审核的帖子
                        int status = businesse.getStatus();
                        // Posts with status 0 are awaiting review and always use the audit layout.
                        // Any other post reuses its cached layout or, the first time it is seen,
                        // draws nextInt(2), where 0 stores "right" and 1 stores "top". For
                        // example, post 42 drawn as 1 shows as "top" on every later load.
                        if (status == 0) {
                            post.setHotPostType("audit");
                        } else {
                            if(StringUtil.isEmpty(hotPostTypes.get(post.getPostId()))){
                                int r = random.nextInt(2);
                                if(r == 0){
                                    hotPostTypes.put(post.getPostId(),"right");
                                    post.setHotPostType(hotPostTypes.get(post.getPostId()));
                                }else if(r == 1){
                                    hotPostTypes.put(post.getPostId(),"top");
                                    post.setHotPostType(hotPostTypes.get(post.getPostId()));
                                }
                            } else{
                                post.setHotPostType(hotPostTypes.get(post.getPostId()));
                            }
                        }
                        // Only the "top" layout gets the large thumbnail; "right" and "audit"
                        // posts use the small one.
                        if(post.getHotPostType().equals("top")){
                            post.setPostImgUrl(ResBox.getInstance().getThumbBigImg(businesse.getImageUrl()));
                        }else {
                            post.setPostImgUrl(ResBox.getInstance().getThumbSmallImg(businesse.getImageUrl()));
                        }
                        posts.add(post);
                    }
                    view.showHotPosts(posts);
                    // The next stage starts only after the posts have been handed to the view.
                    loadHotTopics();
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (view.getLoadWay() == LoadWay.REFRESH) {
                    view.showToast("您的内容走丢了，请稍后重试");
                } else {
                    view.showEmpty();
                }
                view.stopRefresh();
            }

            @Override
            public void onStart() {

            }
        });
    }
}
