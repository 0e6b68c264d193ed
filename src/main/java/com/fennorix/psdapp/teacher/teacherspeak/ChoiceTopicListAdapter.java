/*
 * List adapter for featured posts that picks a row layout per post from its hot post type. "top"
 * and "right" posts show full content, counts and an optional image, while "audit" posts show only
 * author details and open only for their author. Row clicks record the post in selectedPost and
 * forward it through ChoiceTopicAdapterCallBack; without setCallBack, clicks only record the
 * selection. The owner later uses the selected post to copy counts from a TeacherTalkArticleInfo
 * with the same postId, or to remove it. Type strings other than the three known ones get view
 * type 0 and the single-item layout.
 */
package com.fennorix.psdapp.teacher.teacherspeak;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.ToastUtil;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkArticleInfo;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotPosts;

import java.util.List;

/**
 * 精选话题适配器
 */
public class ChoiceTopicListAdapter extends MCommonAdapter<HotPosts> {
    private LoaderImage imageLoader;
    private ChoiceTopicAdapterCallBack callBack;
    private HotPosts selectedPost;

    public ChoiceTopicListAdapter(Context context, List<HotPosts> list) {
        super(context, list, new MultiItemTypeSupport<HotPosts>() {
            @Override
            public int getItemViewType(int position, HotPosts data) {
                // Maps type strings to view-type ids: top 0, right 1, audit 2. Unknown types stay
                // 0, which matches the default layout in getLayoutId.
                int i = 0;

                if (data.getHotPostType().equals("top")) {
                    i = 0;
                } else if (data.getHotPostType().equals("right")) {
                    i = 1;
                } else if (data.getHotPostType().equals("audit")) {
                    i = 2;
                }
                return i;
            }

            @Override
            public int getLayoutId(int position, HotPosts data) {
                int id = R.layout.teacher_speak_topic_single_item;

                if (data.getHotPostType().equals("top")) {
                    id = R.layout.teacher_speak_topic_single_item;
                } else if (data.getHotPostType().equals("right")) {
                    id = R.layout.teacher_speak_topic_muilte_item;
                } else if (data.getHotPostType().equals("audit")) {
                    id = R.layout.teacher_speak_topic_audit_item;
                }

                return id;
            }

            @Override
            public int getViewTypeCount() {
                // One more than the three ids used; it only has to be larger than the largest type
                // returned.
                return 4;
            }
        });
        imageLoader = new LoaderImage(context);
        imageLoader.setImageType(LoaderImage.IMAGE_TYPE_POST);
    }

    @Override
    public void bindData(MCommonViewHolder viewHolder, final HotPosts data) {
        ((RoundImageView) viewHolder.getView(R.id.iv_head)).setImageUrl(data.getUserHead());
        viewHolder.setText(R.id.tv_name, data.getUserName());
        viewHolder.setText(R.id.tv_send_time, data.getCreateTime());
        viewHolder.setText(R.id.tv_channel, data.getGroupName());
        if (data.getHotPostType().equals("right") || data.getHotPostType().equals("top")) {
            ImageView topicImage = (ImageView) viewHolder.getView(R.id.iv_topic);
            viewHolder.setText(R.id.tv_title, data.getPostTitle());
            viewHolder.setText(R.id.tv_content, data.getPostContent());
            viewHolder.setText(R.id.tv_common_count, data.getReplyStr());
            viewHolder.setText(R.id.tv_collect_count, data.getFavoriteStr());
            viewHolder.setText(R.id.tv_like_count, data.getPraiseStr());
            viewHolder.setText(R.id.tv_reward_count, data.getRewardStr());
            viewHolder.setText(R.id.tv_content, data.getPostContent());
            // The listener is replaced on every bind, so a recycled row reports the post it
            // currently shows.
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPost = data;
                    if (callBack != null) {
                        callBack.onPostClick(data);
                    }
                }
            });
            // An empty image URL hides the image: INVISIBLE on "right" rows keeps its space in the
            // layout, while GONE on "top" rows collapses it.
            if (!data.getPostImgUrl().equals("")) {
                imageLoader.loadImage(topicImage, data.getPostImgUrl());
                topicImage.setVisibility(View.VISIBLE);
            } else {
                if (data.getHotPostType().equals("right")) {
                    topicImage.setVisibility(View.INVISIBLE);
                } else {
                    topicImage.setVisibility(View.GONE);
                }
            }
            viewHolder.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more button sets selectedPost before onMoreClick, which carries no post,
                    // so the handler can read it through getSelectedPost.
                    selectedPost = data;
                    if (callBack != null) {
                        callBack.onMoreClick();
                    }
                }
            });
        } else if (data.getHotPostType().equals("audit")) {
            // Audit rows have no more button.
            viewHolder.getView(R.id.iv_more).setVisibility(View.GONE);
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPost = data;
                    // Only the post's author may open a post under audit; anyone else gets a
                    // toast. The current user id from Token is parsed to a long on each click and
                    // compared with the post's userId.
                    if (data.getUserId() == Long.valueOf(Token.getMainUserId()).longValue()) {
                        if (callBack != null) {
                            callBack.onPostClick(data);
                        }
                    } else {
                        ToastUtil.showToast(getContext(), "正在审核中...");
                    }
                }
            });
        }


    }

    public void setCallBack(ChoiceTopicAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns a new empty HotPosts instead of null when nothing has been clicked, so callers never
     * receive null.
     */
    public HotPosts getSelectedPost() {
        if (selectedPost == null) {
            return new HotPosts();
        }
        return selectedPost;
    }

    public void updateArticleInfo(TeacherTalkArticleInfo article) {
        if (selectedPost == null) {
            return;
        }
        if (article == null) {
            return;
        }
        // Counts are copied only when the ids match, e.g. selected postId 42 with article postId
        // 42 updates, while 43 is ignored. They are written onto selectedPost itself, the object
        // bound in bindData, and then every row is redrawn.
        if (article.getPostId().longValue() == selectedPost.getPostId()) {
            selectedPost.setFavoriteCount(article.getFavoriteCount());
            selectedPost.setReplyCount(article.getReplyCount());
            selectedPost.setPraiseCount(article.getPraiseCount());
            selectedPost.setRewardCount(article.getRewardCount());
            notifyDataSetChanged();
        }
    }

    public void refreshSelected() {
        if (selectedPost != null) {
            // Removes the last clicked post without comparing any article id.
            removeItem(selectedPost);
        }
    }

    public void refreshIfSelected(TeacherTalkArticleInfo article) {
        if (selectedPost == null) {
            return;
        }
        if (article == null) {
            return;
        }
        // Same removal as refreshSelected, but only when the article's postId matches the selected
        // post.
        if (article.getPostId().longValue() == selectedPost.getPostId()) {
            removeItem(selectedPost);
        }
    }

    /**
     * onPostClick receives the clicked post; onMoreClick receives nothing, so its handler relies
     * on selectedPost having just been set.
     */
    public interface ChoiceTopicAdapterCallBack {
        public void onPostClick(HotPosts posts);

        public void onMoreClick();
    }
}
