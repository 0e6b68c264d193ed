/*
 * Lists praise records in a BaseMineActivity screen and supplies its title, two tab labels, the
 * "receive" and "send" type keys, the row adapter and a MinePraisePresenter. loadData and
 * loadMoreData pass getCurrentType() and a refresh or load-more action to the presenter. The
 * presenter answers through showPraises and appendPraises or the shared MineView callbacks. Each
 * row shows who gave the praise and the praised post's author, title and time, and opens that post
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
import com.fennorix.psdapp.teacher.teacherspeak.mine.bean.TeacherTalkPraiseBusiness;

import java.util.List;

public class MinePraiseActivity extends BaseMineActivity implements MinePraiseView {

    /**
     * Set by initPresenter; loadData and loadMoreData dereference it, so initPresenter must run
     * before either of them.
     */
    private MinePraisePresenter presenter;

    /**
     * Typed handle on the adapter that createAdapter returns, so the show and append callbacks can
     * hand it lists of TeacherTalkPraiseBusiness.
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
        presenter.loadPraises(getCurrentType(), "refreshdata");
    }

    @Override
    public void loadMoreData() {
        presenter.loadPraises(getCurrentType(), "loadmore");
    }

    @Override
    public String getTitleText() {
        return "我的点赞";
    }

    @Override
    public String getReceivedTabText() {
        return "收到的赞";
    }

    @Override
    public String getPostTabText() {
        return "发出的赞";
    }

    /**
     * The adapter starts with null data until the first showPraises.
     */
    @Override
    public MCommonAdapter createAdapter() {
        adapter = new MineAdapter(this, null);
        return adapter;
    }

    @Override
    public void initPresenter() {
        presenter = new MinePraisePresenter(this, this);
    }

    @Override
    public void appendPraises(List<TeacherTalkPraiseBusiness> praises) {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        adapter.addData(praises);
    }

    /**
     * Setting VISIBLE undoes any earlier hiding of the list, and setData replaces all rows with
     * page 1.
     */
    @Override
    public void showPraises(List<TeacherTalkPraiseBusiness> praises) {
        mStateView.showSuccess();
        mListview.setVisibility(View.VISIBLE);
        mListview.stopRefresh();
        adapter.setData(praises);
    }

    private class MineAdapter extends MCommonAdapter<TeacherTalkPraiseBusiness> {

        public MineAdapter(Context context, List<TeacherTalkPraiseBusiness> datas) {
            super(context, datas, R.layout.item_mine_praise);
        }

        /**
         * The head image URL is built from the praising user's id, while item.getPost().getUser()
         * is the post's author, so each row names both people. The click listener is set on every
         * call, so a tap opens the post of the item bound to this row.
         */
        @Override
        public void convert(MCommonViewHolder helper, final TeacherTalkPraiseBusiness item) {
            RoundImageView ivHead = helper.getView(R.id.iv_head);
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead((String.valueOf(item.getUser().getUserId()))), ivHead, LoaderImage.userHeadOptions);

            TextView tvCommentor = helper.getView(R.id.tv_commentor);
            tvCommentor.setText(item.getUser().getTrueName());
            TextView tvTime = helper.getView(R.id.tv_time);
            tvTime.setText(TimeUitl.formatTime(item.getCreateTime()));
            TextView tvPostName = helper.getView(R.id.tv_post_name);
            tvPostName.setText(item.getPost().getUser().getTrueName());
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
