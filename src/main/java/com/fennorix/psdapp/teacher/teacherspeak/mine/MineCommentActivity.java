/*
 * Shows the user's comments in two tabs, received and sent, in a paged pull-to-refresh list, and
 * lets the user reply to received comments or delete sent ones. onCreate sets the layout, creates
 * MineCommentPresenter with this activity as its view, starts the first refresh and wires the
 * listeners. The presenter then calls the show methods, which replace or extend the adapter's data
 * and switch the page state view. A delete goes from a row's delete button to an action dialog,
 * then a confirm dialog, then presenter.deleteReply; selectedReplyId and selectedReply carry the
 * chosen comment across those steps, and onDeleteSuccess removes it from the list.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.StudentPageStateView;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.TeacherTalkArticleInfoActivity;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.TeacherTalkReplyActivity;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkPostReplyInfo;

import java.util.List;

public class MineCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener, MineCommentView {

    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.listview)
    RefreshListViewL mListview;
    @Bind(R.id.page_state_view)
    StudentPageStateView mStateView;
    @Bind(R.id.tv_received)
    TextView tvReceived;
    @Bind(R.id.tv_post)
    TextView tvPost;
    //进来默认是接收类型
    private final String receiveType = "receive";
    private final String sendType = "send";
    /**
     * The adapter reads this while binding rows, so it decides whether rows show the reply button
     * or the delete button.
     */
    private String currentType = receiveType;
    private MineCommentAdapter adapter;
    private MineCommentPresenter presenter;
    private IntegralDialog actionDialog;
    private IntegralDialog deleteDialog;
    /**
     * Set together with selectedReply in showActionDialog and kept until the next call, so the
     * confirm click deletes the most recently chosen comment.
     */
    private long selectedReplyId = 0;
    private TeacherTalkPostReplyInfo selectedReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_comment);

        initPresenter();

        initListeners();
    }

    private void initPresenter() {
        presenter = new MineCommentPresenter(this, this);
        //加载收到的评论
        presenter.loadReplies(currentType, "refreshdata");

        mListview.setdividerHeight(20);
        // Starts with null data; showRefreshData fills it later.
        adapter = new MineCommentAdapter(this, null);
        mListview.setAdapter(adapter);
    }

    private void initListeners() {
        mBtnBack.setOnClickListener(this);
        tvPost.setOnClickListener(this);
        tvReceived.setOnClickListener(this);
        mListview.setOnLoadMoreListener(this);
        mListview.setOnRefresh(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_received:
                currentType = receiveType;
                switchTab();

                break;
            case R.id.tv_post:
                currentType = sendType;
                switchTab();

                break;
            // Reached from the delete entry inside actionDialog, which registers this activity as
            // its click listener; the delete buttons in list rows have their own listener from
            // bindDeleteClick.
            case R.id.tv_delete:
                actionDialog.dismiss();
                showDeleteDialog();
                break;
            // Reached from deleteDialog's confirm view; it deletes the comment stored by the last
            // showActionDialog call, using type "reply".
            case R.id.tv_confirm:
                deleteDialog.dismiss();
                deleteReply(selectedReplyId, "reply");
                break;

        }
    }

    private void switchTab() {
        // A String switch; currentType here is one of the two constants, since only the
        // initializer and the two tab clicks assign it.
        switch (currentType) {

            case receiveType:
                tvReceived.setTextColor(getResources().getColor(R.color.teacher_talk_mine_blue));
                tvPost.setTextColor(getResources().getColor(R.color.teacher_talk_mine_gray));
                break;
            case sendType:
                tvReceived.setTextColor(getResources().getColor(R.color.teacher_talk_mine_gray));
                tvPost.setTextColor(getResources().getColor(R.color.teacher_talk_mine_blue));
                break;
        }

        //加载数据
        presenter.loadReplies(currentType, "refreshdata");
    }


    @Override
    public void onRefresh() {
        presenter.loadReplies(currentType, "refreshdata");
    }


    @Override
    public void onLoadMore() {
        // For "loadmore" the presenter advances its page counter, and it rolls the counter back if
        // nothing comes back.
        presenter.loadReplies(currentType, "loadmore");

    }

    @Override
    public void onDeleteFail() {

    }

    @Override
    public void onDeleteSuccess() {
        showToast("删除成功");
        //从列表中移除
        if (selectedReply != null) {
            // Runs only when a comment was chosen through showActionDialog; the toast above shows
            // either way.
            adapter.removeItem(selectedReply);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    public void showLoadFail() {
        // Keeps the list on screen after a failed load-more and only ends the footer.
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast("请求数据失败，请重试！");
    }

    @Override
    public void showErrorPage() {
        mStateView.showError();
        // Hides the list; showRefreshData makes it visible again on the next successful refresh.
        mListview.setVisibility(View.GONE);
        mListview.stopRefresh();
        showToast("请求数据失败，请重试！");
    }

    @Override
    public void showNoMoreData() {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast("没有新的评论了呦！");
    }

    @Override
    public void showEmptyPage() {
        mStateView.showEmpty();
        mListview.setVisibility(View.GONE);
        mListview.stopRefresh();
        showToast("还没有评论呦！");
    }

    @Override
    public void showMoreData(List<TeacherTalkPostReplyInfo> replyList) {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        // Appends the next page to the rows already shown, while showRefreshData below replaces
        // them.
        adapter.addData(replyList);
    }

    @Override
    public void showRefreshData(List<TeacherTalkPostReplyInfo> replyList) {
        mStateView.showSuccess();
        // Undoes the GONE set by showErrorPage or showEmptyPage.
        mListview.setVisibility(View.VISIBLE);
        mListview.stopRefresh();
        adapter.setData(replyList);
    }

    /**
     * Adapter over TeacherTalkPostReplyInfo rows inflated from item_mine_comment; convert fills
     * one row and wires its buttons.
     */
    private class MineCommentAdapter extends MCommonAdapter<TeacherTalkPostReplyInfo> {

        public MineCommentAdapter(Context context, List<TeacherTalkPostReplyInfo> datas) {
            super(context, datas, R.layout.item_mine_comment);
        }

        @Override
        public void convert(MCommonViewHolder holder, final TeacherTalkPostReplyInfo item) {
            //头像
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(item.getUser().getUserId())), (RoundImageView) holder.getView(R.id.iv_head), LoaderImage.headImageOptions);
            //评论者
            ((TextView) holder.getView(R.id.tv_commentor)).setText(item.getUser().getTrueName());
            //评论内容
            ((TextView) holder.getView(R.id.tv_content)).setText(item.getContent());
            //评论时间
            ((TextView) holder.getView(R.id.tv_time)).setText(TimeUitl.formatTime(item.getCreateTime()));

            //接收到的评论点击是回复，发出去的评论点击是删除
            TextView tvReply = (TextView) holder.getView(R.id.tv_reply);
            TextView tvDelete = (TextView) holder.getView(R.id.tv_delete);
            // Any type other than sendType falls to the reply branch; both visibilities are set on
            // every bind, so the row shows the right button whatever state it had before.
            if (currentType.equals(sendType)) {
                //删除
                tvReply.setVisibility(View.GONE);
                tvDelete.setVisibility(View.VISIBLE);
                bindDeleteClick(tvDelete, item);
            } else {
                //回复
                tvReply.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.GONE);
                bindReplyClick(tvReply, item);
            }

            //文章作者
            ((TextView) holder.getView(R.id.tv_post_name)).setText(item.getPostUser().getTrueName());
            //文章标题
            ((TextView) holder.getView(R.id.tv_post_content)).setText(item.getPost().getTitle());
            //文章发布时间
            ((TextView) holder.getView(R.id.tv_post_time)).setText(TimeUitl.formatTime(item.getPost().getCreateTime()));

            // Registered on every bind; setOnClickListener replaces the previous listener, so the
            // click always uses this row's current item.
            holder.getView(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //去往文章详情页，传递postId
                    Intent intent = new Intent(getContext(),TeacherTalkArticleInfoActivity.class);
                    intent.putExtra("postId",item.getPost().getPostId());
                    startActivity(intent);
                }
            });
        }

        /**
         * 回复按钮点击事件
         *
         * @param view
         * @param item
         */
        private void bindReplyClick(View view, final TeacherTalkPostReplyInfo item) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A toReplyId of 0 marks a comment on the post itself and sends type
                    // "comment"; any other value, say 57, sends "secondComment". The comment's own
                    // replyId and the commenter's name go along with it.
                    long replyId = item.getToReplyId();
                    //去往回复页面
                    startReplyActivity(item.getReplyId(), replyId == 0 ? "comment" : "secondComment", item.getUser().getTrueName());
                }
            });
        }

        /**
         * 删除按钮点击事件
         *
         * @param view
         * @param item
         */
        private void bindDeleteClick(View view, final TeacherTalkPostReplyInfo item) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only opens the action dialog; nothing is deleted until the confirm click.
                    showActionDialog(item.getReplyId(), item);
                }
            });
        }
    }

    /**
     * 去往回复页面
     */
    public void startReplyActivity(Long discussId, String type, String name) {
        Intent intent = new Intent(this, TeacherTalkReplyActivity.class);
        intent.putExtra("discussId", discussId);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * 显示弹框
     *
     * @param replyId 要删除的评论id
     * @param reply   要删除的评论对象
     */
    public void showActionDialog(long replyId, TeacherTalkPostReplyInfo reply) {
        selectedReplyId = replyId;
        selectedReply = reply;
        // The dialog is built once and reused; later calls only update the selection and show it
        // again.
        if (actionDialog == null) {
            actionDialog = new IntegralDialog(this, 38);
            TextView tvReport = (TextView) actionDialog.findViewById(R.id.tv_report);
            TextView tvDelete = (TextView) actionDialog.findViewById(R.id.tv_delete);
            tvDelete.setVisibility(View.VISIBLE);
            tvReport.setVisibility(View.GONE);
            // Routes the dialog's delete entry to onClick under R.id.tv_delete.
            tvDelete.setOnClickListener(this);
        }
        actionDialog.show();
    }

    /**
     * 显示删除对话框
     */
    public void showDeleteDialog() {
        // Built on first use like actionDialog, and its title is set only once.
        if (deleteDialog == null) {
            deleteDialog = new IntegralDialog(this, 36);
            View confirm = deleteDialog.findViewById(R.id.tv_confirm);
            // Confirm goes to onClick under R.id.tv_confirm, which dismisses this dialog and calls
            // deleteReply.
            confirm.setOnClickListener(this);
            TextView title = (TextView) deleteDialog.findViewById(R.id.tv_title);
            title.setText("删除该评论？");
        }
        deleteDialog.show();
    }

    /**
     * 删除评论
     *
     * @param postId 要删除的评论id
     * @param type
     */
    public void deleteReply(long postId, String type) {
        // postId here carries the reply id chosen in showActionDialog.
        actionDialog.dismiss();
        // When the request finishes, the presenter calls onDeleteSuccess or onDeleteFail.
        presenter.deleteReply(postId, type);
    }
}
