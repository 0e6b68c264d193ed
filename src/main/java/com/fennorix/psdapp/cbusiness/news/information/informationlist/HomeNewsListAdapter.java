/*
 * Adapts a list of Information posts. Each post's hotPostType picks its layout: "top" uses the
 * no-image layout, and all other types use the multi layout. Binding fills the time on every row
 * and hides the divider on the last row. For "right" and "top" posts it also fills the title and
 * counts and handles taps. A tapped post is remembered in clicked, so updateCounts can copy fresh
 * counts from the article detail, and refreshClicked can remove it after a delete.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfo;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

public class HomeNewsListAdapter extends MCommonAdapter<Information> {
    private LoaderImage imageLoader;
    private Information clicked;
    private ChoiceTopicAdapterCallBack callBack;

    public HomeNewsListAdapter(Context context, List<Information> datas) {
        super(context, datas, new MultiItemTypeSupport<Information>() {

            @Override
            public int getItemViewType(int position, Information topic) {
                // Calls equals on getHotPostType(), so every item needs a non-null type.
                return topic.getHotPostType().equals("right") ? 1 : 0;
            }

            @Override
            public int getViewTypeCount() {
                return 4;
            }

            @Override
            public int getLayoutId(int position, Information topic) {
                // "right" and the fallback share the multi layout; only "top" gets the no-image
                // layout.
                if (topic.getHotPostType().equals("right")) {
                    return R.layout.item_information_muilte;

                } else if (topic.getHotPostType().equals("top")) {
                    return R.layout.item_information_no_image;
                } else {
                    return R.layout.item_information_muilte;
                }
            }
        });
        imageLoader = new LoaderImage(context);
        imageLoader.setDisplayOptions(LoaderImage.listOptions);
    }

    @Override
    public void convert(MCommonViewHolder holder, final Information news) {
        holder.setText(R.id.tv_send_time, news.getCreateTime());
        View lineView = holder.getView(R.id.line);
        // The divider is hidden on the last row: with 5 items, position 4 is INVISIBLE. The else
        // branch resets it, because recycled rows keep their last state.
        if (getCurrentPosition() == getCount() - 1) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        // Only "right" and "top" posts get a title, counts and a click handler; other types show
        // just the time and the divider.
        if (news.getHotPostType().equals("right") || news.getHotPostType().equals("top")) {

            ImageView imageView = (ImageView) holder.getView(R.id.iv_topic);
            holder.setText(R.id.tv_title, news.getPostTitle());
            holder.setText(R.id.tv_common_count, news.getReplyStr());
            holder.setText(R.id.tv_like_count, news.getPraiseStr());
            holder.setText(R.id.tv_read_count, news.getReadStr());
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the callback runs, so later updateCounts or refreshClicked
                    // calls act on this post.
                    clicked = news;
                    if (callBack != null) {
                        callBack.onInformationClick(news);
                    }

                }
            });
            // For "right" posts, the image box is shown and loaded with rounded options when a URL
            // exists, and otherwise set to GONE so a recycled row does not keep an old image area.
            if (!Util.isEmpty(news.getPostImgUrl())) {
                if (news.getHotPostType().equals("right")) {
                    holder.getView(R.id.rl_img_topic).setVisibility(View.VISIBLE);
                    if (null != imageView) {
                        ImageLoader.getInstance().displayImage(news.getPostImgUrl(), imageView, LoaderImage
                                .roundedOptions);
                    }
                }
            } else {
                if (news.getHotPostType().equals("right")) {
                    holder.getView(R.id.rl_img_topic).setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Optional: with no callback set, a tap only records the clicked post.
     */
    public void setCallBack(ChoiceTopicAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ChoiceTopicAdapterCallBack {
        public void onInformationClick(Information news);
    }

    /**
     * Applies only when the detail matches the clicked post. For example, if clicked post 42 comes
     * back with post id 42, its favorite, reply, praise and reward counts are copied and the list
     * redraws. Any other id is ignored.
     */
    public void updateCounts(ArticleInfo articleInfo) {
        if (clicked != null && articleInfo != null && articleInfo.getPostId()
                .longValue() == clicked.getPostId()) {

            clicked.setFavoriteCount(articleInfo.getFavoriteCount());
            clicked.setReplyCount(articleInfo.getReplyCount());
            clicked.setPraiseCount(articleInfo.getPraiseCount());
            clicked.setRewardCount(articleInfo.getRewardCount());
            notifyDataSetChanged();
        }
    }

    //删除
    public void refreshClicked() {
        // Removes the remembered post from the list through removeData; nothing happens if no row
        // was tapped yet.
        if (clicked != null) {
            removeData(clicked);
        }
    }
}
