/*
 * Lists reward records in a BaseMineActivity screen and supplies its title, two tab labels, the
 * "receive" and "send" type keys, the row adapter and a MineRewardPresenter. loadData and
 * loadMoreData pass getCurrentType() and a refresh or load-more action to the presenter. The
 * presenter answers through showRewards and appendRewards or the shared MineView callbacks. Each
 * row shows the giver, the amount, the receiver and the post's title and time, and opens that post
 * when tapped.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.TeacherTalkArticleInfoActivity;
import com.fennorix.psdapp.teacher.teacherspeak.mine.bean.TeacherTalkRewardBusiness;

import java.util.List;

public class MineRewardActivity extends BaseMineActivity implements MineRewardView {

    /**
     * Set by initPresenter; loadData and loadMoreData dereference it, so initPresenter must run
     * before either of them.
     */
    private MineRewardPresenter presenter;

    /**
     * Typed handle on the adapter that createAdapter returns, so the show and append callbacks can
     * hand it lists of TeacherTalkRewardBusiness.
     */
    private MineAdapter adapter;

    @Override
    public String getReceiveType() {
        return "receive";
    }

    @Override
    public String getPostType() {
        return "send";
    }

    /**
     * Sends the current type as the request's type parameter and starts again from page 1.
     */
    @Override
    public void loadData() {
        presenter.loadRewards(getCurrentType(), "refreshdata");
    }

    @Override
    public void loadMoreData() {
        presenter.loadRewards(getCurrentType(), "loadmore");
    }

    @Override
    public String getTitleText() {
        return "我的打赏";
    }

    @Override
    public String getReceivedTabText() {
        return "收到的打赏";
    }

    @Override
    public String getPostTabText() {
        return "发出的打赏";
    }

    /**
     * The adapter starts with null data until the first showRewards.
     */
    @Override
    public MCommonAdapter createAdapter() {
        adapter = new MineAdapter(this, null);
        return adapter;
    }

    @Override
    public void initPresenter() {
        presenter = new MineRewardPresenter(this, this);
    }

    @Override
    public void appendRewards(List<TeacherTalkRewardBusiness> rewards) {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        adapter.addData(rewards);
    }

    /**
     * Setting VISIBLE undoes any earlier hiding of the list, and setData replaces all rows with
     * page 1.
     */
    @Override
    public void showRewards(List<TeacherTalkRewardBusiness> rewards) {
        mStateView.showSuccess();
        mListview.setVisibility(View.VISIBLE);
        mListview.stopRefresh();
        adapter.setData(rewards);
    }

    private class MineAdapter extends MCommonAdapter<TeacherTalkRewardBusiness> {

        public MineAdapter(Context context, List<TeacherTalkRewardBusiness> datas) {
            super(context, datas, R.layout.item_mine_reward);
        }

        /**
         * The head image and first name come from getFromUser, while the second name comes from
         * getToUser, so each row shows giver and receiver. The amount sits between a fixed prefix
         * and suffix: an amount of 5 shows as 打赏5学米. The click listener is set on every call, so a
         * tap opens the post of the item bound to this row.
         */
        @Override
        public void convert(MCommonViewHolder helper, final TeacherTalkRewardBusiness item) {
            RoundImageView ivHead = helper.getView(R.id.iv_head);
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead((String.valueOf(item.getFromUser().getUserId()))), ivHead, LoaderImage.userHeadOptions);

            TextView tvCommentor = helper.getView(R.id.tv_commentor);
            tvCommentor.setText(item.getFromUser().getTrueName());
            TextView tvTime = helper.getView(R.id.tv_time);
            tvTime.setText(TimeUitl.formatTime(item.getCreateTime()));
            TextView tvReward = helper.getView(R.id.tv_reward);
            tvReward.setText("打赏" + item.getAmount() + "学米");
            TextView tvPostName = helper.getView(R.id.tv_post_name);
            tvPostName.setText(item.getToUser().getTrueName());
            TextView tvPostContent = helper.getView(R.id.tv_post_content);
            tvPostContent.setText(item.getPost().getTitle());
            TextView tvPostTime = helper.getView(R.id.tv_post_time);
            tvPostTime.setText(TimeUitl.formatTime(item.getPost().getCreateTime()));

            helper.getView(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), TeacherTalkArticleInfoActivity.class);
                    intent.putExtra("postId", item.getPost().getPostId());
                    startActivity(intent);
                }
            });
        }

    }
}
