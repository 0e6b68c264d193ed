/*
 * Shows a paged list of posts fetched by MinePostPresenter, with pull to refresh, load more and a
 * page-state view for loading, empty and error. onCreate inflates the layout, creates the
 * presenter, starts a page-1 load and then wires the listeners. The presenter answers through the
 * MinePostView callbacks, which switch the state view, stop the list's refresh or load-more
 * indicator and replace or extend the adapter's rows. Tapping a row opens the detail screen for
 * that post's id.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.StudentPageStateView;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.TeacherTalkArticleInfoActivity;
import com.fennorix.psdapp.teacher.teacherspeak.mine.bean.MinePost;

import java.util.List;

public class MinePostActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, MinePostView {
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.listview)
    RefreshListViewL mListview;
    @Bind(R.id.page_state_view)
    StudentPageStateView mStateView;

    /**
     * Created in initData, which runs before initListeners, so refresh, load more and the retry
     * button all find it set.
     */
    private MinePostPresenter presenter;

    /**
     * Starts with null data; showPosts replaces its rows and appendPosts adds to them.
     */
    private MinePostAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_post);
        initData();
        initListeners();
    }

    private void initData() {
        presenter = new MinePostPresenter(this, this);
        // "refreshdata" makes the presenter reset to page 1 and show the loading state when the
        // request starts.
        presenter.loadPosts("refreshdata");

        mListview.setdividerHeight(20);
        adapter = new MinePostAdapter(this, null);
        mListview.setAdapter(adapter);
    }

    private void initListeners() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list reports refresh and load-more requests to this activity's onRefresh and
        // onLoadMore.
        mListview.setOnLoadMoreListener(this);
        mListview.setOnRefresh(this);

        // The state view's button restarts from page 1, the same as a pull to refresh.
        mStateView.setBtnClickListener(new StudentPageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        presenter.loadPosts( "refreshdata");
    }

    @Override
    public void onLoadMore() {
        presenter.loadPosts("loadmore");
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    /**
     * A failed later page keeps the rows already shown: the state view returns to content, the
     * load-more indicator is closed and a toast asks to retry. The presenter steps its page back
     * after this call, so the next load more asks for the same page.
     */
    @Override
    public void showLoadMoreFailed() {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast("请求数据失败，请重试！");
    }

    /**
     * A failed page-1 load hides the list behind the error state, whose button calls onRefresh;
     * stopRefresh ends the pull-down indicator.
     */
    @Override
    public void showRefreshFailed() {
        mStateView.showError();
        mListview.setVisibility(View.GONE);
        mListview.stopRefresh();
        showToast("请求数据失败，请重试！");
    }

    /**
     * An empty later page is not an error, so the rows stay and only the load-more indicator is
     * closed.
     */
    @Override
    public void showNoMoreData() {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast("没有新的帖子了呦！");
    }

    @Override
    public void showEmpty() {
        mStateView.showEmpty();
        mListview.setVisibility(View.GONE);
        mListview.stopRefresh();
        showToast("还没有帖子呦！");
    }

    /**
     * Later pages go through addData, while page 1 goes through setData in showPosts.
     */
    @Override
    public void appendPosts(List<MinePost> posts) {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        adapter.addData(posts);
    }

    /**
     * Setting VISIBLE undoes the hiding done by showEmpty or showRefreshFailed; setData replaces
     * every row with page 1.
     */
    @Override
    public void showPosts(List<MinePost> posts) {
        mStateView.showSuccess();
        mListview.setVisibility(View.VISIBLE);
        mListview.stopRefresh();
        adapter.setData(posts);
    }

    /**
     * Row adapter that inflates item_mine_post for each MinePost.
     */
    private class MinePostAdapter extends MCommonAdapter<MinePost> {

        public MinePostAdapter(Context context, List<MinePost> datas) {
            super(context, datas, R.layout.item_mine_post);
        }

        /**
         * The four counters pass through String.valueOf because TextView.setText(int) would look a
         * number up as a string resource. The click listener is set on every call, so a tap opens
         * the post id of the item bound to this row.
         */
        @Override
        public void convert(MCommonViewHolder helper, final MinePost item) {
            TextView tvText = helper.getView(R.id.tv_text);
            tvText.setText(item.getTitle());
            TextView tvReply = helper.getView(R.id.tv_reply);
            tvReply.setText(String.valueOf(item.getReplyCount()));
            TextView tvCollect = helper.getView(R.id.tv_collect);
            tvCollect.setText(String.valueOf(item.getFavoriteCount()));
            TextView tvReward = helper.getView(R.id.tv_reward);
            tvReward.setText(String.valueOf(item.getRewardCount()));
            TextView tvLike = helper.getView(R.id.tv_like);
            tvLike.setText(String.valueOf(item.getPraiseCount()));
            TextView tvStatus = helper.getView(R.id.tv_status);
            tvStatus.setText(String.valueOf(item.getStatusStr()));
            TextView tvTime = helper.getView(R.id.tv_time);
            tvTime.setText(TimeUitl.formatTime(item.getCreateTime()));

            helper.getView(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), TeacherTalkArticleInfoActivity.class);
                    intent.putExtra("postId", item.getPostId());
                    startActivity(intent);
                }
            });
        }

    }
}
