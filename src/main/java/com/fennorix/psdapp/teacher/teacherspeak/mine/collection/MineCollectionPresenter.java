/*
 * Fetches one page of the user's collected posts, ten per request, and turns each returned record
 * into a HotPosts item for the view. A non-empty response is mapped field by field and handed to
 * showPosts; an empty list brings a toast and showPosts(null), which the view treats as no more
 * data. The map of per-post layouts lives as long as the presenter, so a post loaded again by a
 * later page or a refresh keeps the layout it was first given. Failures stop the spinners and show
 * the content, with a toast only when the view reports a refresh.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine.collection;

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

public class MineCollectionPresenter extends BasePresenter{
    /**
     * Keyed by post id, with the values "right" or "top"; entries are written only for posts whose
     * status is not 0 and are never removed.
     */
    private Map<Long, String> mPostHotTypes = new HashMap<>();
    private MineCollectionView mView;

    public MineCollectionPresenter(MineCollectionView view) {
        super(view);
        mView = view;
    }
    /**
     * currPage is sent to the server unchanged; the view, not the presenter, decides from its own
     * counters whether the result replaces or extends the list.
     */
    public void loadCollectionPage(final int currPage) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("currPage",currPage);
        params.put("pageSize",10);
        ApiHttpClient.get(context, ResBox.getInstance().getTeacherMineCollection(), params, new HttpResponseHandler() {
            @Override
            public void onStart() {}

            @Override@SuppressWarnings("unchecked")
            public void onRequestSuccess(HttpResponse response) {
                List<HotPostsBusiness> postList = response.getAsList("postList", HotPostsBusiness.class);
                // No posts for this page: the view receives null, which on page 1 shows the empty
                // view and on later pages just stops the load-more spinner.
                if (Util.isEmpty(postList)) {
                    mView.showToast("没有内容啦");
                    mView.showPosts(null);
                } else {
                    Random random = new Random();
                    List<HotPosts> posts = new ArrayList<>();
                    for (HotPostsBusiness i : postList) {
                        HotPosts m = new HotPosts();
                        // Each record must carry a user and a group, because their ids and names
                        // are read here and below without checks.
                        m.setUserHead(ResBox.getInstance().resourceUserHead(Util.toString(i.getUser().getUserId())));
                        m.setPostId(i.getPostId());
                        m.setUserId(i.getUser().getUserId());
                        m.setUserName(i.getUser().getTrueName());
                        m.setCreateTime(TimeUitl.formatTime(i.getCreateTime()));
                        m.setPostTitle(i.getTitle());
                        m.setPostContent(i.getDigest());
                        m.setGroupId(i.getGroup().getGroupId());
                        m.setGroupName(i.getGroup().getName());
                        m.setFavoriteCount(i.getFavoriteCount());
                        m.setReplyCount(i.getReplyCount());
                        m.setRewardCount(i.getRewardCount());
                        m.setPraiseCount(i.getPraiseCount());
                        // Status 0 always gets the "audit" layout and is never stored in the map,
                        // so it is decided again on every load.
                        if (i.getStatus()==0) {
                            m.setHotPostType("audit");
                        } else {
                            // A post gets a random layout once and keeps it on later loads
                            if (StringUtil.isEmpty(new String[]{mPostHotTypes.get(m.getPostId())})) {
                                // nextInt(2) yields only 0 or 1, so one of the two cases always
                                // stores a layout; for example, 1 stores "top" under that post id.
                                int type = random.nextInt(2);
                                switch (type) {
                                    case 0:
                                        mPostHotTypes.put(m.getPostId(), "right");
                                        m.setHotPostType(mPostHotTypes.get(m.getPostId()));
                                        break;
                                    case 1:
                                        mPostHotTypes.put(m.getPostId(), "top");
                                        m.setHotPostType(mPostHotTypes.get(m.getPostId()));
                                        break;
                                }
                            }else {
                                m.setHotPostType(mPostHotTypes.get(m.getPostId()));
                            }
                        }
                        // "top" items get the big thumbnail, while "right" and "audit" items get
                        // the small one.
                        if ("top".equals(m.getHotPostType()))
                            m.setPostImgUrl(ResBox.getInstance().getThumbBigImg(i.getImageUrl()));
                        else
                            m.setPostImgUrl(ResBox.getInstance().getThumbSmallImg(i.getImageUrl()));
                        posts.add(m);
                    }
                    mView.showPosts(posts);
                    mView.showContentView();
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // Only the REFRESH load way gets the toast; a failed first load or load-more just
                // stops the spinners and reveals the content view.
                if (mView.getLoadWay() == LoadWay.REFRESH)
                    mView.showToast("您的内容走丢了，请稍后重试");
                mView.stopRefreshing();
                mView.showContentView();
            }
        });
    }
}
